/*
 * Dialog button listener whose click does nothing, so pressing its button only lets the dialog
 * close.
 */
package net.quadelor.vocabularioitalianobrooks;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    NoOpClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
