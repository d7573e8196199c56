/* Stand-in for the org.ifmc.qms framework (not served by any registry): a titled group of report widgets. */
package org.ifmc.qms.report.dialog.widget;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.ifmc.qms.dialog.WidgetGridData;

/**
 * A group titled with the label, laid out with the editor grid data.
 */
public class ReportGroup {

	/** @return the group (a one-column grid) */
	public Composite create(Composite parent, String label, Boolean isRequired, WidgetGridData labelGridData,
			WidgetGridData editorGridData) {
		Group group = new Group(parent, SWT.NONE);
		group.setText(label);
		group.setBackground(parent.getBackground());
		group.setLayout(new GridLayout());
		EditorUtil.setLayoutData(group, editorGridData);
		return group;
	}
}
