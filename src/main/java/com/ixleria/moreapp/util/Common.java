/*
 * Server addresses, computed once when the class loads: ADS_URL and PRODUCT_URL each add a path to
 * SERVER over plain HTTP.
 */
package com.ixleria.moreapp.util;

public class Common {
	/**
	 * host:port of the ad server, read from the system property moreapp.server; by default the
	 * ad server stand-in on this machine's loopback.
	 */
	public static final String SERVER = System.getProperty("moreapp.server", "127.0.0.1:17345");
	public static final String ADS_URL = "http://" + SERVER + "/ads";
	public static final String PRODUCT_URL = "http://" + SERVER + "/products";
}
