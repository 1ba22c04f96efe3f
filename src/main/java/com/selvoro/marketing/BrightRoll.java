/*
 * Holds three identical IAB category lists for kids' apps, covering app, section and page
 * categories.
 */
package com.selvoro.marketing;

/**
 * BrightRoll-Kategorien fuer Kinder-Apps (gelesen von AdCode).
 */
public class BrightRoll {
	public static String[] KIDS_APPCATEGORIES = { "IAB1", "IAB9-30" };
	public static String[] KIDS_SECTIONCATEGORIES = { "IAB1", "IAB9-30" };
	public static String[] KIDS_PAGECATEGORIES = { "IAB1", "IAB9-30" };
}
