package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for the ad SDK's interstitial; the ad service is not rebuilt. A load fails with error
 * 2 (network) when the context has no active network; showing a loaded ad shows nothing and
 * reports it closed at once.
 */
public class InterstitialAd {
    private final Context context;
    private String unitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Loads an ad; the listener hears of a failure later on the main looper, as from the SDK. */
    public void loadAd(AdRequest request) {
        Log.d("Ads", "interstitial " + this.unitId + " requested for " + request.testDevice);
        ConnectivityManager manager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        this.loaded = manager.getActiveNetworkInfo() != null;
        if (!this.loaded && this.listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> this.listener.onAdFailedToLoad(2));
        }
    }

    public void show() {
        if (this.loaded) {
            this.loaded = false;
            Log.d("Ads", "interstitial " + this.unitId + " shown");
            if (this.listener != null) {
                this.listener.onAdClosed();
            }
        }
    }
}
