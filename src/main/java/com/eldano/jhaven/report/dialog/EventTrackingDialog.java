/*
 * Collects a date range and an event type for the event tracking report, then opens a report
 * viewer with the matching data source and compiled report. open builds a modal shell, has
 * ReportDialogForm fill it with a required event combo, From and To date editors and OK and Cancel
 * buttons, and runs the event loop until the shell is disposed. OK leads through
 * ButtonSelectionListener into showReportViewer, which reads the editors into a parameter map and
 * checks it with validateFields. The dialog closes only when the viewer opened without error, and
 * the editor fields are only set once the form has been built in open.
 */
package com.eldano.jhaven.report.dialog;

import com.eldano.jhaven.app.exception.ExceptionHandler;
import com.eldano.jhaven.dao.dt.User;
import com.eldano.jhaven.report.jreports.jrimpl.EventTrackingAssessmentJRDataSource;
import com.eldano.jhaven.report.jreports.jrimpl.EventTrackingBranchJRDataSource;
import com.eldano.jhaven.report.jreports.jrimpl.EventTrackingPatientJRDataSource;
import com.eldano.jhaven.report.jreports.jrimpl.EventTrackingProviderJRDataSource;
import com.eldano.jhaven.report.jreports.jrimpl.EventTrackingUserJRDataSource;
import com.eldano.jhaven.report.util.ReportUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.ifmc.qms.dialog.WidgetGridData;
import org.ifmc.qms.dialog.impl.DialogFactoryImpl;
import org.ifmc.qms.edit.engine.data.ValidationError;
import org.ifmc.qms.expression.engine.data.DataTypes;
import org.ifmc.qms.expression.engine.data.SingleData;
import org.ifmc.qms.expression.engine.exception.ExpressionEngineException;
import org.ifmc.qms.form.validation.FormData;
import org.ifmc.qms.form.validation.FormValidator;
import org.ifmc.qms.form.validation.FormValidatorFactory;
import org.ifmc.qms.report.dialog.widget.IEditor;
import org.ifmc.qms.report.dialog.widget.ReportComposite;
import org.ifmc.qms.report.dialog.widget.ReportDateEditor;
import org.ifmc.qms.report.dialog.widget.ReportGroup;
import org.ifmc.qms.report.ui.dialog.MultipleReportDialog;
import org.ifmc.qms.report.ui.views.ReportViewerModel;
import org.ifmc.qms.session.ISession;
import org.ifmc.qms.session.SessionManager;
import org.ifmc.qms.ui.forms.DefaultForm;
import org.ifmc.qms.ui.model.attribute.IListContentProvider;
import org.ifmc.qms.ui.model.attribute.adapter.DefaultAttributeListContentProvider;
import org.ifmc.qms.ui.model.attribute.adapter.DefaultComboBoxValueAdapter;
import org.ifmc.qms.ui.model.attribute.editor.ComboBoxEditor;
import org.ifmc.qms.ui.model.attribute.editor.ComboBoxFieldEditor;
import org.ifmc.qms.ui.util.WidgetToolkit;
import org.ifmc.qms.ui.widget.IWidgetSettings;
import org.ifmc.qms.ui.widget.WhiteSettings;
import org.ifmc.qms.util.PerspectiveUtils;

/**
 * Dialog for entering the parameters of the event tracking report.
 * 
 * @see Dialog
 */
public class EventTrackingDialog extends Dialog {

	/** eventComboEditor. */
	private  ComboBoxEditor eventComboEditor;  
	
	/** fromDate */
	private    ReportDateEditor fromDate;
	/** toDate */
	private    ReportDateEditor toDate;
	
	/**
	 * Created by open and used by the button listener, validateFields and showReportViewer to
	 * close, hide or set the cursor on the dialog; it is null until open is called.
	 */
	private Shell dialogShell;
	 
	/**
	 * Button ids stored as each button's data and switched on in ButtonSelectionListener; they
	 * only need to differ from each other.
	 */
	final static int OK_BTN = 0;
	final static int CANCEL_BTN = 1;
	private ButtonSelectionListener btnSelListener = new ButtonSelectionListener();
	
	/**
	 * Fallback report path: showReportViewer overwrites it for each of the five known events, so
	 * the constructor value is used only when the event matches none of them.
	 */
	private String reportName;
	private String title;
	
	/**
	 * Keys shared by showReportViewer, which fills the parameter map, and validateFields, which
	 * reads it back; the same map also goes to the data source and the report, so renaming a key
	 * changes what they receive.
	 */
	private static String START_DATE = "start_date";
	private static String END_DATE = "end_date";
	private static String EVENT = "event";
	
	public EventTrackingDialog( Shell parentShell, String reportName, String title ) {
		super( parentShell );
		this.reportName = reportName;
		this.title = title;
	}

	/**
	 * Blocks the caller: the loop below keeps dispatching events until the OK or Cancel handler
	 * closes and disposes the shell.
	 */
	public void open() {

		dialogShell = new Shell( getParent(),  SWT.BORDER | SWT.APPLICATION_MODAL | SWT.DIALOG_TRIM );
		Display display = getParent().getDisplay();
		WhiteSettings setting = new WhiteSettings();
		GridLayout layout = new GridLayout();

		dialogShell.setLayout(layout);
		
		setting.setupControl(dialogShell);

		ReportDialogForm reportDialogForm = new ReportDialogForm();
		reportDialogForm.createControl(dialogShell, setting);

		// Put Dialog in center of primary screen.
		dialogShell.pack();
		// pack has already sized the shell, so this size only serves to center it; e.g. a 400
		// pixel wide dialog on a 1920 pixel wide primary monitor gets x = (1920 - 400) / 2 = 760.
		Point size = dialogShell.computeSize( SWT.DEFAULT, SWT.DEFAULT, true );
		Rectangle screenSize = display.getPrimaryMonitor().getBounds();
		int x = ( screenSize.width - size.x ) / 2;
		int y = ( screenSize.height - size.y ) / 2;
		dialogShell.setLocation( x, y );

		dialogShell.setText( title );
		dialogShell.open();
		while ( !dialogShell.isDisposed() ) {
			if ( !display.readAndDispatch() )
				display.sleep();
		}

	}

	/**
	 * Builds the dialog body on a two column grid, with labels in the first column, editors in the
	 * second, and rows spanning both for the required note, the date group and the buttons.
	 */
	class ReportDialogForm extends DefaultForm {

		protected Control createClientArea(Composite parent, IWidgetSettings settings) {
			Composite comp = new Composite(parent, settings.getStyle("Composite.Style"));
			settings.setupControl(comp);
			
			GridLayout gridLayout = new GridLayout(2, false);
			gridLayout.marginLeft = 20;
			gridLayout.marginRight = 20;
			
			comp.setLayout(gridLayout);

			GridData gridData = new GridData();
			Label requiredLabel = WidgetToolkit.createLabel(comp, "* = Required Field", 2);
			GridData requiredLabelData = (GridData) requiredLabel.getLayoutData();
			requiredLabelData.horizontalSpan = 2;
			settings.setupControl( requiredLabel );
			
			
			WidgetGridData editorGridData = DialogFactoryImpl.eINSTANCE.createWidgetGridData();
			editorGridData.setWidthHint(230);
			

			eventComboEditor = new ComboBoxEditor( settings );
			
			eventComboEditor.setLabelText("Event*");
			eventComboEditor.setRequired(true);
			// These five strings are the exact values showReportViewer compares against to choose
			// the data source and report, so a label changed here must be changed there too.
			eventComboEditor.setInput(new DefaultComboBoxValueAdapter() {
				protected IListContentProvider createListContentProvider(
						Object object) {
					return new DefaultAttributeListContentProvider() {
						public Object[] getElements(Object inputElement) {
							return new Object[] { "Assessment Data", "Agency", "Branch", "Patient","User"};
						}
					};
				}
			});
			ComboBoxFieldEditor eventFieldEditor = (ComboBoxFieldEditor) eventComboEditor.getFieldEditor(comp);
			eventFieldEditor.setDropDown(true);
			Control[] eventEditorCtl = eventFieldEditor.getControls(comp);
			gridData = new GridData();
			gridData.widthHint = 230;
			eventEditorCtl[1].setLayoutData(gridData);

			
			// ----------------------------------------------------------------
			ReportGroup reportGroup = new ReportGroup();
			WidgetGridData reportGroupData = DialogFactoryImpl.eINSTANCE.createWidgetGridData();
			reportGroupData.setHorizontalAlignment( SWT.FILL );
			reportGroupData.setHorizontalSpan( 2 );
			reportGroupData.setVerticalAlignment( SWT.CENTER );
			
			// The Event Date group spans both grid columns and holds a centered composite with the
			// From and To editors.
			Composite reportGroupComposite = reportGroup.create( comp, "Event Date", true, null, reportGroupData );
			
			ReportComposite reportWidget = new ReportComposite();
			WidgetGridData compositeGrid = DialogFactoryImpl.eINSTANCE.createWidgetGridData();
			compositeGrid.setHorizontalAlignment( SWT.CENTER );
			compositeGrid.setHorizontalSpan( 2 );
			compositeGrid.setVerticalAlignment( SWT.CENTER );
			Composite reportComposite = reportWidget.create( reportGroupComposite, "Report Widget", true, null, compositeGrid );
			
			fromDate = new ReportDateEditor();
			fromDate.create( reportComposite, "From", true, null, null);
			fromDate.setRequired( true );

			toDate = new ReportDateEditor();
			toDate.create( reportComposite, "To", true, null, null);
			toDate.setRequired( true );
			// ----------------------------------------------------------------
 
			Composite buttonInfo = new Composite(comp, SWT.NONE);
			gridData = new GridData( SWT.CENTER, SWT.CENTER, true, true );
			gridData.horizontalSpan = 2;
			buttonInfo.setLayoutData(gridData);

			RowLayout buttonRowLayout = new RowLayout();
			buttonRowLayout.spacing = 5; // For separating the OK and Cancel
			// buttons
			buttonInfo.setLayout(buttonRowLayout);
			settings.setupControl(buttonInfo);

			// OK and Cancel carry OK_BTN and CANCEL_BTN as data and share one listener, which
			// tells them apart by that value.
			Button okButton = new Button(buttonInfo, settings.getStyle("Button.Style"));
			settings.setupControl( okButton );
			okButton.setText("&OK");
			okButton.setData(new Integer(OK_BTN));
			RowData rowData = new RowData();
			rowData.width = 60;
			okButton.setLayoutData(rowData);
			okButton.addSelectionListener(btnSelListener);

			Button cancelBtn = new Button(buttonInfo, settings.getStyle("Button.Style"));
			settings.setupControl( cancelBtn );
			cancelBtn.setText("Can&cel");
			cancelBtn.setData(new Integer(CANCEL_BTN));
			rowData = new RowData();
			rowData.width = 60;
			cancelBtn.setLayoutData(rowData);
			cancelBtn.addSelectionListener(btnSelListener);

			dialogShell.setDefaultButton(okButton);

			return comp;
		}

	}
	
	

	/**
	 * OK closes the dialog only when showReportViewer reports success, so after a validation error
	 * or a failure the user can correct the input; Cancel always closes.
	 */
	class ButtonSelectionListener extends SelectionAdapter {
		
		@Override
		public void widgetSelected( SelectionEvent e ) {
			Button b = (Button) e.widget;
			switch ( (Integer) b.getData() ) {
			case OK_BTN:
				
				if (showReportViewer()) {
					dialogShell.close();
				}

				break;
			case CANCEL_BTN:
				dialogShell.close();  // Closing dialogShell
				break;
			}
		}
		
	}
	
	/** Validates the report input parameters and shows the errors found.
	 *
	 *  @param params Map containing report input parameters
	 *  @return false if a validation error was found, true otherwise
	 */
	private boolean validateFields(Map<String, String> params) {
		
		try {
		
			// Every value, the event included, goes through getFieldDateValue, which turns blank
			// or dash-only text into an empty string before the validator sees it.
			Map<String, FormData> authParams =  new HashMap<String, FormData>(3);
			
			authParams.put( "REPORTS_FROM_DATE", new FormData( new SingleData( getFieldDateValue(params.get(START_DATE)), DataTypes.Type.Date) ) );
			authParams.put( "REPORTS_TO_DATE", new FormData( new SingleData( getFieldDateValue(params.get(END_DATE)), DataTypes.Type.Date) ) );
			authParams.put( "REPORTS_EVENT", new FormData( new SingleData( getFieldDateValue(params.get(EVENT)), DataTypes.Type.String) ) );
			
			FormValidator validator = FormValidatorFactory.createValidator();
			List<ValidationError> errors = validator.validate( authParams );
			
			if (errors.size() > 0) {
				
				// Each error becomes its code, a space and its message, and the errors are joined
				// by newlines with none after the last.
				StringBuffer sb = new StringBuffer(0);	
				for ( int i= 0;i< errors.size(); i++ ){
					ValidationError error = errors.get(i);
					sb.append(error.getCode() + " " + error.getMessage());
					if ( i != errors.size() -1 )
						sb.append("\n");
					
				}
				ISession session = SessionManager.newInstance().getSession(PerspectiveUtils.getCurrentPerspectiveId());
				// Accessibility mode: hide the dialog while the error message is shown
				String enable508 = (String) session.getAttribute("enable508features");
				if(StringUtils.equals(enable508, Boolean.TRUE.toString())){
					dialogShell.setVisible(false);
					MessageDialog.setDefaultImage(null);
					MessageDialog.openError( dialogShell, "Error(s)",  sb.toString() );
					dialogShell.setVisible(true);
					dialogShell.forceActive();
				}else{
					MessageDialog.setDefaultImage(null);
					MessageDialog.openError( dialogShell, "Error(s)",  sb.toString() );
				}	
				return false;
			}
			
		} catch (ExpressionEngineException e){
			if (!e.getSeverity().equals(ExpressionEngineException.Severity.INFO))
				ExceptionHandler.handleException(e, false);
		}
		return true;
	}
	
	/**
	 * Builds the parameter map that serves as validation input, data source argument and report
	 * parameters, then opens the viewer. It returns false, leaving the dialog open, when
	 * validation fails or any exception is thrown; the finally block restores the arrow cursor on
	 * every path.
	 */
	private boolean showReportViewer() {
		try {
			dialogShell.setCursor(dialogShell.getDisplay().getSystemCursor(SWT.CURSOR_WAIT));
			Map<String,String> map = new HashMap<String, String>(5);
			
			// If an editor returns null, toString throws, and the catch below reports it and
			// returns false.
			map.put( START_DATE, fromDate.getEditorValue(null).toString() );
			map.put( END_DATE, toDate.getEditorValue(null).toString() );
			map.put( EVENT, eventComboEditor.getValue().toString() );
			map.put( "event", eventComboEditor.getValue().toString() );
			map.put("ReportTitle", "Event Tracking Report by "+eventComboEditor.getValue().toString());
			
		 
			 //Now validate the all required parameters
			 if (!validateFields(map))
				return false;
			 
			 // Retrieve logged in user
			 String currentUser = "";
			 // With no session the report is requested as unknown; otherwise the id of the USER
			 // attribute is used.
			 ISession session = SessionManager.newInstance().getSession(
			 PerspectiveUtils.getCurrentPerspectiveId());
			 if (session == null)
			 currentUser = "unknown"; 
			 else {
				 User user = (User)session.getAttribute("USER");
				 currentUser = user.getId(); 
			 }
			 map.put("requestedUser", currentUser);
			 
			 // Each '-' becomes '/', so values 1-2-3 and 4-5-6 give the header 1/2/3 thru 4/5/6.
			 String fromDateStr = fromDate.getEditorValue(null).toString();
			 fromDateStr = fromDateStr.replace("-","/");
			 String toDateStr = toDate.getEditorValue(null).toString();
			 toDateStr = toDateStr.replace("-","/");
			 String headerDate = "" + fromDateStr + " thru " + toDateStr;
			 map.put("dateHeader", headerDate);
			 
			 // The trimmed event picks both the data source class and the compiled report inside
			 // the plugin; a value matching none leaves the data source unset and keeps the
			 // constructor's reportName.
			 String event = eventComboEditor.getValue().toString().trim();
			 
			 ReportViewerModel reportModel = new ReportViewerModel();
				
			 if (event.equals("Assessment Data")) {
				 reportModel.setJrDataSource( new EventTrackingAssessmentJRDataSource(map) );
				 reportName = 
				"platform:/plugin/com.eldano.jhaven.report/reports/event_tracking_assessment.jasper";
  
			 } 
			 else if (event.equals("User")) {
				 reportModel.setJrDataSource( new EventTrackingUserJRDataSource(map) );
				 reportName = 
					"platform:/plugin/com.eldano.jhaven.report/reports/event_tracking_employee.jasper";	
			 }
			 else if (event.equals("Agency")) {
				 reportModel.setJrDataSource( new EventTrackingProviderJRDataSource(map) );
				 reportName = 
					"platform:/plugin/com.eldano.jhaven.report/reports/event_tracking_provider.jasper";	
			 }
			 else if (event.equals("Patient")) {
				 reportModel.setJrDataSource( new EventTrackingPatientJRDataSource(map) );
				 reportName = 
					"platform:/plugin/com.eldano.jhaven.report/reports/event_tracking_resident.jasper";			 
			 }
			 else if (event.equals("Branch")) {
				 reportModel.setJrDataSource( new EventTrackingBranchJRDataSource(map) );
				 reportName = 
					"platform:/plugin/com.eldano.jhaven.report/reports/event_tracking_branch.jasper";				 
			 }
			 
			 reportModel.setSessionFactory(ReportUtil.getSessionFactory());
			 reportModel.setParameterMap(map);
			 reportModel.setCompleteReportName(reportName);
			 reportModel.setPartName(title);
			 
			 // Open the report dialog with the prepared model.
			 MultipleReportDialog dialog = MultipleReportDialog.getReportDialog();
			 dialog.setReportModel(reportModel);
			 dialog.open();
			 dialog.getShell().setFocus();
		}
		catch (Exception e) {
			ExceptionHandler.handleException(e, false);
			return false;
		}
		finally {  
			dialogShell.setCursor(dialogShell.getDisplay().getSystemCursor(SWT.CURSOR_ARROW));
		}
		return true;
	}
	/**
	 * Get the value in its appropriate object type.
	 * 
	 * @param editor
	 *            the IEditor
	 * @param reportParamName
	 *            the String
	 * @return the Object
	 */
	public Object getValue(IEditor editor, String reportParamName) {
		// Passes the report parameter name through so that an editor can return a value suited to
		// it, as ProviderComboBoxEditor does.
		return editor.getEditorValue(reportParamName);
	}
	/**
	 * Returns an empty string when the value holds only spaces and dashes, e.g. ' - ' becomes '';
	 * any other value comes back as given and untrimmed, so 'a-b ' stays 'a-b '. A null value
	 * throws.
	 */
	private String getFieldDateValue(String value) {
		 String newValue = value.trim().replace("-", " ");
		 newValue = newValue.trim();
		 if (newValue.trim().equals(""))
			 return "";
		 return value;
	}
}
