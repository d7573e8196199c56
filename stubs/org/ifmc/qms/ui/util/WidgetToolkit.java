/* Stand-in for the org.ifmc.qms framework (not served by any registry): makes common widgets. */
package org.ifmc.qms.ui.util;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Makes common widgets.
 */
public class WidgetToolkit {

	/** @return a label with that text, laid out (GridData) over span columns */
	public static Label createLabel(Composite parent, String text, int span) {
		Label label = new Label(parent, SWT.NONE);
		label.setText(text);
		GridData data = new GridData();
		data.horizontalSpan = span;
		label.setLayoutData(data);
		return label;
	}
}
