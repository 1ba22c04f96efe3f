/*
 * Loads a banner ad into a given layout after a delay, or hides the layout when the global Ads
 * flag is off. A Handler runs the load step, which builds the AdView on first use and then reuses
 * it. pause and resume forward to that view, stop cancels a pending load, and destroy tears the
 * view down.
 */
package com.selvoro.marketing;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.selvoro.settings.AdCode;
import com.selvoro.settings.MyApplication;

/**
 * Werbebanner im Layout; ohne Werbung wird das Layout ausgeblendet.
 */
public class Ad {

	private final Activity activity;
	private final LinearLayout layout;
	private final Handler handler = new Handler();
	private AdView adView;

	private final Runnable load = new Runnable() {
		public void run() {
			if (adView == null) {
				adView = new AdView(activity);
				adView.setAdSize(AdSize.BANNER);
				adView.setAdUnitId(AdCode.ADMOB_ID);
				layout.addView(adView);
			}
			adView.loadAd(new AdRequest.Builder().build());
		}
	};

	public Ad(Activity activity, LinearLayout layout) {
		this.activity = activity;
		this.layout = layout;
	}

	/**
	 * Banner nach der Wartezeit laden
	 *
	 * @param delay Wartezeit in ms
	 */
	public void start(int delay) {
		if (!MyApplication.Ads) {
			layout.setVisibility(View.GONE);
			return;
		}
		// Clearing any pending load first leaves at most one scheduled, timed from the latest
		// call.
		handler.removeCallbacks(load);
		handler.postDelayed(load, delay);
	}

	public void resume() {
		if (adView != null) adView.resume();
	}

	public void pause() {
		if (adView != null) adView.pause();
	}

	/**
	 * Wartenden Start abbrechen
	 */
	public void stop() {
		handler.removeCallbacks(load);
	}

	/**
	 * @param remove Banner auch aus dem Layout entfernen
	 */
	public void destroy(boolean remove) {
		if (adView != null) {
			adView.destroy();
			// Only with remove is the field cleared, so a later load builds a fresh AdView.
			if (remove) {
				layout.removeView(adView);
				adView = null;
			}
		}
	}
}
