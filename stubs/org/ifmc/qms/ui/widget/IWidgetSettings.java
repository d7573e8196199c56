/* Stand-in for the org.ifmc.qms framework (not served by any registry): the look (styles, colours) the forms give their widgets. */
package org.ifmc.qms.ui.widget;

import org.eclipse.swt.widgets.Control;

/**
 * The styles and colours of the widgets a form makes.
 */
public interface IWidgetSettings {

	/** @return the SWT style bits for the named kind of widget, e.g. "Button.Style" */
	int getStyle(String key);

	/** Gives the control the look of these settings. */
	void setupControl(Control control);
}
