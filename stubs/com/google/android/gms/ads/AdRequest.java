package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK's request, made by its Builder; the ad service is not rebuilt.
 */
public class AdRequest {
    final String testDevice;

    AdRequest(String testDevice) {
        this.testDevice = testDevice;
    }

    public static class Builder {
        private String testDevice;

        public Builder addTestDevice(String device) {
            this.testDevice = device;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this.testDevice);
        }
    }
}
