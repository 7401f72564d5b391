/*
 * Runs the app from the intro screen through the comma-separated taps in the "taps" system
 * property and prints the state after each one. A tap with a colon is a URL given to the front
 * WebView's client, "back" presses back, a list dialog gets the item whose label matches, and any
 * other dialog gets the text typed into its field, if it has one, before its positive button is
 * pressed. settle idles the main looper, follows a started activity by building it from the
 * intent, starts a new speech engine, and prints the activity, the page, the sounds made since the
 * last print, the front dialog, new toasts, new ad log lines and the preferences.
 */
package net.quadelor.vocabularioitalianobrooks;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app as a phone would and does the host's part for each tap of -Dtaps (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    /**
     * Players created since the last settle; printed and then cleared.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    private Activity activity;
    private TextToSpeech speech;
    /**
     * Counts already printed, so only new toasts and ad log lines are shown.
     */
    private int toasts;
    private int logs;

    @Test
    public void start() throws Exception {
        // Long sounds: Robolectric doubles a looping player's events each time it loops.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // Starts at the intro screen, as a launch would.
        activity = Robolectric.buildActivity(intro.class).setup().get();
        settle();
        // The default "" splits into one empty tap, which is skipped, so only the start is
        // printed.
        for (String tap : System.getProperty("taps", "").split(",")) {
            if (tap.isEmpty()) {
                continue;
            }
            System.out.println("\n> " + tap);
            AlertDialog dialog = dialog();
            // Any colon makes it a URL, intent: ones included; it goes to the dialog's WebView
            // when the showing dialog holds one, such as the level selector.
            if (tap.contains(":")) {
                WebView page = frontPage(dialog);
                shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, tap);
            } else if (tap.equals("back")) {
                activity.onBackPressed();
            } else if (dialog.getListView() != null) {
                // The item is picked by exact label match.
                shadowOf(dialog).clickOnItem(Arrays.asList(shadowOf(dialog).getItems()).indexOf(tap));
            } else {
                if (shadowOf(dialog).getView() instanceof EditText) {
                    ((EditText) shadowOf(dialog).getView()).setText(tap);
                }
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            }
            settle();
        }
    }

    /** Runs the main looper, follows a started activity, lets a new speech engine start, and prints. */
    private void settle() throws Exception {
        // Four seconds cover the two-second next page and the delayed ad.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent started = shadowOf(activity).getNextStartedActivity();
        // An intent with a component is one of the app's screens and replaces activity; one
        // without, such as a view or chooser intent, is only printed.
        if (started != null && started.getComponent() != null) {
            // Clears the old screen's dialogs so dialog() can't return one of them.
            ShadowDialog.reset();
            activity = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup().get();
            // One more second runs the new screen's own delayed work, such as the intro's page
            // load.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        } else if (started != null) {
            System.out.println("outside intent: " + started.getAction() + " " + started.getDataString() + " " + started.getExtras());
        }
        TextToSpeech last = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // Only an engine not yet seen is started; onInit with SUCCESS lets its listener speak.
        if (last != null && last != speech) {
            speech = last;
            shadowOf(speech).getOnInitListener().onInit(TextToSpeech.SUCCESS);
            System.out.println("spoken: " + shadowOf(speech).getLastSpokenText() + " (" + shadowOf(speech).getCurrentLanguage() + ")");
        }
        System.out.println("activity: " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (finished)" : ""));
        System.out.println("page: " + shadowOf(frontPage(null)).getLastLoadedUrl());
        for (MediaPlayer player : players) {
            System.out.println("sound: " + activity.getResources().getResourceEntryName(shadowOf(player).getSourceResId())
                    + (player.isLooping() ? " (looping)" : ""));
        }
        players.clear();
        AlertDialog dialog = dialog();
        if (dialog != null) {
            View view = shadowOf(dialog).getView();
            // Prints the title, the message, then the items or the positive button's label, and a
            // WebView's URL or a text field note.
            System.out.println("dialog: " + shadowOf(dialog).getTitle() + " | " + shadowOf(dialog).getMessage() + " | "
                    + (dialog.getListView() != null ? Arrays.toString(shadowOf(dialog).getItems()) : "[" + dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText() + "]")
                    + (view instanceof WebView ? " page: " + shadowOf((WebView) view).getLastLoadedUrl() : view instanceof EditText ? " text field" : ""));
        }
        if (ShadowToast.shownToastCount() > toasts) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast() + " (" + (ShadowToast.shownToastCount() - toasts) + " new)");
            toasts = ShadowToast.shownToastCount();
        }
        // logs moves forward with each line printed, so each log line is printed once.
        for (; logs < ShadowLog.getLogsForTag("Ads").size(); logs++) {
            System.out.println("ad: " + ShadowLog.getLogsForTag("Ads").get(logs).msg);
        }
        // A TreeMap sorts the keys, so the preferences print in the same order every time.
        System.out.println("preferences: " + new TreeMap<>(PreferenceManager.getDefaultSharedPreferences(activity).getAll()));
    }

    private AlertDialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Searches from the newest dialog back and returns the newest one still showing, or null.
        for (int k = shown.size() - 1; k >= 0; k--) {
            if (shown.get(k).isShowing()) {
                return (AlertDialog) shown.get(k);
            }
        }
        return null;
    }

    /** The showing dialog's WebView, else the activity's. */
    private WebView frontPage(AlertDialog dialog) {
        if (dialog != null && shadowOf(dialog).getView() instanceof WebView) {
            return (WebView) shadowOf(dialog).getView();
        }
        View view = activity.findViewById(android.R.id.content);
        // Follows first children down to the WebView, which serves both the intro's nested layout
        // and MainActivity's direct one.
        while (!(view instanceof WebView)) {
            view = ((ViewGroup) view).getChildAt(0);
        }
        return (WebView) view;
    }
}
