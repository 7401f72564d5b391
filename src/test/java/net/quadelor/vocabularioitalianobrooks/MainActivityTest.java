/*
 * Robolectric tests that drive MainActivity through its WebViewClient and dialogs and check the
 * saved preferences, sounds, loaded URLs, dialogs, toasts and ad log. The test shares the
 * application's default preferences with the activity, so values seeded before setupActivity are
 * what onCreate reads, and changes persist across activities started in the same test. ads() turns
 * the "Ads" log into a letter string: R for each request and S for each show. idle advances the
 * main looper to run posted and delayed work such as the next page, the delayed ad and failure
 * callbacks. The tests cover start, wins and replays, the last level, an empty word, sounds, the
 * menu, the level selector, name codes and offline ads.
 */
package net.quadelor.vocabularioitalianobrooks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String PAGE = "file:///android_asset/";
    /**
     * The application's default preferences are the same store the activity reads through
     * getBaseContext.
     */
    private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    @Before
    public void longSounds() {
        // Hour-long sounds stay playing, so the isPlaying checks hold after several taps.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
    }

    private static WebView page(MainActivity activity) {
        // MainActivity sets the WebView itself as content, so it is the content view's first
        // child.
        return (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static void tap(MainActivity activity, String url) {
        // Asserts true because the client claims every URL it is given.
        assertTrue(shadowOf(page(activity)).getWebViewClient().shouldOverrideUrlLoading(page(activity), url));
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String ads() {
        StringBuilder seen = new StringBuilder();
        // A request, then a show, then a new request gives "RSR"; any message containing "shown"
        // counts as S, every other one as R.
        ShadowLog.getLogsForTag("Ads").forEach(item -> seen.append(item.msg.contains("shown") ? "S" : "R"));
        return seen.toString();
    }

    private static void goOffline() {
        // A null active network makes isNetworkConnected false and makes later ad loads fail.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private static void assertStarted(MainActivity activity, String action, String data) {
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(action, started.getAction());
        assertEquals(data, started.getDataString());
    }

    private static void assertRestarted(MainActivity activity) {
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Returns the latest dialog after the click, which is the one the chosen item opened; item 0
     * gives the level selector.
     */
    private static AlertDialog openMenuItem(MainActivity activity, int item) {
        tap(activity, "intent:menu");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void startShowsTheSavedLevelAndAsksForAName() {
        // Seeded before start so onCreate puts level 3 and balance 50 into the page URL.
        preferences.edit().putString("currentlevel", "3").putString("saldo", "50").apply();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals(PAGE + "index.htm?pal=pane&pic=pane.png&saldo=50&currentlevel=3&repetido=0&fin=0", shadowOf(page(activity)).getLastLoadedUrl());
        assertEquals(R.raw.fondo, shadowOf(activity.backgroundMusic).getSourceResId());
        assertTrue(activity.backgroundMusic.isLooping() && activity.backgroundMusic.isPlaying());
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView() instanceof EditText);
        // One ad request at start and nothing shown yet.
        assertEquals("R", ads());
    }

    @Test
    public void aWonLevelIsSpokenSavedAndFollowedByTheNextWordThenAnAdAfterTheFirst() {
        // A saved username keeps the name dialog away; "vienedehome" starts as "si" and the first
        // win must turn it to "no".
        preferences.edit().putString("username", "ana").putString("vienedehome", "si").apply();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // First win of the saved level 1: balance 100 + 10 = 110 and the saved level becomes 2.
        tap(activity, "intent:?pal=casa&pic=casa.png&saldo=100&currentlevel=1");
        TextToSpeech speech = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // onInit is called by hand so the listener speaks the word.
        shadowOf(speech).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("casa", shadowOf(speech).getLastSpokenText());
        assertEquals("it", shadowOf(speech).getCurrentLanguage().getLanguage());
        assertEquals(R.raw.monedas, shadowOf(activity.coinsSound).getSourceResId());
        assertEquals("2", preferences.getString("currentlevel", ""));
        assertEquals("110", preferences.getString("saldo", ""));
        // After the 2000 ms delay the next word's page loads, still naming the won level 1, with
        // fin=1.
        idle(2000);
        assertEquals(PAGE + "index.htm?pal=gatto&pic=gatto.png&saldo=110&currentlevel=1&repetido=0&fin=1", shadowOf(page(activity)).getLastLoadedUrl());
        assertEquals("no", preferences.getString("vienedehome", ""));
        // The first win shows no ad.
        assertEquals("R", ads());

        // A level played again pays nothing and is marked repeated; this time the ad is shown,
        // closed and asked for again.
        tap(activity, "intent:?pal=casa&pic=casa.png&saldo=110&currentlevel=1");
        // Level 1 is replayed while level 2 is saved, so nothing is paid; 4000 ms covers both the
        // delayed page and the delayed ad.
        idle(4000);
        assertEquals(PAGE + "index.htm?pal=gatto&pic=gatto.png&saldo=110&currentlevel=1&repetido=1&fin=1", shadowOf(page(activity)).getLastLoadedUrl());
        assertEquals("2", preferences.getString("currentlevel", ""));
        // Request at start, the ad shown, then a new request after it closed.
        assertEquals("RSR", ads());
    }

    @Test
    public void theLastLevelWonResetsProgressAndEndsTheGame() {
        // With 5 words, level 5 is the last, so no next word exists.
        preferences.edit().putString("username", "ana").putString("currentlevel", "5").apply();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        tap(activity, "intent:?pal=acqua&pic=acqua.png&saldo=100&currentlevel=5");
        idle(2500);
        // Winning the last level sets the progress back to 1 and loads the end page instead of
        // another word.
        assertEquals("1", preferences.getString("currentlevel", ""));
        assertEquals(R.raw.ganadafinal1, shadowOf(activity.spareSound).getSourceResId());
        assertEquals(PAGE + "juegoterminado.htm", shadowOf(page(activity)).getLastLoadedUrl());
    }

    @Test
    public void anEmptyWordIsToldAndTheNextPageStillLoads() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        tap(activity, "intent:?pal=&pic=.png&saldo=100&currentlevel=1");
        idle(2500);
        // An empty word still counts as a win of level 1: six toasts are shown, and the next page
        // gets balance 110.
        assertEquals(6, ShadowToast.shownToastCount());
        assertEquals("Error no va finalPal; # currentlevel es: 1 pal es:  # y pic es: .png", ShadowToast.getTextOfLatestToast());
        assertEquals(PAGE + "index.htm?pal=gatto&pic=gatto.png&saldo=110&currentlevel=1&repetido=0&fin=1", shadowOf(page(activity)).getLastLoadedUrl());
    }

    @Test
    public void lettersMistakesAndHintsPlayTheirSoundsAndTheHintPays() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        tap(activity, "intent:tecla");
        tap(activity, "intent:error");
        tap(activity, "intent:perdio");
        // The hint URL carries the new balance, and 90 is stored as it is.
        tap(activity, "intent:pista:90");
        assertEquals(R.raw.tecla, shadowOf(activity.keySound).getSourceResId());
        assertEquals(R.raw.error, shadowOf(activity.errorSound).getSourceResId());
        assertEquals(R.raw.bomba, shadowOf(activity.bombSound).getSourceResId());
        assertEquals(R.raw.caja, shadowOf(activity.cashRegisterSound).getSourceResId());
        // Each sound has its own player, so a later sound doesn't stop an earlier one.
        assertTrue(activity.keySound.isPlaying() && activity.cashRegisterSound.isPlaying());
        assertEquals("90", preferences.getString("saldo", ""));
    }

    @Test
    public void theMenuOpensEachOfItsItems() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        AlertDialog selector = openMenuItem(activity, 0);
        // total=5 is the number of words in the test resources.
        assertEquals(PAGE + "niveles.htm?currentlevel=1&total=5", shadowOf((WebView) shadowOf(selector).getView()).getLastLoadedUrl());
        openMenuItem(activity, 1);
        // Rating opens a view intent for the store page; sharing uses a chooser with no data.
        assertStarted(activity, Intent.ACTION_VIEW, "https://play.google.com/store/apps/details?id=net.example.vocabularioitaliano");
        openMenuItem(activity, 2);
        assertStarted(activity, Intent.ACTION_CHOOSER, null);
        openMenuItem(activity, 3);
        assertStarted(activity, Intent.ACTION_VIEW, "https://www.vocabapps.example/apps1");
        openMenuItem(activity, 4);
        assertStarted(activity, Intent.ACTION_VIEW, "https://www.vocabapps.example/privacypolicies/vocabularioitaliano.html");
        // The contact item opens another dialog, found by its title.
        assertEquals("CONTACTENOS", shadowOf(openMenuItem(activity, 5)).getTitle());
    }

    @Test
    public void theLevelSelectorSavesAnOpenLevelAndNamesTheOneToUnlock() {
        // Level 3 saved: asking for level 4 names 3 as the one to unlock, and opening level 2
        // saves it and restarts the game.
        preferences.edit().putString("currentlevel", "3").apply();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        WebView selector = (WebView) shadowOf(openMenuItem(activity, 0)).getView();
        shadowOf(selector).getWebViewClient().shouldOverrideUrlLoading(selector, "intent:nolevel:4");
        assertEquals("El nivel: 4 Aun no ha sido desbloqueado, el nivel que toca desbloquear es: 3", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        shadowOf(selector).getWebViewClient().shouldOverrideUrlLoading(selector, "intent:back");
        assertEquals("aqui cerrara la cosa", ShadowToast.getTextOfLatestToast());
        shadowOf(selector).getWebViewClient().shouldOverrideUrlLoading(selector, "intent:golevel:2");
        assertEquals("2", preferences.getString("currentlevel", ""));
        assertRestarted(activity);
    }

    /**
     * Types the text, presses OK, then idles zero time to run work the click posted.
     */
    private static void enterName(String text) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
    }

    @Test
    public void theNameDialogTakesCodesAndNames() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // The code 9577 turns ads off and finishes the activity; 7759 sets the balance to 1000;
        // other text is saved as the username with ads left on and a greeting toast in capitals.
        enterName("9577");
        assertEquals("no", preferences.getString("mostrarads", ""));
        assertTrue(activity.isFinishing());
        Robolectric.setupActivity(MainActivity.class);
        enterName("7759");
        assertEquals("1000", preferences.getString("saldo", ""));
        Robolectric.setupActivity(MainActivity.class);
        enterName("ana");
        assertEquals("si", preferences.getString("mostrarads", ""));
        assertEquals("ana", preferences.getString("username", ""));
        assertEquals("HOLA ANA !!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void goingOfflineBeforeTheDelayedAdShowsARetryDialog() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        tap(activity, "intent:?pal=casa&pic=casa.png&saldo=100&currentlevel=1");
        // The start's ad load succeeded, but the network is gone when the delayed ad runs, so the
        // retry dialog replaces it.
        goOffline();
        idle(4000);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("SIN CONEXION", shadowOf(dialog).getTitle());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertRestarted(activity);
    }

    @Test
    public void aFailedLoadOrAdsTurnedOffStopTheDelayedAd() {
        // Offline at start, the ad load fails; after the posted failure runs, lanzaranuncio is
        // back to 0.
        goOffline();
        MainActivity offline = Robolectric.setupActivity(MainActivity.class);
        idle(100);
        assertEquals(0, offline.lanzaranuncio);
        preferences.edit().putString("mostrarads", "no").apply();
        MainActivity adsOff = Robolectric.setupActivity(MainActivity.class);
        // With ads off no interstitial is made and no request is logged, so the log still holds
        // only the offline activity's request.
        assertNull(adsOff.interstitialAd);
        assertEquals("R", ads());
        for (MainActivity activity : new MainActivity[] {offline, adsOff}) {
            tap(activity, "intent:?pal=casa&pic=casa.png&saldo=100&currentlevel=1");
            idle(4000);
            // The latest dialog is still the name dialog, so neither a retry dialog nor an ad
            // followed the win.
            assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView() instanceof EditText);
        }
        assertEquals("R", ads());
    }
}
