/*
 * Names the SharedPreferences file shared by Ads and StartActivity.
 */
package com.dorrovik.craft;

public class Constants {
	public static final String PERSISTENCE_NAME = "hysj";
}
