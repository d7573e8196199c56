/* Stand-in for the org.ifmc.qms framework (not served by any registry): makes the form validator. */
package org.ifmc.qms.form.validation;

public class FormValidatorFactory {

	public static FormValidator createValidator() {
		return new FormValidator();
	}
}
