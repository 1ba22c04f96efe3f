package com.selvoro.marketing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Nach dem Beenden der App: eine Werbung ohne Ziel.
 */
public class Postad extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(new Intent(this, VideoAd.class));
		finish();
	}
}
