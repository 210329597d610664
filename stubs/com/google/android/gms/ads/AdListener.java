package com.google.android.gms.ads;

/** Stand-in written for this project for Google Mobile Ads' listener of banner and interstitial ads. */
public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }
}
