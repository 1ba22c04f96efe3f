package com.selvoro.settings;

import android.app.Application;

/**
 * Anwendung: haelt die globalen Einstellungen der App.
 */
public class MyApplication extends Application {
	/** Werbung und Marketing eingeschaltet */
	public static boolean Ads = true;
}
