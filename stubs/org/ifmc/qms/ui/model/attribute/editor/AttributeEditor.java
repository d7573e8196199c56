/* Stand-in for the org.ifmc.qms framework (not served by any registry): an editor of one value, shown by its field editor. */
package org.ifmc.qms.ui.model.attribute.editor;

import org.eclipse.swt.widgets.Composite;
import org.ifmc.qms.ui.model.attribute.adapter.DefaultComboBoxValueAdapter;
import org.ifmc.qms.ui.widget.IWidgetSettings;

/**
 * Edits the value of its input (an adapter) through the widgets of its field editor. Set the label text and the
 * input before the field editor is made.
 */
public abstract class AttributeEditor {

	final IWidgetSettings settings;
	String labelText = "";
	private DefaultComboBoxValueAdapter input;
	private AttributeFieldEditor fieldEditor;

	protected AttributeEditor(IWidgetSettings settings) {
		this.settings = settings;
	}

	public void setLabelText(String labelText) {
		this.labelText = labelText;
	}

	/** Does nothing: the callers mark required fields in the label text ("Status*"). */
	public void setRequired(boolean required) {
	}

	public void setInput(DefaultComboBoxValueAdapter input) {
		this.input = input;
	}

	public DefaultComboBoxValueAdapter getInput() {
		return input;
	}

	/** @return the input's value */
	public Object getValue() {
		return input.getValue();
	}

	/** @return the field editor, made in the parent on the first call (later calls may pass null) */
	public AttributeFieldEditor getFieldEditor(Composite parent) {
		if (fieldEditor == null)
			fieldEditor = createFieldEditor(parent);
		return fieldEditor;
	}

	/** Shows the choices of the (changed) input again. */
	public void fireInputChanged() {
		fieldEditor.load();
	}

	protected abstract AttributeFieldEditor createFieldEditor(Composite parent);
}
