/* Stand-in for the org.ifmc.qms framework (not served by any registry): records the user's last activity for the sign-in time-out. */
package org.ifmc.qms.security.ui.timeout;

public class LoginTimeOutManager {

	private static volatile long lastActivityTime = System.currentTimeMillis();

	public static LoginTimeOutManager newInstance() {
		return new LoginTimeOutManager();
	}

	/** Records that the user is active now. */
	public void updateLastActivityTime() {
		lastActivityTime = System.currentTimeMillis();
	}
}
