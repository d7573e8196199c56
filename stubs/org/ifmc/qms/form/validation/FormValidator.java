/* Stand-in for the org.ifmc.qms framework (not served by any registry): checks the report dialogs' input fields. */
package org.ifmc.qms.form.validation;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.ifmc.qms.edit.engine.data.ValidationError;
import org.ifmc.qms.expression.engine.exception.ExpressionEngineException;
import org.ifmc.qms.util.DateUtils;

/**
 * Validates the report fields present in the map: REPORTS_PROVIDER, REPORTS_BRANCH, REPORTS_FROM_DATE,
 * REPORTS_TO_DATE (text "MM-dd-yyyy"), REPORTS_STATUS, REPORTS_EVENT. A null or blank value is missing.
 */
public class FormValidator {

	/** @return the errors found, in the order of the fields above */
	public List<ValidationError> validate(Map<String, FormData> fields) throws ExpressionEngineException {
		List<ValidationError> errors = new ArrayList<ValidationError>();
		required(fields, "REPORTS_PROVIDER", "03940000", "Agency is required.", errors);
		required(fields, "REPORTS_BRANCH", "03940001", "Branch is required.", errors);
		date(fields, "REPORTS_FROM_DATE", "From", "03940003", "03940005", "03940008", errors);
		date(fields, "REPORTS_TO_DATE", "To", "03940004", "03940006", "03940007", errors);
		required(fields, "REPORTS_STATUS", "03940002", "Status is required.", errors);
		required(fields, "REPORTS_EVENT", "03940009", "Event is required.", errors);
		return errors;
	}

	/** @return the field's text, "" when it is null or blank, null when the field is absent */
	private static String text(Map<String, FormData> fields, String key) {
		FormData field = fields.get(key);
		if (field == null)
			return null;
		Object value = field.getData().getValue();
		return value == null ? "" : value.toString().trim();
	}

	private static void required(Map<String, FormData> fields, String key, String code, String message,
			List<ValidationError> errors) {
		if ("".equals(text(fields, key)))
			errors.add(new ValidationError(code, message));
	}

	private static void date(Map<String, FormData> fields, String key, String name, String requiredCode,
			String invalidCode, String afterTodayCode, List<ValidationError> errors) {
		String text = text(fields, key);
		if (text == null)
			return;
		if (text.isEmpty()) {
			errors.add(new ValidationError(requiredCode, "The " + name + " Date is required."));
			return;
		}
		try {
			if (DateUtils.getDate(text, "MM-dd-yyyy").after(new Date()))
				errors.add(new ValidationError(afterTodayCode, "The " + name + " Date cannot be greater than today's date."));
		} catch (ParseException e) {
			errors.add(new ValidationError(invalidCode, name + " Date is an invalid date."));
		}
	}
}
