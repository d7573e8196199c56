/* Stand-in for the Eclipse workbench (org.eclipse.ui): the workbench and its active window. */
package org.eclipse.ui;

/**
 * Declares only getActiveWorkbenchWindow; the real IWorkbench declares many more methods.
 */
public interface IWorkbench {
	IWorkbenchWindow getActiveWorkbenchWindow();
}
