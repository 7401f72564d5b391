package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK's request, built by d_2.a_2; the ad service is not rebuilt.
 */
public class d_2 {
    final String testDevice;

    d_2(String testDevice) {
        this.testDevice = testDevice;
    }

    public static class a_2 {
        private String testDevice;

        /** Names the test device. */
        public a_2 b(String device) {
            this.testDevice = device;
            return this;
        }

        /** Builds the request. */
        public d_2 a() {
            return new d_2(this.testDevice);
        }
    }
}
