// Stand-in for the ad SDK's NativeAdOptions (the ad service is not rebuilt here): no options.
package com.google.android.gms.ads.formats;

public class NativeAdOptions {

    public static class Builder {
        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
