/*
 * Runs the word game screen. onCreate reads the saved level and balance from the default shared
 * preferences, loads the game page in a WebView with them in the query, starts looping background
 * music, sets up an interstitial ad unless ads are turned off, and asks for a name when none is
 * saved. The page talks back by navigating to intent: URLs, which IntentUrlClient catches to play
 * sounds, store a hint's balance, open the menu, or record a won level and schedule the next page.
 * The preferences are the shared state: "currentlevel" and "saldo" are strings read at start and
 * rewritten by wins and hints, and "mostrarads" decides the ads.
 */
package net.quadelor.vocabularioitalianobrooks;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Game screen. It plays the saved level in index.htm and answers the intent: URLs of the page.
 */
public class MainActivity extends Activity {
    /**
     * Number of words, and so of levels; level n uses palabras[n - 1].
     */
    int levelCount;
    /**
     * Set to 1 in onCreate once an ad load has been requested; showDelayedAd only schedules the ad
     * while it is 1.
     */
    int lanzaranuncio;
    /**
     * Stays null when "mostrarads" is "no".
     */
    InterstitialAd interstitialAd;
    TextToSpeech textToSpeech;
    MediaPlayer backgroundMusic;
    /**
     * Each sound has its own field holding its latest player, so play() releases only that sound's
     * previous player and other sounds keep playing.
     */
    MediaPlayer keySound;
    MediaPlayer applauseSound;
    MediaPlayer cashRegisterSound;
    MediaPlayer errorSound;
    MediaPlayer bombSound;
    MediaPlayer coinsSound;
    MediaPlayer spareSound;
    /**
     * Filled from R.array.palabras in onCreate before any level is shown or won.
     */
    private String[] palabras;

    /**
     * Static, with an explicit activity reference, so it reaches the activity's players and
     * dialogs through that field.
     */
    static class IntentUrlClient extends WebViewClient {
        final MainActivity mainActivity;

        IntentUrlClient(MainActivity mainActivity) {
            this.mainActivity = mainActivity;
        }

        /**
         * Every branch returns true, so the WebView never navigates by itself, and a URL that
         * matches no branch is dropped. Single-word intents must match exactly; intents that carry
         * values are matched by prefix.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            MainActivity activity = this.mainActivity;
            SharedPreferences options = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());
            if (url.equals("intent:tecla")) {
                activity.keySound = activity.play(activity.keySound, R.raw.tecla);
            } else if (url.equals("intent:error")) {
                activity.errorSound = activity.play(activity.errorSound, R.raw.error);
            } else if (url.equals("intent:perdio")) {
                activity.bombSound = activity.play(activity.bombSound, R.raw.bomba);
            } else if (url.startsWith("intent:pista:")) {
                activity.cashRegisterSound = activity.play(activity.cashRegisterSound, R.raw.caja);
                // The hint URL already carries the new balance, which is stored as sent;
                // "intent:pista:90" stores "90".
                options.edit().putString("saldo", url.replace("intent:pista:", "")).apply();
            } else if (url.equals("intent:menu")) {
                activity.showMenu();
            } else if (url.startsWith("intent:?pal=")) {
                // The page sends pal, pic, saldo and currentlevel in this order.
                String[] values = url.replace("intent:?pal=", "").split("&(pic|saldo|currentlevel)=", -1);
                // With "intent:?pal=casa&pic=casa.png&saldo=100&currentlevel=1" the split gives
                // ["casa", "casa.png", "100", "1"]: word, picture, balance, level. The URL must
                // carry all four keys, or values[3] throws.
                String word = values[0];
                String level = values[3];
                // A non-numeric level throws NumberFormatException here, before anything is saved.
                int won = Integer.parseInt(level);
                String balance = values[2];
                // A new engine is made for each win; the listener gets the word and speaks it once
                // the engine reports its start.
                activity.textToSpeech = new TextToSpeech(activity, new TextToSpeechInitListener(this, word));
                activity.applauseSound = activity.play(activity.applauseSound, R.raw.aplausos);
                // The default "1" matches a fresh install, so the first level won pays.
                String savedLevel = options.getString("currentlevel", "1");
                // Only a level won for the first time pays and moves the progress on.
                if (level.equals(savedLevel)) {
                    // Winning level 1 with balance "100" stores "110" and moves "currentlevel" to
                    // "2"; a level other than the saved one leaves the balance as the page sent
                    // it.
                    balance = String.valueOf(Integer.parseInt(balance) + 10);
                    activity.coinsSound = activity.play(activity.coinsSound, R.raw.monedas);
                    options.edit().putString("currentlevel", String.valueOf(won + 1)).putString("saldo", balance).apply();
                }
                // palabras is zero-based, so palabras[won] is the word of level won + 1. With 5
                // words, winning level 5 fails 5 < 5 and gives "".
                String nextWord = won < activity.levelCount ? activity.palabras[won] : "";
                // Runs two seconds later on this thread's looper, with the balance after any
                // reward.
                new Handler().postDelayed(new LevelResultRunnable(activity, level, view, word, savedLevel, values[1], level, savedLevel, nextWord, nextWord + ".png", balance), 2000);
            }
            return true;
        }
    }

    /**
     * Accepts null, so a sound's first play has no earlier player to release.
     */
    void releaseMediaPlayer(MediaPlayer player) {
        if (player != null) {
            player.release();
        }
    }

    /** Releases the old player of a sound and starts a new one. */
    private MediaPlayer play(MediaPlayer old, int sound) {
        releaseMediaPlayer(old);
        MediaPlayer player = MediaPlayer.create(getBaseContext(), sound);
        player.start();
        return player;
    }

    /**
     * interstitialAd must already exist; onCreate creates it and sets its listener just before
     * calling this.
     */
    final void loadTestAdRequest() {
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID");
        this.interstitialAd.loadAd(builder.build());
    }

    /**
     * Schedules ShowAdRunnable after one second, only while lanzaranuncio is 1, so it isn't
     * scheduled when ads are off and interstitialAd is null.
     */
    void showDelayedAd() {
        if (this.lanzaranuncio == 1) {
            new Handler().postDelayed(new ShowAdRunnable(this), 1000);
        }
    }

    /**
     * Any active network info counts as connected; null means offline.
     */
    boolean isNetworkConnected() {
        return ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo() != null;
    }

    /**
     * Its retry button finishes and restarts this activity, as the tests check.
     */
    void showAdDialog() {
        new AlertDialog.Builder(this).setTitle("SIN CONEXION").setMessage("Revisa tu conexion a Internet y vuelve a intentarlo.").setPositiveButton("REINTENTAR", new RestartClickListener(this)).show();
    }

    void showNotice(String title, String message) {
        new AlertDialog.Builder(this).setTitle(title).setMessage(message).setPositiveButton("OK", new NoOpClickListener(this)).show();
    }

    /**
     * The level page gets the saved level and the level count in its query; its intent: URLs go to
     * MainWebViewClient.
     */
    void showLevelSelector() {
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new MainWebViewClient(this));
        String currentlevel = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getString("currentlevel", "1");
        webView.loadUrl("file:///android_asset/niveles.htm?currentlevel=" + currentlevel + "&total=" + this.levelCount);
        new AlertDialog.Builder(this).setView(webView).show();
    }

    /**
     * The order of items fixes the index the listener gets: 0 opens the level selector, 5 the
     * contact dialog.
     */
    private void showMenu() {
        CharSequence[] items = {"NIVELES", "CALIFICAR APP", "COMPARTIR APP", "MAS APPS NUESTRAS", "POLITICA DE PRIVACIDAD", "CONTACTENOS"};
        new AlertDialog.Builder(this).setTitle("MENU").setItems(items, new MenuItemClickListener(this, items)).show();
    }

    /**
     * The text typed is handled on OK by PromoCodeClickListener: the tests show some codes change
     * ads or balance, and other text becomes the username.
     */
    private void showNameDialog() {
        EditText editText = new EditText(this);
        new AlertDialog.Builder(this).setTitle("ESCRIBE TU NOMBRE").setView(editText).setPositiveButton("OK", new PromoCodeClickListener(this, editText)).show();
    }

    /**
     * Builds the page before the music and ads, and shows the name dialog last so it opens over
     * the game.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences options = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        String currentlevel = options.getString("currentlevel", "1");
        this.palabras = getResources().getStringArray(R.array.palabras);
        this.levelCount = this.palabras.length;
        // Saved level "3" picks palabras[2]; a saved level above palabras.length throws here.
        String pal = this.palabras[Integer.parseInt(currentlevel) - 1];
        WebView webView = new WebView(this);
        // The client is set before loadUrl so that the page's first intent: URLs are caught.
        webView.setWebViewClient(new IntentUrlClient(this));
        webView.getSettings().setJavaScriptEnabled(true);
        setContentView(webView);
        // A fresh start always sends repetido=0 and fin=0.
        webView.loadUrl("file:///android_asset/index.htm?pal=" + pal + "&pic=" + pal + ".png&saldo=" + options.getString("saldo", "100") + "&currentlevel=" + currentlevel + "&repetido=0&fin=0");
        this.backgroundMusic = MediaPlayer.create(getBaseContext(), R.raw.fondo);
        this.backgroundMusic.setLooping(true);
        this.backgroundMusic.start();
        // Any value but "no", missing included, turns ads on.
        if (!options.getString("mostrarads", "si").equals("no")) {
            this.interstitialAd = new InterstitialAd(this);
            this.interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            this.interstitialAd.setAdListener(new MainAdListener(this));
            loadTestAdRequest();
            this.lanzaranuncio = 1;
        }
        // A missing or empty username opens the name dialog on every start.
        if (options.getString("username", "").equals("")) {
            showNameDialog();
        }
    }
}
