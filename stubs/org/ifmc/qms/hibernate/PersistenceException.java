/* Stand-in for the org.ifmc.qms framework (not served by any registry): checked exception thrown when data cannot be stored. */
package org.ifmc.qms.hibernate;

public class PersistenceException extends Exception {

	private static final long serialVersionUID = 1L;

	public PersistenceException(String message) {
		super(message);
	}

	public PersistenceException(String message, Throwable cause) {
		super(message, cause);
	}
}
