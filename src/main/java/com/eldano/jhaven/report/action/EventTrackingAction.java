/*
 * Menu action that shows an EventTrackingDialog on the event tracking report template, but only
 * for admins. Non-admins are turned away by an early return. init provides the workbench window,
 * and run(IAction) saves the menu label before calling run(). Any exception raised while finding
 * the shell or building and opening the dialog is passed to ExceptionHandler rather than
 * propagating to the workbench.
 */
package com.eldano.jhaven.report.action;

import com.eldano.jhaven.admin.util.AdminUtil;
import com.eldano.jhaven.app.exception.ExceptionHandler;
import com.eldano.jhaven.report.dialog.EventTrackingDialog;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;

public class EventTrackingAction extends Action implements IWorkbenchWindowActionDelegate {
    private IWorkbenchWindow window;
    private String title;


    public EventTrackingAction() {
    }

    /*
     * @see org.eclipse.ui.IWorkbenchWindowActionDelegate#dispose()
     */
    @Override
    public void dispose() {
    }

    @Override
    public void run() {
        try {
            // Non-admins leave immediately, without a message and before any UI work.
            if(!AdminUtil.isAdmin())
                 return;

            final Shell parent=this.window.getWorkbench().getActiveWorkbenchWindow().getShell();
                // BusyIndicator.showWhile runs the runnable synchronously on the calling thread,
                // so exceptions thrown inside it still reach the catch below.
                BusyIndicator.showWhile(parent.getDisplay(), new Runnable()
                {
                    @Override
                    public void run()
                    {

                        StringBuilder b = new StringBuilder(title);
                        // Only the first '&' is removed. For example, "Event &Tracking" yields
                        // "Event Tracking".
                        int ind = b.indexOf("&");
                        if (ind >= 0)
                        {
                            b.deleteCharAt(ind);
                        }
                        String dialogTitle = b.toString();

                         EventTrackingDialog dialog = new EventTrackingDialog(parent, "platform:/plugin/com.eldano.jhaven.report/reports/event_tracking.jasper", dialogTitle);
                        dialog.open();
                    }
                });

        }
        catch (Exception e)
        {
            // Every exception from the admin check, shell lookup or dialog creation ends here.
            ExceptionHandler.handleException(e, true);
        }
    }

    /*
     * @see org.eclipse.ui.IWorkbenchWindowActionDelegate#init(org.eclipse.ui.IWorkbenchWindow)
     */
    @Override
    public void init(IWorkbenchWindow window) {
        this.window = window;
    }

    /*
     * @see IActionDelegate#run(IAction)
     */
    @Override
    public void run(IAction action) {
        // The label must be saved before run(), whose runnable reads title.
        title = action.getText();

        run();
    }

    /*
     * @see IActionDelegate#selectionChanged(IAction, ISelection)
     */
    @Override
    public void selectionChanged(IAction action, ISelection selection) {
    }

}
