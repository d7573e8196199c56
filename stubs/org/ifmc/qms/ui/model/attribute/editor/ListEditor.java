/* Stand-in for the org.ifmc.qms framework (not served by any registry): edits the items chosen from a list. */
package org.ifmc.qms.ui.model.attribute.editor;

import org.eclipse.swt.widgets.Composite;
import org.ifmc.qms.ui.widget.IWidgetSettings;

/**
 * Edits the items chosen from a list: the value is the String[] of the selected items.
 */
public class ListEditor extends AttributeEditor {

	boolean singleSelection;

	public ListEditor(IWidgetSettings settings) {
		super(settings);
	}

	/** Whether one item only may be chosen; set it before the field editor is made. */
	public void setSingleSelection(boolean singleSelection) {
		this.singleSelection = singleSelection;
	}

	@Override
	protected AttributeFieldEditor createFieldEditor(Composite parent) {
		return new ListFieldEditor(this, parent);
	}
}
