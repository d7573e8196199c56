/* Stand-in for the org.ifmc.qms framework (not served by any registry): a composite holding report widgets in a row. */
package org.ifmc.qms.report.dialog.widget;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;
import org.ifmc.qms.dialog.WidgetGridData;

/**
 * A composite that lays its widgets out in a row, laid out with the editor grid data; the label is not shown.
 */
public class ReportComposite {

	/** @return the composite */
	public Composite create(Composite parent, String label, Boolean isRequired, WidgetGridData labelGridData,
			WidgetGridData editorGridData) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setBackground(parent.getBackground());
		RowLayout layout = new RowLayout();
		layout.center = true;
		composite.setLayout(layout);
		EditorUtil.setLayoutData(composite, editorGridData);
		return composite;
	}
}
