/* Stand-in for the org.ifmc.qms framework (not served by any registry): a label and a filtered combo. */
package org.ifmc.qms.ui.model.attribute.editor;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.ifmc.qms.ui.widget.FilteredCombo;

/**
 * A label and a {@link FilteredCombo}; the chosen item's label becomes the input's value.
 */
public class FilteredComboBoxFieldEditor extends ComboBoxFieldEditor {

	FilteredComboBoxFieldEditor(AttributeEditor editor, Composite parent) {
		super(editor, parent);
	}

	/** Does nothing: only the offered items can be chosen. */
	public void setValidateStrategy(int strategy) {
	}

	/** Does nothing: the callers mark required fields in the label text. */
	public void setRequired(boolean required) {
	}

	public FilteredCombo getFilteredCombo() {
		return (FilteredCombo) field;
	}

	@Override
	protected Control createField(Composite parent) {
		return new FilteredCombo(parent, SWT.DROP_DOWN);
	}
}
