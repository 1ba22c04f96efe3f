/*
 * Holds the analytics tracking ID and supplies the billing licence key through a static method.
 */
package com.selvoro.settings;

public class ApiCode {
	public static String GOOGLE_ANALYTICS_ID = "YOUR_GOOGLE_ANALYTICS_ID";

	public static String getBillingGooglePlayStoreLicenceKey() {
		return "";
	}
}
