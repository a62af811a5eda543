// Stand-in for the ad SDK's AdListener (the ad service is not rebuilt here): the callbacks that
// the app overrides, each doing nothing by default.
package com.google.android.gms.ads;

public class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
