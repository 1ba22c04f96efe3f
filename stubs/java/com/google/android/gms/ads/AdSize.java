// Stand-in for the Google Mobile Ads SDK, which no registry here serves: banner sizes.
package com.google.android.gms.ads;

/** A banner size in dp. */
public final class AdSize {
    /** The standard 320x50 banner. */
    public static final AdSize BANNER = new AdSize(50);

    /** Height in dp. */
    final int height;

    private AdSize(int height) {
        this.height = height;
    }
}
