package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK's listener; the ad service is not rebuilt. a() reports the ad closed,
 * a(int) a load that failed with that error code.
 */
public abstract class a_2 {
    public void a() {
    }

    public void a(int errorCode) {
    }
}
