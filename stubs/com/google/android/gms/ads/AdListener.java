package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK's listener; the ad service is not rebuilt.
 */
public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
