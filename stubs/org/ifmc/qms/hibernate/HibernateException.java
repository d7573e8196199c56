/* Stand-in for the org.ifmc.qms framework (not served by any registry): checked exception thrown when the database cannot be reached or set up. */
package org.ifmc.qms.hibernate;

public class HibernateException extends Exception {

	private static final long serialVersionUID = 1L;

	public HibernateException(String message) {
		super(message);
	}

	public HibernateException(String message, Throwable cause) {
		super(message, cause);
	}
}
