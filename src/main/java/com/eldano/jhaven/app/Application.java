/*
 * Starts the desktop client. It opens the database and looks up the user named by the jhaven.user
 * setting, stores that user in the current perspective's session, and reuses the active workbench
 * window's shell as the main window, giving it a title and a Reports menu with four report
 * actions. main then opens that shell and runs the SWT event loop until it is closed.
 * createMainWindow must run before any code that reads the session's "USER" attribute, such as the
 * AdminUtil role checks.
 */
package com.eldano.jhaven.app;

import com.eldano.jhaven.dao.Activator;
import com.eldano.jhaven.dao.UserDAO;
import com.eldano.jhaven.dao.dt.User;
import com.eldano.jhaven.report.action.AssessmentDataEntryByBranchAction;
import com.eldano.jhaven.report.action.AssessmentDataEntryByStatusAction;
import com.eldano.jhaven.report.action.DataComparisonReportAction;
import com.eldano.jhaven.report.action.EventTrackingAction;

import java.util.function.Supplier;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.eclipse.ui.PlatformUI;
import org.ifmc.qms.session.ISession;
import org.ifmc.qms.session.SessionManager;
import org.ifmc.qms.util.PerspectiveUtils;

/**
 * The start: opens the database, signs in the user that the setting jhaven.user names and opens the main
 * window with the Reports menu.
 */
public class Application {

	public static void main(String[] args) throws Exception {
		// Without -Djhaven.user the user "admin" is signed in; an unknown id makes
		// createMainWindow throw before any window is opened.
		Shell shell = createMainWindow(System.getProperty("jhaven.user", "admin"));
		shell.open();
		Display display = shell.getDisplay();
		// Dispatches events until the shell is disposed, sleeping whenever the queue is empty.
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch())
				display.sleep();
		}
		display.dispose();
	}

	/**
	 * Signs the user in and builds the main window with its Reports menu.
	 *
	 * @param userId the id of the user to sign in
	 * @return the main window's shell, not yet open
	 */
	public static Shell createMainWindow(String userId) throws Exception {
		// Forces the SessionFactory to be built, and any jhaven.db.import script to run, before
		// the user is looked up.
		Activator.getDefault().getSessionFactory();
		User user = new UserDAO().find(userId);
		if (user == null)
			throw new IllegalArgumentException("No such user: " + userId);
		ISession session = SessionManager.newInstance().getSession(PerspectiveUtils.getCurrentPerspectiveId());
		// AdminUtil reads this attribute for every role check, so it must be set before any report
		// runs.
		session.setAttribute("USER", user);
		session.setAttribute("enable508features", "false");

		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		Shell shell = window.getShell();
		shell.setText(APPPlugin.appName() + " - " + userId);
		shell.setSize(800, 600);
		Menu bar = new Menu(shell, SWT.BAR);
		shell.setMenuBar(bar);
		MenuItem reports = new MenuItem(bar, SWT.CASCADE);
		reports.setText("&Reports");
		Menu menu = new Menu(shell, SWT.DROP_DOWN);
		reports.setMenu(menu);
		addAction(menu, window, "Assessment Data Entry - By &Status", AssessmentDataEntryByStatusAction::new);
		addAction(menu, window, "Assessment Data Entry - By &Branch", AssessmentDataEntryByBranchAction::new);
		addAction(menu, window, "Assessment Data Entry - By &Required Update", DataComparisonReportAction::new);
		addAction(menu, window, "&Event Tracking", EventTrackingAction::new);
		return shell;
	}

	private static void addAction(Menu menu, IWorkbenchWindow window, String label,
			Supplier<IWorkbenchWindowActionDelegate> actionClass) {
		MenuItem item = new MenuItem(menu, SWT.PUSH);
		item.setText(label);
		// Each click builds a fresh delegate from the supplier and initialises it with the window
		// before running it; the Action passed in only carries the label.
		item.addListener(SWT.Selection, e -> {
			IWorkbenchWindowActionDelegate action = actionClass.get();
			action.init(window);
			action.run(new Action(label) {
			});
		});
	}
}
