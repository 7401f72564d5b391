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
public class i {
    private final Context context;
    private String unitId;
    private a_2 listener;
    private boolean loaded;

    public i(Context context) {
        this.context = context;
    }

    public void a(String unitId) {
        this.unitId = unitId;
    }

    public void a(a_2 listener) {
        this.listener = listener;
    }

    /** Loads an ad; the listener hears of a failure later on the main looper, as from the SDK. */
    public void a(d_2 request) {
        Log.d("Ads", "interstitial " + this.unitId + " requested for " + request.testDevice);
        ConnectivityManager manager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        this.loaded = manager.getActiveNetworkInfo() != null;
        if (!this.loaded && this.listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> this.listener.a(2));
        }
    }

    /** Shows the loaded ad. */
    public void b() {
        if (this.loaded) {
            this.loaded = false;
            Log.d("Ads", "interstitial " + this.unitId + " shown");
            if (this.listener != null) {
                this.listener.a();
            }
        }
    }
}
