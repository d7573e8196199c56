/* Stand-in for the org.ifmc.qms framework (not served by any registry): lays out report widgets. */
package org.ifmc.qms.report.dialog.widget;

import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Control;
import org.ifmc.qms.dialog.WidgetGridData;

/**
 * Lays out report widgets.
 */
public class EditorUtil {

	/** Gives the control the SWT GridData of the widget grid data; null leaves the control alone. */
	public static void setLayoutData(Control control, WidgetGridData data) {
		if (data == null)
			return;
		GridData gridData = new GridData(data.getHorizontalAlignment(), data.getVerticalAlignment(), false, false,
				data.getHorizontalSpan(), 1);
		gridData.widthHint = data.getWidthHint();
		control.setLayoutData(gridData);
	}
}
