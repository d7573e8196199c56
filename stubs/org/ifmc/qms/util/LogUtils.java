/* Stand-in for the org.ifmc.qms framework (not served by any registry): writes log lines to standard error. */
package org.ifmc.qms.util;

public class LogUtils {

	/** Logs the message with the name of its source. */
	public static void log(String message, String source) {
		System.err.println("[" + source + "] " + message);
	}
}
