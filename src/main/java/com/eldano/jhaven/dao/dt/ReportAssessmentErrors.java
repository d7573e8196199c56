/*
 * Immutable value for one validation finding; the constructor sets all four strings once, and
 * after that they are only read.
 */
package com.eldano.jhaven.dao.dt;

/**
 * One finding of an assessment's validation: severity "0" informational, "1" warning, "2" error.
 */
public class ReportAssessmentErrors {

	private final String severity;
	private final String errorNumber;
	private final String errorMessage;
	private final String questionCode;

	/**
	 * Arguments are stored as given, with no check, so a null or a severity outside "0" to "2"
	 * passes through unchanged.
	 */
	public ReportAssessmentErrors(String severity, String errorNumber, String errorMessage, String questionCode) {
		this.severity = severity;
		this.errorNumber = errorNumber;
		this.errorMessage = errorMessage;
		this.questionCode = questionCode;
	}

	public String getSeverity() {
		return severity;
	}

	public String getErrorNumber() {
		return errorNumber;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public String getQuestionCode() {
		return questionCode;
	}
}
