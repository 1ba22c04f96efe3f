// Stand-in for the Google Mobile Ads SDK, which no registry here serves: an ad request.
package com.google.android.gms.ads;

import android.content.Context;

/** An (empty) request for an ad. */
public class AdRequest {
    private AdRequest() {}

    /** Always false: the stand-in knows no test devices. */
    public boolean isTestDevice(Context context) {
        return false;
    }

    /** Builds requests. */
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
