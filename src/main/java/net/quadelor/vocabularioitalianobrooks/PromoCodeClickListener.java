/*
 * Reads the text typed into a MainActivity dialog, writes preferences from it and restarts the
 * activity so the new values take effect. Each of the two exact codes clears username and sets one
 * value: mostrarads to "no", or saldo to "1000". Any other text, including an empty field, sets
 * mostrarads to "si" and is saved as the username. Every path ends with finish followed by
 * startActivity on the same intent.
 */
package net.quadelor.vocabularioitalianobrooks;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.Toast;

class PromoCodeClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    final EditText editText;

    PromoCodeClickListener(MainActivity mainActivity, EditText editText) {
        this.activity = mainActivity;
        this.editText = editText;
    }

    // Special codes turn ads off or top up the balance; any other text is stored as the user name.
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Stays false unless a code matched; without it, a matching code would also fall into the
        // username branch and restart twice.
        boolean es_promo = false;
        String promoCode = this.editText.getText().toString();
        // The comparison is exact, so " 9577" with a leading space is saved as a username instead.
        if (promoCode.equals("9577")) {
            es_promo = true;
            SharedPreferences.Editor editorOptions = PreferenceManager.getDefaultSharedPreferences(this.activity.getBaseContext()).edit();
            editorOptions.putString("mostrarads", "no");
            editorOptions.putString("username", "");
            editorOptions.apply();
            // String.valueOf(1) appends the digit 1 to the toast text.
            Toast.makeText(this.activity.getApplicationContext(), "Anuncios Desactivados" + String.valueOf(1), 1).show();
            Intent refreshActivity = this.activity.getIntent();
            this.activity.finish();
            this.activity.startActivity(refreshActivity);
        }
        if (promoCode.equals("7759")) {
            es_promo = true;
            SharedPreferences.Editor editorOptions2 = PreferenceManager.getDefaultSharedPreferences(this.activity.getBaseContext()).edit();
            // saldo is replaced, not increased: a stored balance of 50 becomes 1000.
            editorOptions2.putString("saldo", "1000");
            editorOptions2.putString("username", "");
            editorOptions2.apply();
            Toast.makeText(this.activity.getApplicationContext(), "Super Saldo Recargado" + String.valueOf(1), 1).show();
            Intent refreshActivity2 = this.activity.getIntent();
            this.activity.finish();
            this.activity.startActivity(refreshActivity2);
        }
        if (!es_promo) {
            SharedPreferences.Editor editorOptions3 = PreferenceManager.getDefaultSharedPreferences(this.activity.getBaseContext()).edit();
            editorOptions3.putString("mostrarads", "si");
            editorOptions3.putString("username", promoCode);
            editorOptions3.apply();
            // toUpperCase uses the device's default locale, so the greeting can differ for some
            // letters.
            Toast.makeText(this.activity.getApplicationContext(), "HOLA " + promoCode.toUpperCase() + " !!", 1).show();
            Intent refreshActivity3 = this.activity.getIntent();
            this.activity.finish();
            this.activity.startActivity(refreshActivity3);
        }
    }
}
