/*
 * Shows an image that, when tapped, starts VideoAd with TubeOverviewActivity as its target, so an
 * interstitial can come before the video list.
 */
package com.selvoro.marketing;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

/**
 * Symbol fuer die Video-Liste; ein Klick fuehrt ueber VideoAd zur TubeOverviewActivity.
 */
public class VideoSpot implements View.OnClickListener {

	private final ImageView imageView;

	public VideoSpot(ImageView imageView) {
		this.imageView = imageView;
	}

	/**
	 * Symbol zeigen
	 */
	public void start() {
		// Taps do nothing until start has set this listener.
		imageView.setOnClickListener(this);
		imageView.setVisibility(View.VISIBLE);
	}

	public void onClick(View view) {
		Intent intent = new Intent(view.getContext(), VideoAd.class);
		// VideoAd reads this class name back and starts it by name.
		intent.putExtra("ExtraActivityTarget", TubeOverviewActivity.class.getName());
		view.getContext().startActivity(intent);
	}
}
