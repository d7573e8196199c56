/* Stand-in for the org.ifmc.qms framework (not served by any registry): a failure of the validation engine, with its severity. */
package org.ifmc.qms.expression.engine.exception;

public class ExpressionEngineException extends Exception {

	private static final long serialVersionUID = 1L;

	/** How serious the failure is. */
	public enum Severity {
		INFO, WARNING, ERROR
	}

	private final Severity severity;

	public ExpressionEngineException(String message, Severity severity) {
		super(message);
		this.severity = severity;
	}

	public Severity getSeverity() {
		return severity;
	}
}
