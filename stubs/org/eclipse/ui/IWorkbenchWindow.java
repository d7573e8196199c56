/* Stand-in for the Eclipse workbench (org.eclipse.ui): a workbench window and its shell. */
package org.eclipse.ui;

import org.eclipse.swt.widgets.Shell;

/**
 * Only two methods; the real IWorkbenchWindow declares more and extends other interfaces.
 */
public interface IWorkbenchWindow {
	IWorkbench getWorkbench();

	Shell getShell();
}
