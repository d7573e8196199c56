/* Stand-in for the org.ifmc.qms framework (not served by any registry): a form field's data handed to the validator. */
package org.ifmc.qms.form.validation;

import org.ifmc.qms.expression.engine.data.SingleData;

public class FormData {

	private final SingleData data;

	public FormData(SingleData data) {
		this.data = data;
	}

	public SingleData getData() {
		return data;
	}
}
