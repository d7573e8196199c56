/* Stand-in for the org.ifmc.qms framework (not served by any registry): edits a value chosen from a read-only combo. */
package org.ifmc.qms.ui.model.attribute.editor;

import org.eclipse.swt.widgets.Composite;
import org.ifmc.qms.ui.widget.IWidgetSettings;

/**
 * Edits a value chosen from a combo that offers the labels of the input's elements.
 */
public class ComboBoxEditor extends AttributeEditor {

	public ComboBoxEditor(IWidgetSettings settings) {
		super(settings);
	}

	@Override
	protected AttributeFieldEditor createFieldEditor(Composite parent) {
		return new ComboBoxFieldEditor(this, parent);
	}
}
