package com.selvoro.marketing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Bittet beim ersten Beenden um eine Bewertung der App.
 */
public class Rating extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		new AlertDialog.Builder(this)
				.setMessage(R.string.rating_text)
				.setPositiveButton(R.string.rating_rate, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The store activity is started before the dialog dismisses.
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
					}
				})
				.setNegativeButton(R.string.rating_later, null)
				.setOnDismissListener(new DialogInterface.OnDismissListener() {
					// Every dismissal, by either button or by back, finishes this activity.
					public void onDismiss(DialogInterface dialog) {
						finish();
					}
				})
				.show();
	}
}
