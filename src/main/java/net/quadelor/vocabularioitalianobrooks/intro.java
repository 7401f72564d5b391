/*
 * Intro screen shown before the game. onCreate sets vienedehome to "si", starts loading an
 * interstitial that IntroAdListener reloads after each close, builds a full-screen WebView, posts
 * the intro page load for 500 ms later and starts the intro music. Links starting with intent: are
 * handled in Java: juego1 or juego2 cancel pending callbacks, release the music and switch to
 * MainActivity, and juego2 also sets mostrarads to "no". The handler and media player are shared
 * by the link handler and the back button, and both clear them before finishing.
 */
package net.quadelor.vocabularioitalianobrooks;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class intro extends Activity {
    InterstitialAd interstitialAd;
    /**
     * Holds the delayed intro-page load; removeCallbacksAndMessages(null) cancels it so it cannot
     * run after the activity is finished.
     */
    final Handler handler = new Handler();
    /**
     * Created in onCreate and released before every finish; releaseMediaPlayer relies on onCreate
     * having set it, since a null mp would throw.
     */
    private MediaPlayer mp;

    private class IntroUrlClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Links without the intent: prefix are loaded in this same WebView, and the method
            // returns true in both cases.
            if (url.toLowerCase().startsWith("intent:")) {
                try {
                    // These checks use contains, so "juego1" anywhere in the URL is enough to
                    // switch screens.
                    if (url.toLowerCase().contains("juego1")) {
                        intro.this.handler.removeCallbacksAndMessages(null);
                        intro.this.releaseMediaPlayer();
                        intro.this.finish();
                        intro.this.startActivity(new Intent(intro.this.getBaseContext(), MainActivity.class));
                    }
                    if (url.toLowerCase().contains("juego2")) {
                        SharedPreferences.Editor editorOptions = PreferenceManager.getDefaultSharedPreferences(intro.this.getBaseContext()).edit();
                        editorOptions.putString("mostrarads", "no");
                        editorOptions.apply();
                        intro.this.handler.removeCallbacksAndMessages(null);
                        intro.this.releaseMediaPlayer();
                        intro.this.finish();
                        intro.this.startActivity(new Intent(intro.this.getBaseContext(), MainActivity.class));
                    }
                    url.replace("intent:?pal=", "");
                } catch (Exception e) {
                    Log.d("JSLogs", "Webview Error:" + e.getMessage());
                }
            } else {
                view.loadUrl(url);
            }
            return true;
        }
    }

    final void requestAd() {
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID");
        this.interstitialAd.loadAd(builder.build());
    }

    public void releaseMediaPlayer() {
        this.mp.release();
    }

    @Override
    public void onBackPressed() {
        // Back relaunches the intro instead of leaving it, after stopping this one's music and
        // pending page load.
        Intent refreshActivity = getIntent();
        // Cancelling the pending page load first keeps the 500 ms runnable from loading into the
        // finishing WebView.
        this.handler.removeCallbacksAndMessages(null);
        releaseMediaPlayer();
        finish();
        startActivity(refreshActivity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences.Editor editorOptions = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).edit();
        // LevelResultRunnable reads this flag to skip the ad once after coming from the intro.
        editorOptions.putString("vienedehome", "si");
        editorOptions.apply();
        this.interstitialAd = new InterstitialAd(this);
        this.interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        // The listener calls requestAd on close, so a new interstitial starts loading after each
        // one is viewed.
        this.interstitialAd.setAdListener(new IntroAdListener(this));
        requestAd();
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        WebView webView = new WebView(this);
        webView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        webView.setWebViewClient(new IntroUrlClient());
        WebSettings settings = webView.getSettings();
        // JavaScript is enabled so the intro page's scripts can run and navigate to the intent:
        // links.
        settings.setJavaScriptEnabled(true);
        settings.setDisplayZoomControls(true);
        layout.addView(webView);
        setContentView(layout);
        // The page load is delayed by 500 ms while the music below starts at once.
        this.handler.postDelayed(new LoadIntroPageRunnable(this, webView), 500);
        this.mp = MediaPlayer.create(getBaseContext(), R.raw.intro);
        this.mp.start();
    }
}
