/* Stand-in for the Eclipse workbench (org.eclipse.ui): an action of a workbench window's menu. */
package org.eclipse.ui;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;

/**
 * The real interface inherits run and selectionChanged from IActionDelegate; this stub declares
 * them and extends nothing.
 */
public interface IWorkbenchWindowActionDelegate {
	void init(IWorkbenchWindow window);

	void dispose();

	void run(IAction action);

	void selectionChanged(IAction action, ISelection selection);
}
