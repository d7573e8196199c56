/* Stand-in for the org.ifmc.qms framework (not served by any registry): a label and a read-only combo. */
package org.ifmc.qms.ui.model.attribute.editor;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * A label and a combo; the chosen item's label becomes the input's value.
 */
public class ComboBoxFieldEditor extends AttributeFieldEditor {

	ComboBoxFieldEditor(AttributeEditor editor, Composite parent) {
		super(editor, parent);
	}

	/** Does nothing: the combo always drops down. */
	public void setDropDown(boolean dropDown) {
	}

	@Override
	protected Control createField(Composite parent) {
		return new Combo(parent, SWT.READ_ONLY);
	}

	@Override
	protected Object fieldValue() {
		return ((Combo) field).getText();
	}

	/** Fills the combo with the input's choices and selects the input's value among them. */
	@Override
	public void load() {
		Combo combo = (Combo) field;
		combo.setItems(editor.getInput().getItems());
		combo.select(combo.indexOf(editor.getInput().getValueText()));
	}
}
