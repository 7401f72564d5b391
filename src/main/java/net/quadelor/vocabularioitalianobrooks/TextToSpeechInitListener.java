package net.quadelor.vocabularioitalianobrooks;

import android.os.Build;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

class TextToSpeechInitListener implements TextToSpeech.OnInitListener {
    final MainActivity.IntentUrlClient owner;
    final String text;

    TextToSpeechInitListener(MainActivity.IntentUrlClient intentUrlClient, String str) {
        this.owner = intentUrlClient;
        this.text = str;
    }

    @Override
    public void onInit(int status) {
        // -1 is TextToSpeech.ERROR, and any other status goes on to speak.
        if (status != -1) {
            this.owner.mainActivity.textToSpeech.setLanguage(Locale.ITALIAN);
            Locale SpanishLocale = new Locale("it");
            // This second setLanguage call replaces the first; both ask for Italian.
            this.owner.mainActivity.textToSpeech.setLanguage(SpanishLocale);
            // 0.6 is slower than the normal rate of 1.0.
            this.owner.mainActivity.textToSpeech.setSpeechRate(0.6f);
            String strText = this.text;
            this.owner.mainActivity.textToSpeech.setPitch((float) 1.0);
            // The four-argument speak exists from API 21. Older versions use the three-argument
            // form. 0 is QUEUE_FLUSH.
            if (Build.VERSION.SDK_INT >= 21) {
                this.owner.mainActivity.textToSpeech.speak(strText, 0, null, null);
            } else {
                this.owner.mainActivity.textToSpeech.speak(strText, 0, null);
            }
        }
    }
}
