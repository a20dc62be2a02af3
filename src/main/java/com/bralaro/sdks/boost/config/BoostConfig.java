/*
 * Process-wide holder for a single link string, set and read through static accessors; it is null
 * until set.
 */
package com.bralaro.sdks.boost.config;

public class BoostConfig {
	private static String boostGpLink;

	public static String getBoostGpLink() {
		return boostGpLink;
	}

	public static void setBoostGpLink(String link) {
		boostGpLink = link;
	}
}
