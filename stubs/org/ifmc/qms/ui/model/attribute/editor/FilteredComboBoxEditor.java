/* Stand-in for the org.ifmc.qms framework (not served by any registry): edits a value chosen from a filtered combo. */
package org.ifmc.qms.ui.model.attribute.editor;

import org.eclipse.swt.widgets.Composite;
import org.ifmc.qms.ui.widget.IWidgetSettings;

/**
 * A combo box editor whose combo narrows its items to the typed text.
 */
public class FilteredComboBoxEditor extends ComboBoxEditor {

	public FilteredComboBoxEditor(IWidgetSettings settings) {
		super(settings);
	}

	@Override
	protected AttributeFieldEditor createFieldEditor(Composite parent) {
		return new FilteredComboBoxFieldEditor(this, parent);
	}
}
