package com.eldano.jhaven.app;

/**
 * The jHAVEN application.
 */
public class APPPlugin {

	/**
	 * @return the application's name
	 */
	public static String appName() {
		return "jHAVEN";
	}
}
