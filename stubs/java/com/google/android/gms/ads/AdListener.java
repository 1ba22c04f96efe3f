// Stand-in for the Google Mobile Ads SDK, which no registry here serves: the ad event callback.
package com.google.android.gms.ads;

/** Receives ad events; every method does nothing unless overridden. */
public abstract class AdListener {
    /** An ad finished loading. */
    public void onAdLoaded() {}

    /** An ad could not be loaded. */
    public void onAdFailedToLoad(int errorCode) {}

    /** A full-screen ad was closed. */
    public void onAdClosed() {}
}
