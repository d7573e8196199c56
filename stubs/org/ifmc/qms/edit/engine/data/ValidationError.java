/* Stand-in for the org.ifmc.qms framework (not served by any registry): one error that form validation found. */
package org.ifmc.qms.edit.engine.data;

public class ValidationError {

	private final String code;
	private final String message;

	public ValidationError(String code, String message) {
		this.code = code;
		this.message = message;
	}

	public String getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}
}
