package com.selvoro.marketing;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import java.util.Random;

/**
 * Werbefeld fuer eine App des Herstellers; ein Klick oeffnet ihre Store-Seite.
 */
public class AppSpot implements View.OnClickListener {

	protected final Activity activity;
	protected final String folder;
	private final ImageView imageView;
	private final boolean random;
	private final Handler handler = new Handler();
	private String packageName;

	private final Runnable show = new Runnable() {
		public void run() {
			String[] apps = activity.getResources().getStringArray(R.array.marketing_apps);
			String[] app = apps[random ? new Random().nextInt(apps.length) : 0].split("\\|");
			packageName = app[1];
			imageView.setContentDescription(app[0]);
			imageView.setOnClickListener(AppSpot.this);
			imageView.setVisibility(View.VISIBLE);
		}
	};

	public AppSpot(Activity activity, ImageView imageView, String folder) {
		this(activity, imageView, folder, false);
	}

	/**
	 * @param activity  Activity
	 * @param imageView Feld
	 * @param folder    Name des Feldes, als Referrer weitergegeben
	 * @param random    zufaellige App statt der ersten
	 */
	public AppSpot(Activity activity, ImageView imageView, String folder, boolean random) {
		this.activity = activity;
		this.imageView = imageView;
		this.folder = folder;
		this.random = random;
	}

	/**
	 * Zeigt das Feld nach der Wartezeit
	 *
	 * @param delay Wartezeit in ms
	 */
	public void start(int delay) {
		handler.removeCallbacks(show);
		handler.postDelayed(show, delay);
	}

	/**
	 * Bricht einen wartenden Start ab und blendet das Feld aus
	 */
	public void stop() {
		handler.removeCallbacks(show);
		imageView.setVisibility(View.INVISIBLE);
	}

	public void onClick(View view) {
		AppList.openStore(activity, packageName, folder);
	}
}
