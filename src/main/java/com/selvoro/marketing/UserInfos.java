package com.selvoro.marketing;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

/**
 * Angaben zur App fuer Server-Anfragen.
 */
public class UserInfos {

	/**
	 * Formular-Parameter dieser App: package, version und language, URL-kodiert und mit '&' verbunden
	 *
	 * @param context Kontext
	 * @return Parameter
	 */
	public static String UserParams(Context context) {
		String version = "";
		try {
			version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		try {
			return "package=" + URLEncoder.encode(context.getPackageName(), "UTF-8")
					+ "&version=" + URLEncoder.encode(version == null ? "" : version, "UTF-8")
					+ "&language=" + URLEncoder.encode(Locale.getDefault().getLanguage(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
