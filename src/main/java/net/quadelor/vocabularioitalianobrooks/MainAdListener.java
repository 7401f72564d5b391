/*
 * Ties MainActivity's interstitial to its ad cycle: closing an ad triggers loadTestAdRequest, and
 * a failed load sets lanzaranuncio to 0.
 */
package net.quadelor.vocabularioitalianobrooks;

import com.google.android.gms.ads.AdListener;

class MainAdListener extends AdListener {
    final MainActivity activity;

    MainAdListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onAdClosed() {
        this.activity.loadTestAdRequest();
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        this.activity.lanzaranuncio = 0;
    }
}
