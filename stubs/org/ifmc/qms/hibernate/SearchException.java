/* Stand-in for the org.ifmc.qms framework (not served by any registry): checked exception thrown when a search fails. */
package org.ifmc.qms.hibernate;

public class SearchException extends Exception {

	private static final long serialVersionUID = 1L;

	public SearchException(String message) {
		super(message);
	}

	public SearchException(String message, Throwable cause) {
		super(message, cause);
	}
}
