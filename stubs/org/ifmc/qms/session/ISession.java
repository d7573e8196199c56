/* Stand-in for the org.ifmc.qms framework (not served by any registry): a user session holding named attributes. */
package org.ifmc.qms.session;

/**
 * A session of the signed-in user: named attributes shared by the application.
 */
public interface ISession {

	/** @return the attribute of that name, or null */
	Object getAttribute(String name);

	/** Sets the attribute of that name. */
	void setAttribute(String name, Object value);
}
