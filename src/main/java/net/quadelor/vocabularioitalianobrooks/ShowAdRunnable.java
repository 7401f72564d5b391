/*
 * Shows MainActivity's interstitial when isNetworkConnected reports true; otherwise it calls the
 * activity's ad dialog instead.
 */
package net.quadelor.vocabularioitalianobrooks;

class ShowAdRunnable implements Runnable {
    final MainActivity activity;

    ShowAdRunnable(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void run() {
        if (!this.activity.isNetworkConnected()) {
            this.activity.showAdDialog();
        } else {
            this.activity.interstitialAd.show();
        }
    }
}
