/* Stand-in for the org.ifmc.qms framework (not served by any registry): an editor of one report parameter. */
package org.ifmc.qms.report.dialog.widget;

import org.eclipse.swt.widgets.Composite;
import org.ifmc.qms.dialog.WidgetGridData;

/**
 * An editor of one report parameter.
 */
public interface IEditor {

	/** Makes the label and the editor's widget in the parent, laid out with the grid data (null leaves them). */
	IEditor create(Composite parent, String label, Boolean isRequired, WidgetGridData labelGridData,
			WidgetGridData editorGridData);

	/** @return the value for the named report parameter (null: the plain value) */
	Object getEditorValue(String reportParamName);
}
