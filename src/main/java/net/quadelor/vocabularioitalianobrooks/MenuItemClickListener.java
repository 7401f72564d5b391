/*
 * Handles taps in MainActivity's menu dialog by comparing the tapped label with fixed texts. The
 * levels entry calls showLevelSelector; the rating, more-apps and privacy entries open web pages
 * through VIEW intents. The share entry builds a plain-text SEND intent shown in a chooser, and
 * the contact entry shows a notice. A label that matches none of them does nothing.
 */
package net.quadelor.vocabularioitalianobrooks;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class MenuItemClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    /**
     * Indexed by the dialog's pos, so each label's place in this array must be its place in the
     * dialog.
     */
    final CharSequence[] menuItems;

    MenuItemClickListener(MainActivity mainActivity, CharSequence[] charSequenceArr) {
        this.activity = mainActivity;
        this.menuItems = charSequenceArr;
    }

    @Override
    public void onClick(DialogInterface dialog, int pos) {
        // Matches only when the element equals this exact String; a different case or a styled
        // CharSequence with the same text matches nothing.
        if (this.menuItems[pos].equals("NIVELES")) {
            this.activity.showLevelSelector();
        }
        if (this.menuItems[pos].equals("CALIFICAR APP")) {
            // startActivity throws ActivityNotFoundException if no installed app can handle the
            // VIEW intent.
            this.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=net.example.vocabularioitaliano")));
        }
        if (this.menuItems[pos].equals("COMPARTIR APP")) {
            // EXTRA_TEXT carries the message and its link, and EXTRA_SUBJECT is used by apps that
            // show a subject line.
            Intent sendIntent = new Intent();
            sendIntent.setAction("android.intent.action.SEND");
            sendIntent.setType("text/plain");
            sendIntent.putExtra("android.intent.extra.TEXT", "Te comparto una APP Android llamada VOCABULARIO ITALIANO, que te servira para que puedas Evaluar y Mejorar tu Vocabulario de Italiano, asi como tambien para aprender palabras nuevas en ITALIANO, la puedes descargar Gratis en: https://play.google.com/store/apps/details?id=net.example.vocabularioitaliano");
            sendIntent.putExtra("android.intent.extra.SUBJECT", "APP Para Evaluar y Mejorar tu Vocabulario en Italiano");
            // createChooser makes the system ask which app to share with each time, even if a
            // default exists.
            this.activity.startActivity(Intent.createChooser(sendIntent, "Share using"));
        }
        if (this.menuItems[pos].equals("MAS APPS NUESTRAS")) {
            this.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://www.vocabapps.example/apps1")));
        }
        if (this.menuItems[pos].equals("POLITICA DE PRIVACIDAD")) {
            this.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://www.vocabapps.example/privacypolicies/vocabularioitaliano.html")));
        }
        if (this.menuItems[pos].equals("CONTACTENOS")) {
            // showNotice takes a title and a message body; the body uses blank lines as paragraph
            // breaks.
            this.activity.showNotice("CONTACTENOS", "Si desea contactarnos para cotizar con nosotros una APP, el diseño o rediseño de su página web, un hosting con o sin dominio o el servicio de Emails para su empresa, o simplemente para enviarnos una sugerencia, compartirnos una idea para nuestra próxima APP o para enviarnos cualquier comentario, envíenos un correo electrónico a info@vocabapps.example\n\nPara conocer más acerca de nosotros o ver otros Juegos y Aplicaciones Gratuitas y otros Proyectos que hemos realizado, puede visitar nuestro sitio web: www.vocabapps.example\n\nSi le gusta esta APP, por favor No olvide Calificarla en Playstore y Compartirla con sus familiares y amigos !");
        }
    }
}
