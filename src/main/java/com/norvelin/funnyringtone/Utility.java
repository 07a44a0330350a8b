/*
 * Store link prefixes, each ending just before a publisher search name or app id.
 */
package com.norvelin.funnyringtone;

public class Utility {

	// URL
	public static final String MORE_RINGTONE_URL = "https://play.google.com/store/search?q=pub:";
	public static final String RATE_US_URL = "market://details?id=";

}
