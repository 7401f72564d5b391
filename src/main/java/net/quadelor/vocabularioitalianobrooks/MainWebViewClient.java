/*
 * Intercepts each link followed in MainActivity's WebView and always returns true, so the WebView
 * never loads the URL itself. A golevel: link saves the requested level and restarts the activity;
 * a nolevel: link shows a notice naming the locked level and the one next to unlock.
 */
package net.quadelor.vocabularioitalianobrooks;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

class MainWebViewClient extends WebViewClient {
    final MainActivity activity;

    MainWebViewClient(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The three checks are independent, so one URL can trigger more than one branch.
        if (url.toLowerCase().contains(":back")) {
            Toast.makeText(this.activity.getApplicationContext(), "aqui cerrara la cosa", 1).show();
        }
        if (url.toLowerCase().contains("golevel:")) {
            // replace is case-sensitive: "intent:golevel:7" stores "7", but "INTENT:GOLEVEL:7"
            // passes the lowercase check and stores the whole URL.
            String level = url.replace("intent:golevel:", "");
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this.activity.getBaseContext()).edit();
            editor.putString("currentlevel", String.valueOf(level));
            editor.apply();
            // The activity is finished and started again with its own intent, so it is rebuilt
            // after the new level is written.
            Intent refreshActivity = this.activity.getIntent();
            this.activity.finish();
            this.activity.startActivity(refreshActivity);
        }
        if (url.toLowerCase().contains("nolevel:")) {
            SharedPreferences options = PreferenceManager.getDefaultSharedPreferences(this.activity.getBaseContext());
            options.edit();
            // Falls back to "1" when no level has been saved yet.
            String levelDisponible = options.getString("currentlevel", "1");
            String level = url.replace("intent:nolevel:", "");
            this.activity.showNotice("NIVEL AUN NO DISPONIBLE", "El nivel: " + level + " Aun no ha sido desbloqueado, el nivel que toca desbloquear es: " + levelDisponible);
        }
        return true;
    }
}
