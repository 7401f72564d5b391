/*
 * Dialog button listener that restarts MainActivity by finishing it and starting its own intent
 * again, rebuilding the screen from current preferences.
 */
package net.quadelor.vocabularioitalianobrooks;

import android.content.DialogInterface;
import android.content.Intent;

class RestartClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    RestartClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent refreshActivity = this.activity.getIntent();
        this.activity.finish();
        this.activity.startActivity(refreshActivity);
    }
}
