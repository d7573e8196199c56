/* Stand-in for the org.ifmc.qms framework (not served by any registry): the label and widget of an attribute editor. */
package org.ifmc.qms.ui.model.attribute.editor;

import org.eclipse.swt.SWT;
import org.eclipse.swt.accessibility.Accessible;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

/**
 * A label with the editor's label text and a widget, made in the parent; a selection in the widget becomes the
 * value of the editor's input.
 */
public abstract class AttributeFieldEditor {

	protected final AttributeEditor editor;
	private final Label label;
	protected final Control field;

	AttributeFieldEditor(AttributeEditor editor, Composite parent) {
		this.editor = editor;
		label = new Label(parent, SWT.NONE);
		label.setText(editor.labelText);
		editor.settings.setupControl(label);
		field = createField(parent);
		editor.settings.setupControl(field);
		field.addListener(SWT.Selection, e -> editor.getInput().setValue(fieldValue()));
		load();
	}

	/** @return the widget, made in the parent */
	protected abstract Control createField(Composite parent);

	/** @return the value the widget shows */
	protected abstract Object fieldValue();

	/** Fills the widget with the choices of the editor's input. */
	public abstract void load();

	/** @return the label and the widget */
	public Control[] getControls(Composite parent) {
		return new Control[] { label, field };
	}

	public Accessible getAccessible() {
		return field.getAccessible();
	}
}
