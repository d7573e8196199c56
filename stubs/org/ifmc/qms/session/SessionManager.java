/* Stand-in for the org.ifmc.qms framework (not served by any registry): hands out one session per perspective id. */
package org.ifmc.qms.session;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps one {@link ISession} per id for the whole process.
 */
public class SessionManager {

	private static final Map<String, ISession> SESSIONS = new ConcurrentHashMap<String, ISession>();

	public static SessionManager newInstance() {
		return new SessionManager();
	}

	/** @return the session of that id, made on first use */
	public ISession getSession(String id) {
		return SESSIONS.computeIfAbsent(id, k -> new ISession() {
			private final Map<String, Object> attributes = Collections.synchronizedMap(new HashMap<String, Object>());

			public Object getAttribute(String name) {
				return attributes.get(name);
			}

			public void setAttribute(String name, Object value) {
				attributes.put(name, value);
			}
		});
	}
}
