/* Stand-in for the org.ifmc.qms framework (not served by any registry): names the application's one perspective. */
package org.ifmc.qms.util;

public class PerspectiveUtils {

	/** @return the id of the current perspective (the id the session is kept under) */
	public static String getCurrentPerspectiveId() {
		return "com.eldano.jhaven.perspective";
	}
}
