/*
 * Collects identifiers and targeting values for several ad networks as public static fields that
 * are not final, so any class can read or reassign them at runtime; nothing here validates or
 * combines them.
 */
package com.selvoro.settings;

import com.selvoro.marketing.BrightRoll;

public class AdCode {
	public static String ADMOB_ID = "YOUR_ADMOB_ID";
	public static String ADMOB_INTERSTITIAL = "YOUR_ADMOB_INTERSTITIAL_ID";
	public static String ADX_ID = "YOUR_ADX_ID";
	public static String ADX_INTERSTITIAL = "YOUR_ADX_INTERSTITIAL_ID";
	public static String VIDEOAD_PROVIDER_BLACKLIST = "";

	// YUME ADSERVER
	public static String YUME_ADSERVERURL = "http://plg1.yumenetworks.com/";
	public static String YUME_DOMAINID = "YOUR_YUME_DOMAIN_ID";
	/**
	 * Written in URL query-string key=value form.
	 */
	public static String YUME_QSPARAMS = "pubchannel=talkingcat";

	// Brightroll (Kids)
	public static int BRIGHTROLL = 0; // REF KEY NUMBER
	public static int BRIGHTROLL_TABLET = 0; // REF KEY NUMBER FOR TABLETS
	/**
	 * These three reference the BrightRoll arrays themselves, not copies, so changing an element
	 * through either name changes both.
	 */
	public static String[] BRIGHTROLL_APPCATEGORIES = BrightRoll.KIDS_APPCATEGORIES;
	public static String[] BRIGHTROLL_SECTIONCATEGORIES = BrightRoll.KIDS_SECTIONCATEGORIES;
	public static String[] BRIGHTROLL_PAGECATEGORIES = BrightRoll.KIDS_PAGECATEGORIES;

	// Viewster
	public static String VIEWSTER_PARTNER_ID = "YOUR_VIEWSTER_PARTNER_ID";
	public static String VIEWSTER_GENRE = "android_business";

	// AdColony
	public static String ADCOLONY = "YOUR_ADCOLONY_APP_ID";
	public static String ADCOLONY_ZONE_ID = "YOUR_ADCOLONY_ZONE_ID";

	// Vungle
	public static String VUNGLE = "YOUR_VUNGLE_APP_ID";

	// Applifier
	public static String APPLIFIER = "YOUR_APPLIFIER_ID";

	// Tremor
	public static String TREMOR = "YOUR_TREMOR_ID";

	// Amazon
	public static String AMAZON = "YOUR_AMAZON_APP_KEY";
	public static String AMAZON_INTERSTITIAL = "YOUR_AMAZON_INTERSTITIAL_KEY";

}
