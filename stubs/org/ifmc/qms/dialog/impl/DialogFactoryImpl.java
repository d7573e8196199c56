/* Stand-in for the org.ifmc.qms framework (not served by any registry): makes the dialog model objects. */
package org.ifmc.qms.dialog.impl;

import org.ifmc.qms.dialog.WidgetGridData;

/**
 * Makes the dialog model objects.
 */
public class DialogFactoryImpl {

	public static final DialogFactoryImpl eINSTANCE = new DialogFactoryImpl();

	public WidgetGridData createWidgetGridData() {
		return new WidgetGridData();
	}
}
