/* Stand-in for the org.ifmc.qms framework (not served by any registry): layout data of a report widget, turned into SWT GridData. */
package org.ifmc.qms.dialog;

import org.eclipse.swt.SWT;

/**
 * The grid layout data of a report widget; the defaults are GridData's.
 */
public class WidgetGridData {

	private int widthHint = SWT.DEFAULT;
	private int horizontalAlignment = SWT.BEGINNING;
	private int horizontalSpan = 1;
	private int verticalAlignment = SWT.CENTER;

	public int getWidthHint() {
		return widthHint;
	}

	public void setWidthHint(int widthHint) {
		this.widthHint = widthHint;
	}

	public int getHorizontalAlignment() {
		return horizontalAlignment;
	}

	public void setHorizontalAlignment(int horizontalAlignment) {
		this.horizontalAlignment = horizontalAlignment;
	}

	public int getHorizontalSpan() {
		return horizontalSpan;
	}

	public void setHorizontalSpan(int horizontalSpan) {
		this.horizontalSpan = horizontalSpan;
	}

	public int getVerticalAlignment() {
		return verticalAlignment;
	}

	public void setVerticalAlignment(int verticalAlignment) {
		this.verticalAlignment = verticalAlignment;
	}
}
