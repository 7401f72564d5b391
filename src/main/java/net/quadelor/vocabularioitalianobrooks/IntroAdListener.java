/*
 * Asks the intro activity to load a fresh interstitial each time the current one is closed.
 */
package net.quadelor.vocabularioitalianobrooks;

import com.google.android.gms.ads.AdListener;

class IntroAdListener extends AdListener {
    final intro activity;

    IntroAdListener(intro intro) {
        this.activity = intro;
    }

    @Override
    public void onAdClosed() {
        this.activity.requestAd();
    }
}
