/*
 * Runs once the activity's TextToSpeech engine reports its start-up status and speaks the stored
 * text in Italian at a slower rate. When the status is ERROR, nothing is configured or spoken.
 */
package net.quadelor.vocabularioitalianobrooks;

import android.os.Build;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

class TextToSpeechInitListener implements TextToSpeech.OnInitListener {
    /**
     * Used only to reach owner.mainActivity.textToSpeech, the engine this listener configures.
     */
    final MainActivity.IntentUrlClient owner;
    final String text;

    TextToSpeechInitListener(MainActivity.IntentUrlClient intentUrlClient, String text) {
        this.owner = intentUrlClient;
        this.text = text;
    }

    @Override
    public void onInit(int status) {
        if (status != TextToSpeech.ERROR) {
            this.owner.mainActivity.textToSpeech.setLanguage(Locale.ITALIAN);
            // The second setLanguage call replaces the first with a locale built from the bare
            // language code "it".
            Locale italianLocale = new Locale("it");
            this.owner.mainActivity.textToSpeech.setLanguage(italianLocale);
            // 1.0 is the normal rate, so 0.6 speaks at about sixty percent speed; pitch 1.0 is the
            // normal pitch.
            this.owner.mainActivity.textToSpeech.setSpeechRate(0.6f);
            this.owner.mainActivity.textToSpeech.setPitch(1.0f);
            // The four-argument speak exists from API 21. Older versions use the three-argument
            // form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // QUEUE_FLUSH drops any speech still queued, so only this text is heard.
                this.owner.mainActivity.textToSpeech.speak(this.text, TextToSpeech.QUEUE_FLUSH, null, null);
            } else {
                this.owner.mainActivity.textToSpeech.speak(this.text, TextToSpeech.QUEUE_FLUSH, null);
            }
        }
    }
}
