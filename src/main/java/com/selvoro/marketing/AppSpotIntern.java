package com.selvoro.marketing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

/**
 * Werbefeld wie AppSpot, das die Liste der Apps in der App oeffnet (wenn kein Store installiert ist).
 */
public class AppSpotIntern extends AppSpot {

	public AppSpotIntern(Activity activity, ImageView imageView, String folder) {
		super(activity, imageView, folder);
	}

	/**
	 * @param context Kontext
	 * @return true, wenn keine installierte App market://-Adressen oeffnen kann
	 */
	public static boolean isAvailable(Context context) {
		Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
		return context.getPackageManager().queryIntentActivities(market, 0).isEmpty();
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(activity, AppList.class);
		intent.putExtra("CallBy", folder);
		activity.startActivity(intent);
	}
}
