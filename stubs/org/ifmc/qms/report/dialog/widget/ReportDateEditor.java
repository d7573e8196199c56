/* Stand-in for the org.ifmc.qms framework (not served by any registry): a label and a text for a "MM-dd-yyyy" date. */
package org.ifmc.qms.report.dialog.widget;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.ifmc.qms.dialog.WidgetGridData;
import org.ifmc.qms.ui.model.attribute.adapter.DefaultComboBoxValueAdapter;

/**
 * A date typed as "MM-dd-yyyy" in a text (laid out in a row, as {@link ReportComposite} holds it); the value is the
 * text, the empty mask "  -  -    " while nothing is typed. Each change of the text becomes the value of the input.
 */
public class ReportDateEditor implements IEditor {

	/** The value of an empty date. */
	private static final String EMPTY = "  -  -    ";

	private final DefaultComboBoxValueAdapter input = new DefaultComboBoxValueAdapter();
	private String labelText;
	private Label label;
	private Text text;

	public IEditor create(Composite parent, String label, Boolean isRequired, WidgetGridData labelGridData,
			WidgetGridData editorGridData) {
		labelText = label;
		this.label = new Label(parent, SWT.NONE);
		this.label.setText(label);
		this.label.setBackground(parent.getBackground());
		EditorUtil.setLayoutData(this.label, labelGridData);
		text = new Text(parent, SWT.SINGLE | SWT.BORDER);
		text.setMessage("MM-dd-yyyy");
		text.setTextLimit(EMPTY.length());
		text.setLayoutData(new RowData(90, SWT.DEFAULT));
		EditorUtil.setLayoutData(text, editorGridData);
		text.addListener(SWT.Modify, e -> input.setValue(getEditorValue(null)));
		return this;
	}

	/** Marks the label with "*" when required. */
	public void setRequired(boolean required) {
		label.setText(required ? labelText + "*" : labelText);
	}

	public DefaultComboBoxValueAdapter getInput() {
		return input;
	}

	/** @return the typed text, or "  -  -    " when empty */
	public Object getEditorValue(String reportParamName) {
		return text.getText().isEmpty() ? EMPTY : text.getText();
	}
}
