package com.eldano.jhaven.app.exception;

import com.eldano.jhaven.app.APPPlugin;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.ifmc.qms.util.LogUtils;

/**
 * Reports the errors that the application catches.
 */
public class ExceptionHandler {

	/**
	 * Logs the error and, when asked and a display is up, shows it in an error box.
	 *
	 * @param e the error
	 * @param showDialog true to show an error box too
	 */
	public static void handleException(Throwable e, boolean showDialog) {
		LogUtils.log(String.valueOf(e), APPPlugin.appName());
		e.printStackTrace();
		Display display = Display.getCurrent();
		if (showDialog && display != null) {
			MessageDialog.openError(display.getActiveShell(), APPPlugin.appName(), String.valueOf(e.getMessage()));
		}
	}
}
