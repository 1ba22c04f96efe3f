// Stand-in for the Google Mobile Ads SDK, which no registry here serves: a full-screen ad that
// always loads and shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Full-screen ad; loadAd answers onAdLoaded and show answers onAdClosed, both posted to the main thread. */
public class InterstitialAd {
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {}

    /** No network: the unit is not used. */
    public void setAdUnitId(String adUnitId) {}

    public void setAdListener(AdListener listener) { this.listener = listener; }

    /** Marks the ad loaded and posts onAdLoaded to the listener current at delivery time. */
    public void loadAd(AdRequest request) {
        loaded = true;
        post(true);
    }

    public boolean isLoaded() { return loaded; }

    /** Shows nothing: clears the loaded state and posts onAdClosed. */
    public void show() {
        if (!loaded) return;
        loaded = false;
        post(false);
    }

    /** Posts onAdLoaded (or onAdClosed) to the main thread, for the listener set at delivery time. */
    private void post(boolean loadedEvent) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            if (loadedEvent) listener.onAdLoaded(); else listener.onAdClosed();
        });
    }
}
