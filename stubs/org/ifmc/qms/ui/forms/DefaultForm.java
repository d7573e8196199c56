/* Stand-in for the org.ifmc.qms framework (not served by any registry): a form whose subclass makes its client area. */
package org.ifmc.qms.ui.forms;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.ifmc.qms.ui.widget.IWidgetSettings;

/**
 * A form: {@link #createControl} makes the subclass's client area in the parent.
 */
public abstract class DefaultForm {

	/** @return the client area made in the parent */
	public Control createControl(Composite parent, IWidgetSettings settings) {
		return createClientArea(parent, settings);
	}

	protected abstract Control createClientArea(Composite parent, IWidgetSettings settings);
}
