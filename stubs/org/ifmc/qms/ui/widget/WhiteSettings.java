/* Stand-in for the org.ifmc.qms framework (not served by any registry): widget settings with a white background. */
package org.ifmc.qms.ui.widget;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;

/**
 * Plain widgets on a white background.
 */
public class WhiteSettings implements IWidgetSettings {

	/** @return SWT.PUSH for "Button.Style", SWT.NONE for anything else */
	public int getStyle(String key) {
		return "Button.Style".equals(key) ? SWT.PUSH : SWT.NONE;
	}

	public void setupControl(Control control) {
		control.setBackground(control.getDisplay().getSystemColor(SWT.COLOR_WHITE));
	}
}
