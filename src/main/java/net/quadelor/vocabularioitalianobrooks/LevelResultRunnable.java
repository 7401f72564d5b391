/*
 * Decides what happens when a level ends in MainActivity. If the level number matches the
 * activity's level count, it resets the saved level to "1", plays the final sound and loads the
 * game-finished page after 400 ms through LoadFinishedPageRunnable. Otherwise it releases seven of
 * the activity's media players and reloads the game page with query parameters for the next word,
 * picture, balance and level. It then either clears the came-from-home flag or asks the activity
 * for a delayed ad. It reads and reassigns the activity's sound fields directly, so those fields
 * are shared with MainActivity.
 */
package net.quadelor.vocabularioitalianobrooks;

import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.widget.Toast;

class LevelResultRunnable implements Runnable {
    final MainActivity activity;
    /**
     * Passed unchanged as the saldo query parameter.
     */
    final String balance;
    /**
     * Compared with finalLevel to pick the repetido flag.
     */
    final String completedLevel;
    final String finalLevel;
    /**
     * Compared as text with levelCount, so "5" matches a count of 5 but "05" does not.
     */
    final String levelNumber;
    final String picture;
    final String pictureName;
    /**
     * Sent as the pal parameter; word itself is only checked for being empty.
     */
    final String pendingWord;
    /**
     * Used only inside the empty-word toast text.
     */
    final String savedLevel;
    final WebView webView;
    final String word;

    /**
     * Parameter order differs from field order.
     */
    LevelResultRunnable(MainActivity mainActivity, String levelNumber, WebView webView, String word, String savedLevel, String picture, String completedLevel, String finalLevel, String pendingWord, String pictureName, String balance) {
        this.activity = mainActivity;
        this.levelNumber = levelNumber;
        this.webView = webView;
        this.word = word;
        this.savedLevel = savedLevel;
        this.picture = picture;
        this.completedLevel = completedLevel;
        this.finalLevel = finalLevel;
        this.pendingWord = pendingWord;
        this.pictureName = pictureName;
        this.balance = balance;
    }

    @Override
    public void run() {
        // With levelCount 30, only the exact string "30" takes the final branch; "31" or any other
        // text goes to the else branch.
        if (this.levelNumber.equals(String.valueOf(this.activity.levelCount))) {
            // Resetting currentlevel to "1" makes the saved progress start again from the first
            // level.
            SharedPreferences.Editor finalWithoutHomeEditor = PreferenceManager.getDefaultSharedPreferences(this.activity.getBaseContext()).edit();
            finalWithoutHomeEditor.putString("currentlevel", "1");
            finalWithoutHomeEditor.apply();
            // A Handler built without arguments posts to the calling thread's Looper, so the
            // finished page loads on that thread after 400 ms.
            new Handler().postDelayed(new LoadFinishedPageRunnable(this), 400);
            // The old spare player is released before the field is reassigned, otherwise the
            // earlier instance would stay allocated.
            this.activity.releaseMediaPlayer(this.activity.spareSound);
            this.activity.spareSound = MediaPlayer.create(this.activity.getBaseContext(), R.raw.ganadafinal1);
            this.activity.spareSound.start();
        } else {
            // spareSound is the only player of the eight named here that this branch leaves
            // untouched.
            this.activity.releaseMediaPlayer(this.activity.backgroundMusic);
            this.activity.releaseMediaPlayer(this.activity.keySound);
            this.activity.releaseMediaPlayer(this.activity.applauseSound);
            this.activity.releaseMediaPlayer(this.activity.cashRegisterSound);
            this.activity.releaseMediaPlayer(this.activity.errorSound);
            this.activity.releaseMediaPlayer(this.activity.bombSound);
            this.activity.releaseMediaPlayer(this.activity.coinsSound);
            // If word is empty, this check and the five identical ones below each show the same
            // long toast, six in total; a non-empty word shows none.
            if (this.word.equals("")) {
                Toast.makeText(this.activity.getApplicationContext(), "Error no va finalPal; # currentlevel es: " + this.savedLevel + " pal es: " + this.word + " # y pic es: " + this.picture, 1).show();
            }
            String finalPal = this.word;
            if (finalPal.equals("")) {
                Toast.makeText(this.activity.getApplicationContext(), "Error no va finalPal; # currentlevel es: " + this.savedLevel + " pal es: " + this.word + " # y pic es: " + this.picture, 1).show();
            }
            finalPal = this.word;
            if (finalPal.equals("")) {
                Toast.makeText(this.activity.getApplicationContext(), "Error no va finalPal; # currentlevel es: " + this.savedLevel + " pal es: " + this.word + " # y pic es: " + this.picture, 1).show();
            }
            finalPal = this.word;
            if (finalPal.equals("")) {
                Toast.makeText(this.activity.getApplicationContext(), "Error no va finalPal; # currentlevel es: " + this.savedLevel + " pal es: " + this.word + " # y pic es: " + this.picture, 1).show();
            }
            finalPal = this.word;
            if (finalPal.equals("")) {
                Toast.makeText(this.activity.getApplicationContext(), "Error no va finalPal; # currentlevel es: " + this.savedLevel + " pal es: " + this.word + " # y pic es: " + this.picture, 1).show();
            }
            finalPal = this.word;
            if (finalPal.equals("")) {
                Toast.makeText(this.activity.getApplicationContext(), "Error no va finalPal; # currentlevel es: " + this.savedLevel + " pal es: " + this.word + " # y pic es: " + this.picture, 1).show();
            }
            // "1" unless the two level strings are equal, e.g. "12" and "12" give "0".
            String repetido = "1";
            if (this.completedLevel.equals(this.finalLevel)) {
                repetido = "0";
            }
            // pendingWord maps to pal, pictureName to pic, balance to saldo and levelNumber to
            // currentlevel; fin is always 1.
            this.webView.loadUrl("file:///android_asset/index.htm?pal=" + this.pendingWord + "&pic=" + this.pictureName + "&saldo=" + this.balance + "&currentlevel=" + this.levelNumber + "&repetido=" + repetido + "&fin=1");
            SharedPreferences options = PreferenceManager.getDefaultSharedPreferences(this.activity.getBaseContext());
            SharedPreferences.Editor editorOptions = options.edit();
            // intro.onCreate sets vienedehome to "si", so the first level end after the intro
            // clears it and skips the ad, while later level ends show the delayed ad.
            if (options.getString("vienedehome", "no").equals("si")) {
                editorOptions.putString("vienedehome", "no");
                editorOptions.apply();
            } else {
                this.activity.showDelayedAd();
            }
        }
    }
}
