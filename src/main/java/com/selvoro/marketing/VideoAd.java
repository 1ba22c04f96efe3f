package com.selvoro.marketing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.selvoro.settings.AdCode;
import com.selvoro.settings.MyApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * Zeigt vor dem Ziel (Extra "ExtraActivityTarget") eine Interstitial-Werbung und startet danach das Ziel.
 */
public class VideoAd extends Activity {

	/** Anbieter, Name wie in AdCode.VIDEOAD_PROVIDER_BLACKLIST (durch Komma getrennt) */
	private static final String[] PROVIDER_NAMES = { "AdMob", "AdX" };
	private static final Class<?>[] PROVIDER_CLASSES = { AdMobInterstitial.class, AdXInterstitial.class };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (!MyApplication.Ads) {
			checkout(this, false);
			return;
		}

		List<String> blacklist = Arrays.asList(AdCode.VIDEOAD_PROVIDER_BLACKLIST.split(","));
		List<Class<?>> providers = new ArrayList<Class<?>>();
		for (int i = 0; i < PROVIDER_NAMES.length; i++) {
			if (!blacklist.contains(PROVIDER_NAMES[i])) providers.add(PROVIDER_CLASSES[i]);
		}
		if (providers.isEmpty()) {
			checkout(this, false);
			return;
		}

		// The interstitial checks out to the target with the same extras.
		Intent intent = new Intent(this, providers.get(new Random().nextInt(providers.size())));
		intent.putExtras(getIntent());
		startActivity(intent);
		finish();
	}

	/**
	 * Startet das Ziel aus dem Extra "ExtraActivityTarget" mit den uebrigen Extras und beendet die Activity.
	 *
	 * @param activity    Activity, deren Intent das Ziel traegt
	 * @param videoPlayed ob eine Werbung gezeigt wurde
	 */
	public static void checkout(Activity activity, boolean videoPlayed) {
		Intent source = activity.getIntent();
		String target = source.getStringExtra("ExtraActivityTarget");
		if (target != null) {
			Intent intent = new Intent();
			intent.setClassName(activity, target);
			intent.putExtras(source);
			intent.removeExtra("ExtraActivityTarget");
			activity.startActivity(intent);
		}
		activity.finish();
	}
}
