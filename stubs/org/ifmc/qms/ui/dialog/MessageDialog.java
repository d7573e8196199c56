/* Stand-in for the org.ifmc.qms framework (not served by any registry): JFace's message dialog with a details text. */
package org.ifmc.qms.ui.dialog;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * A JFace message dialog that shows the details set with {@link #setMessageDetails} below the message.
 */
public class MessageDialog extends org.eclipse.jface.dialogs.MessageDialog {

	private String details;

	public MessageDialog(Shell parentShell, String dialogTitle, Image dialogTitleImage, String dialogMessage,
			int dialogImageType, String[] dialogButtonLabels, int defaultIndex) {
		super(parentShell, dialogTitle, dialogTitleImage, dialogMessage, dialogImageType, dialogButtonLabels, defaultIndex);
	}

	public void setMessageDetails(String details) {
		this.details = details;
	}

	@Override
	protected Control createCustomArea(Composite parent) {
		Text text = new Text(parent, SWT.MULTI | SWT.READ_ONLY | SWT.BORDER | SWT.WRAP);
		text.setText(details);
		text.setLayoutData(new GridData(GridData.FILL_BOTH));
		return text;
	}
}
