/*
 * Menu action that opens a DataComparisonDialog bound to the update report template, for users who
 * are admins or data-entry users according to AdminUtil. The workbench supplies the window through
 * init, and run(IAction) records the action's text. run() then strips the mnemonic '&' to build
 * the title and shows the dialog while a busy cursor is displayed. Other users get no dialog and
 * no message.
 */
package com.eldano.jhaven.report.action;

import com.eldano.jhaven.admin.util.AdminUtil;
import com.eldano.jhaven.report.dialog.DataComparisonDialog;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;

/**
 * DataComparisonReportAction
 */
public class DataComparisonReportAction extends Action implements IWorkbenchWindowActionDelegate {
    private IWorkbenchWindow window;
    private String title;


    public DataComparisonReportAction() {
    }

    @Override
    public void dispose() {
    }

    @Override
    public void run() {
        // Either role is enough. A user with neither role falls through and the method returns
        // silently.
        if (AdminUtil.isAdmin() || AdminUtil.isDataEntry()) {

            final Shell parent = this.window.getWorkbench().getActiveWorkbenchWindow().getShell();

            BusyIndicator.showWhile(parent.getDisplay(), new Runnable() {
                @Override
                public void run() {

                    StringBuilder b = new StringBuilder(title);
                    // Deletes just the first ampersand, so "&Compare Data" becomes the title
                    // "Compare Data".
                    int ind = b.indexOf("&");
                    if (ind >= 0) {
                        b.deleteCharAt(ind);
                    }
                    String dialogTitle = b.toString();

                    DataComparisonDialog dialog = new DataComparisonDialog(parent,
                            "platform:/plugin/com.eldano.jhaven.report/reports/update_report.jasper",
                            dialogTitle);

                    dialog.open();
                }
            });
        }

    }

    @Override
    public void init(IWorkbenchWindow window) {
        this.window = window;
    }

    @Override
    public void run(IAction action) {
        // Stored for the runnable in run(), which builds the dialog title from it.
        title = action.getText();

        run();
    }

    @Override
    public void selectionChanged(IAction action, ISelection selection) {
    }

}
