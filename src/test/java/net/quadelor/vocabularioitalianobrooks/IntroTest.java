/*
 * Robolectric tests for the intro screen. Setup records the most recently created MediaPlayer,
 * builds the intro activity and finds its WebView one ViewGroup below the content view; tap hands
 * a URL straight to that WebView's client. The tests check the intro music, the ad request, the
 * half-second delayed page load, the two game choices starting MainActivity with or without ads,
 * other URLs loading in place, and back restarting the intro.
 */
package net.quadelor.vocabularioitalianobrooks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class IntroTest {
    private MediaPlayer music;
    private intro activity;
    private WebView page;

    @Before
    public void startIntro() {
        // Hour-long media so the players keep playing through the time the tests idle, instead of
        // completing.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
        // The listener overwrites music on each create, so it holds the last player made; during
        // setup that is the intro music.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> music = player);
        activity = Robolectric.buildActivity(intro.class).setup().get();
        // content, then its first child ViewGroup, then that group's first child: the cast fails
        // if that nesting changes.
        page = (WebView) ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
    }

    private SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(activity);
    }

    private boolean tap(String url) {
        // Returns the client's answer; true means the WebView itself loads nothing.
        return shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url);
    }

    @Test
    public void startPlaysMusicRequestsAnAdAndLoadsThePageAfterHalfASecond() {
        assertEquals(R.raw.intro, shadowOf(music).getSourceResId());
        assertTrue(music.isPlaying());
        assertEquals("si", preferences().getString("vienedehome", ""));
        assertTrue(ShadowLog.getLogsForTag("Ads").get(0).msg.contains("requested"));
        // After 400 ms nothing is loaded, and 100 ms later the page is: the load is delayed by
        // more than 400 ms and at most 500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertNull(shadowOf(page).getLastLoadedUrl());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("file:///android_asset/intro.htm", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void juego1OpensTheGameAndCancelsThePageLoad() {
        assertTrue(tap("intent:juego1"));
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("si", preferences().getString("mostrarads", "si"));
        // Idling a second after leaving checks that the delayed page load was cancelled, not
        // merely not yet run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void juego2TurnsAdsOffAndOpensTheGame() {
        tap("intent:juego2");
        assertEquals("no", preferences().getString("mostrarads", "si"));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anotherUrlLoadsInTheSameWebView() {
        assertTrue(tap("file:///android_asset/juegoterminado.htm"));
        assertEquals("file:///android_asset/juegoterminado.htm", shadowOf(page).getLastLoadedUrl());
        // An ordinary URL starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void backStartsIntroAgainAndStopsTheOldOne() {
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        Intent restarted = shadowOf(activity).getNextStartedActivity();
        assertEquals(intro.class.getName(), restarted.getComponent().getClassName());
        // Back releases the intro music, leaving its player in the END state.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(music).getState());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(page).getLastLoadedUrl());
    }
}
