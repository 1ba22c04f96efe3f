// Stand-in for the Google Mobile Ads SDK, which no registry here serves: a banner view, drawn as
// a yellow bar with the word "Ad".
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/** Banner ad: a bar of its AdSize's height reading "Ad". */
public class AdView extends TextView {
    public AdView(Context context) {
        super(context);
        setText("Ad");
        setTextColor(Color.BLACK);
        setBackgroundColor(0xFFFFD54F);
        setGravity(Gravity.CENTER);
    }

    /** The bar takes the size's height, across the whole width. */
    public void setAdSize(AdSize adSize) {
        int height = Math.round(adSize.height * getResources().getDisplayMetrics().density);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
    }

    /** No network: the unit is not used. */
    public void setAdUnitId(String adUnitId) {}

    /** Does nothing visible: the bar already shows "Ad". */
    public void loadAd(AdRequest request) {}

    public void resume() {}

    public void pause() {}

    public void destroy() {}
}
