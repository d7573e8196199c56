/* Stand-in for the Eclipse workbench (org.eclipse.ui; no registry serves a runnable one): one workbench with one window on the default display. */
package org.eclipse.ui;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public final class PlatformUI {

	private static final IWorkbench WORKBENCH = new IWorkbench() {
		private IWorkbenchWindow window;

		public IWorkbenchWindow getActiveWorkbenchWindow() {
			if (window == null || window.getShell().isDisposed()) {
				final Shell shell = new Shell(Display.getDefault());
				window = new IWorkbenchWindow() {
					public IWorkbench getWorkbench() {
						return WORKBENCH;
					}

					public Shell getShell() {
						return shell;
					}
				};
			}
			return window;
		}
	};

	private PlatformUI() {
	}

	public static IWorkbench getWorkbench() {
		return WORKBENCH;
	}
}
