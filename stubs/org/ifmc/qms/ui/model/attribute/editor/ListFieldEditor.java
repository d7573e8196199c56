/* Stand-in for the org.ifmc.qms framework (not served by any registry): a label and a list. */
package org.ifmc.qms.ui.model.attribute.editor;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.List;

/**
 * A label and a list; the selected items (String[]) become the input's value.
 */
public class ListFieldEditor extends AttributeFieldEditor {

	ListFieldEditor(ListEditor editor, Composite parent) {
		super(editor, parent);
	}

	public List getListField() {
		return (List) field;
	}

	@Override
	protected Control createField(Composite parent) {
		return new List(parent, SWT.BORDER | SWT.V_SCROLL | (((ListEditor) editor).singleSelection ? SWT.SINGLE : SWT.MULTI));
	}

	@Override
	protected Object fieldValue() {
		return getListField().getSelection();
	}

	@Override
	public void load() {
		getListField().setItems(editor.getInput().getItems());
	}
}
