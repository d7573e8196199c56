/*
 * Shows a modal SWT dialog where the user picks an agency, one or more assessment statuses and a
 * From/To data-entry date range, then opens a report viewer for the "Assessment Data Entry - By
 * Status" report. The constructor loads the project's time periods. open() builds the shell, lets
 * ReportDialogForm create the widgets and wire the change listeners, centres the shell and runs
 * the event loop until the shell is disposed. The OK button calls showReportViewer, which builds a
 * parameter map, checks it with validateFields and passes it to a ReportViewerModel. The editors
 * and dialogShell are fields shared by all of these steps, so createClientArea must run before any
 * listener or button handler.
 */
package com.eldano.jhaven.report.dialog;

import com.eldano.jhaven.admin.util.AdminUtil;
import com.eldano.jhaven.app.APPPlugin;
import com.eldano.jhaven.app.exception.ExceptionHandler;
import com.eldano.jhaven.dao.dt.User;
import com.eldano.jhaven.report.jreports.jrimpl.StatusReportJRDataSource;
import com.eldano.jhaven.report.util.ReportUtil;
import com.eldano.jhaven.topic.ui.state.AbstractionStatus;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang.StringUtils;
import org.eclipse.emf.ecore.xml.type.internal.XMLCalendar;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleEvent;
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
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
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
import org.ifmc.qms.hibernate.SearchException;
import org.ifmc.qms.project.TimePeriod;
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
import org.ifmc.qms.ui.model.attribute.editor.ListEditor;
import org.ifmc.qms.ui.model.attribute.editor.ListFieldEditor;
import org.ifmc.qms.ui.util.WidgetToolkit;
import org.ifmc.qms.ui.widget.IWidgetSettings;
import org.ifmc.qms.ui.widget.WhiteSettings;
import org.ifmc.qms.util.DateUtils;
import org.ifmc.qms.util.LogUtils;
import org.ifmc.qms.util.PerspectiveUtils;
import org.ifmc.qms.util.ProjectUtils;

public class AssessmentDataEntryByStatusDialog extends Dialog {

    /**
     * Agency selector; its getProviderMap() maps each displayed agency text to the id used when
     * looking up report provider names.
     */
    private ProviderComboBoxEditor providerComboEditor;

    /**
     * Date editors whose values are read as text in MM-dd-yyyy form; an untouched editor yields a
     * mask of dashes and spaces that the blank checks below strip out.
     */
    private ReportDateEditor fromDate;
    private ReportDateEditor toDate;

    /**
     * Multi-select status list whose value is cast to String[] wherever it is read.
     */
    private ListEditor statusEditor ;

    /**
     * Created in open(); the form, button handler, validation and cursor changes all use it, so
     * none of them may run before open().
     */
    private Shell dialogShell;

    /**
     * These constants are stored as each button's data and switched on in ButtonSelectionListener,
     * so each value must stay unique.
     */
    static final int OK_BTN = 0;
    static final int CANCEL_BTN = 1;
    private ButtonSelectionListener btnSelListener = new ButtonSelectionListener();

    private String reportName;
    private String title;
    /**
     * In this code it is only read and written through its getter and setter.
     */
    private int signatureCount = 12;

    private Collection<TimePeriod> timePeriodList;

    /**
     * Keys for the report parameter map; validateFields reads the same keys back to build its form
     * data.
     */
    private static String PROVIDER_ID = "provider_id";
    private static String START_DATE = "start_date";
    private static String END_DATE = "end_date";
    private static String STATUS = "status";


    /**
     * Display strings for timePeriodList, in the same order, built by comboBoxDisplayValue.
     */
    private List<String> timePeriodDisplay;

    /**
     * Updated by providerChangedEvent; providerMap caches each display text to id pair the first
     * time it is seen.
     */
    private String providerId = "";
    private Map<String, String> providerMap = new HashMap<String, String>();
    /**
     * Resolved once when the dialog is constructed, for the perspective current at that moment;
     * enableAccessibility is true for attribute values such as "true", "yes" or "on" and false
     * when the attribute is absent.
     */
    private final ISession session = SessionManager.newInstance().getSession(PerspectiveUtils.getCurrentPerspectiveId());
    private final boolean enableAccessibility = BooleanUtils.toBoolean((String)session.getAttribute("enable508features"));


    /**
     * Shared by the status list and both date editors, so a change to any of them runs queryEvent.
     */
    PropertyChangeListener statusListener = new PropertyChangeListener() {
        public void propertyChange(final PropertyChangeEvent evt) {
            queryEvent();
        }
    };

    PropertyChangeListener newProviderListener = new PropertyChangeListener() {
        public void propertyChange(final PropertyChangeEvent evt) {
            providerChangedEvent();
        }
    };

    /**
     * Reads the combo's display text, looks up its id in the combo's own map and keeps the pair in
     * providerMap. For example, a first selection of agency text A stores A mapped to its id;
     * choosing A again leaves the map unchanged because the key already exists. It then runs the
     * same checks as the other editors through queryEvent.
     */
    private void providerChangedEvent() {
        String providerValue = providerComboEditor.getEditorValue(null).toString();
        providerId = providerComboEditor.getProviderMap().get(providerValue);
        System.out.println("Provider changed to: " + providerId);
        if (!providerMap.containsKey(providerValue)) {
            providerMap.put(providerValue, providerId);
        }
        queryEvent();
    }

    /**
     * Logs each selected status, then reads the agency and both dates; it returns early when the
     * agency text is empty or the dates are not strictly ordered.
     */
    private void queryEvent() {

        String[] selectedItems = (String[]) this.statusEditor.getValue();
        for (String status: selectedItems) {
            LogUtils.log("selected status: "+status,"pvw");
        }

        String providerValue = providerComboEditor.getEditorValue(null).toString();
        // getDateFromString yields null for a blank mask or unparsable text, which validDates then
        // treats as invalid.
        Date start = getDateFromString(fromDate.getEditorValue(null).toString(), "MM-dd-yyyy");
        Date end = getDateFromString(toDate.getEditorValue(null).toString(),"MM-dd-yyyy");
        if ((providerValue == null) || (providerValue.equals(""))){
            return;
        }

        if (!validDates(start,end)){
            return;
        }
    }

    /**
     * Builds the combo label "MM/dd/yyyy - MM/dd/yyyy (version)" from a time period. Both dates
     * are cast to XMLCalendar, so any other calendar type throws ClassCastException.
     */
    private String comboBoxDisplayValue(TimePeriod tp) {
        String startDateString;
        String endDateString;
        XMLCalendar startDate = (XMLCalendar) tp.getStartDate();
        XMLCalendar endDate = (XMLCalendar) tp.getEndDate();
        startDateString = DateUtils.getDate(startDate.getDate(),"MM/dd/yyyy");
        endDateString = DateUtils.getDate(endDate.getDate(),"MM/dd/yyyy");
        return startDateString + " - " +  endDateString + " (" + tp.getVersion().toString() + ")";
    }

    /**
     * Loads the time period data right away; no widgets exist until open() is called.
     */
    public AssessmentDataEntryByStatusDialog(Shell parentShell, String reportName, String title) {
        super(parentShell);
        this.reportName = reportName;
        this.title = title;

        initData();
    }

    /**
     * Formats every time period of the current project into timePeriodDisplay, keeping the order
     * of timePeriodList.
     */
    private void initData() {
        timePeriodList = ProjectUtils.getTimePeriodsForCurrentProject(APPPlugin.appName());
        timePeriodDisplay = new ArrayList<String>();

        for(TimePeriod tp: timePeriodList){
            timePeriodDisplay.add(this.comboBoxDisplayValue(tp));
        }

    }

    /**
     * Blocks until the shell is disposed because of the local event loop at the end. The widgets
     * are created before pack() so that the computed size includes them.
     */
    public void open() {
        dialogShell = new Shell(getParent(), SWT.DIALOG_TRIM
                | SWT.APPLICATION_MODAL);
        Display display = getParent().getDisplay();

        WhiteSettings setting = new WhiteSettings();

        GridLayout layout = new GridLayout();
        dialogShell.setLayout(layout);

        setting.setupControl(dialogShell);

        ReportDialogForm reportDialogForm = new ReportDialogForm();
        reportDialogForm.createControl(dialogShell, setting);

        dialogShell.pack();

        // Centres the shell on the primary monitor. For example, a 1920x1080 screen and a 400x300
        // shell give x = (1920-400)/2 = 760 and y = (1080-300)/2 = 390.
        Point size = dialogShell.computeSize(SWT.DEFAULT, SWT.DEFAULT, true);
        Rectangle screenSize = display.getPrimaryMonitor().getBounds();
        int x = (screenSize.width - size.x) / 2;
        int y = (screenSize.height - size.y) / 2;

        dialogShell.setLocation(x, y);
        dialogShell.setText(title);
        dialogShell.open();

        // Closing the shell, either through the title bar or through dialogShell.close() from the
        // buttons, hides and disposes it, which ends the loop below.
        dialogShell.addListener(SWT.Close, new Listener() {

            /*
             * (non-Javadoc)
             *
             * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets.Event)
             */
            public void handleEvent(Event event) {
                dialogShell.setVisible(false);

                dialogShell.dispose();
            }

        });

        // Keeps dispatching events, sleeping when none are queued, until the shell is disposed, so
        // open() returns only after the dialog is gone.
        while (!dialogShell.isDisposed()) {
            if (!display.readAndDispatch()) {
                display.sleep();
            }
        }

    }



    /**
     * Builds the two-column body: required-field note, agency combo, status list, date group and
     * the OK/Cancel row.
     */
    class ReportDialogForm extends DefaultForm {

        protected Control createClientArea(Composite parent,
                IWidgetSettings settings) {
        	// In accessibility mode the labels carry spoken instructions. This check matches
        	// "true" exactly and is case-sensitive, unlike the enableAccessibility field.
        	String agency = "Agency";
        	String status = "Status*";
        	ISession session = SessionManager.newInstance().getSession(PerspectiveUtils.getCurrentPerspectiveId());
        	String enable508 = (String)session.getAttribute("enable508features");
        	if (StringUtils.equals(enable508, Boolean.TRUE.toString())) {
        		agency = "Agency drop down.  Use up or down \narrows to select an Agency.  ";
        		status = "Status list.  Use up or down arrows \nto select a status.  *";
        	}
            Composite comp;

            comp = new Composite(parent, settings.getStyle("Composite.Style"));

            settings.setupControl(comp);

            GridLayout gridLayout = new GridLayout(2, false);
            gridLayout.marginLeft = 20;
            gridLayout.marginRight = 20;

            comp.setLayout(gridLayout);

            // This GridData is later given the status list's height hint, and the variable is then
            // reused for the button row.
            GridData gridData = new GridData();
            Label requiredLabel = WidgetToolkit.createLabel(comp,
                    "* = Required Field", 2);
            GridData requiredLabelData = (GridData) requiredLabel.getLayoutData();
            // Spanning both columns keeps the note on its own row above the label/editor pairs.
            requiredLabelData.horizontalSpan = 2;
            settings.setupControl(requiredLabel);

            // combo box - select provider editor
            WidgetGridData editorGridData = DialogFactoryImpl.eINSTANCE.createWidgetGridData();
            editorGridData.setWidthHint(230);
            providerComboEditor = new ProviderComboBoxEditor();
            providerComboEditor.create(comp,
            		agency,
                    true,
                    null, editorGridData);


            // Agency changes go to newProviderListener so that the id lookup runs before
            // queryEvent.
            providerComboEditor
            .getInput()
            .addValueChangeListener(newProviderListener);

            // listbox - assessment status
            statusEditor = new ListEditor(settings);
            statusEditor.setLabelText(status);
            statusEditor.setSingleSelection(false);
            statusEditor.setRequired(true);


            // The empty value is an empty String[], so reads that cast the value to String[] work
            // when nothing is selected. The content provider returns no elements; the items come
            // from populateStatusList instead.
            statusEditor.setInput( new DefaultComboBoxValueAdapter() {

		        @Override
			    public Object defaultEmptyValue() {
 			        return new String[0];
 			    }
		        @Override
	        		protected IListContentProvider createListContentProvider(Object object) {
	        		return new DefaultAttributeListContentProvider() {
	        			@Override
	        			public Object[] getElements(Object inputElement) {
	        				return new Object[0];
	        			}

        		};
        		}
		     });

            // Element 1 of the field editor's controls is treated as the SWT List and limited to a
            // 60-pixel height.
            Control[] statusEditorCtrl = statusEditor.getFieldEditor(comp)
                    .getControls(comp);

            gridData.heightHint = 60;

            org.eclipse.swt.widgets.List list = (org.eclipse.swt.widgets.List) statusEditorCtrl[1];
           	list.setLayoutData(gridData);

            statusEditor
            .getInput()
            .addValueChangeListener(statusListener);


            // A failure while loading statuses is passed to the handler without aborting, so the
            // dialog still opens with an empty list.
            try{
                populateStatusList();
            }catch(Throwable t){
            	ExceptionHandler.handleException(t, false);
            }

            // grouping widgets
            ReportGroup reportGroup = new ReportGroup();
            WidgetGridData reportGroupData = DialogFactoryImpl.eINSTANCE.createWidgetGridData();
            reportGroupData.setHorizontalAlignment(SWT.FILL);
            reportGroupData.setHorizontalSpan(2);
            reportGroupData.setVerticalAlignment(SWT.CENTER);
            // The date editors sit in a centred composite nested inside the "Data Entry Date"
            // group that spans both columns.
            Composite reportGroupComposite = reportGroup.create(comp, "Data Entry Date", true, null, reportGroupData);

            ReportComposite reportWidget = new ReportComposite();
            WidgetGridData compositeGrid = DialogFactoryImpl.eINSTANCE.createWidgetGridData();
            compositeGrid.setHorizontalAlignment(SWT.CENTER);
            compositeGrid.setHorizontalSpan(2);
            compositeGrid.setVerticalAlignment(SWT.CENTER);
            Composite reportComposite = reportWidget.create(reportGroupComposite, "Report Widget", true, null,compositeGrid);

            fromDate = new ReportDateEditor();
            fromDate.create(reportComposite, "From", true, null, null);
            fromDate.setRequired(true);
            // Both date editors share statusListener, so editing either date runs queryEvent.
            fromDate
            .getInput()
            .addValueChangeListener(statusListener);

            toDate = new ReportDateEditor();
            toDate.create(reportComposite, "To", true, null, null);
            toDate.setRequired(true);
            toDate
            .getInput()
            .addValueChangeListener(statusListener);

            // buttons
            Composite buttonInfo = new Composite(comp, SWT.NONE);
            gridData = new GridData(SWT.CENTER, SWT.CENTER, true, true);
            gridData.horizontalSpan = 2;
            buttonInfo.setLayoutData(gridData);

            RowLayout buttonRowLayout = new RowLayout();
            buttonRowLayout.spacing = 5;
            buttonInfo.setLayout(buttonRowLayout);

            settings.setupControl(buttonInfo);

            Button okButton = new Button(buttonInfo, settings
                    .getStyle("Button.Style"));
            settings.setupControl(okButton);
            okButton.setText("&OK");
            // The Integer data lets one shared listener tell the buttons apart.
            okButton.setData(new Integer(OK_BTN));

            RowData rowData = new RowData();
            rowData.width = 60;
            okButton.setLayoutData(rowData);
            okButton.addSelectionListener(btnSelListener);

            // Gives screen readers a spoken name for the button.
            okButton.getAccessible().addAccessibleListener(
            		new AccessibleAdapter() {
            			public void getName(AccessibleEvent event) {
            				event.result = "OK button.  Press space bar to generate the report."; //$NON-NLS-1$
            			}
            });

            Button cancelBtn = new Button(buttonInfo, settings
                    .getStyle("Button.Style"));
            settings.setupControl(cancelBtn);
            cancelBtn.setText("Can&cel");
            cancelBtn.setData(new Integer(CANCEL_BTN));

            rowData = new RowData();
            rowData.width = 60;
            cancelBtn.setLayoutData(rowData);
            cancelBtn.addSelectionListener(btnSelListener);
            cancelBtn.getAccessible().addAccessibleListener(
            		new AccessibleAdapter() {
            			public void getName(AccessibleEvent event) {
            				event.result = "Cancel button.  Press space bar to cancel this process and close the dialog."; //$NON-NLS-1$
            			}
            });


            // Makes Enter in the dialog trigger OK, which runs the full report path.
            dialogShell.setDefaultButton(okButton);

            return comp;
        }

    }


    /**
     * Handles the OK and Cancel buttons of the dialog.
     */
    class ButtonSelectionListener extends SelectionAdapter {

        /*
         * (non-Javadoc)
         *
         * @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent)
         */
        public void widgetSelected(SelectionEvent e) {

            // OK closes the shell only when showReportViewer returns true, so validation failures
            // keep the dialog open. Cancel always closes.
            Button b = (Button) e.widget;

            switch (((Integer) b.getData()).intValue()) {

                case OK_BTN: {
                    if (showReportViewer()) {
                        dialogShell.close();
                    }
                    break;
                }
                case CANCEL_BTN: {
                    dialogShell.close();
                }
            }

        }
    }

    /**
     * Wraps the agency, both dates and the status as typed FormData under REPORTS_* keys and runs
     * the form validator. Any errors become "code message" lines joined by newlines and are shown
     * in one error dialog, and the method returns false. In accessibility mode the shell is hidden
     * while the message shows and is reactivated afterwards. An ExpressionEngineException of INFO
     * severity is ignored and any other is passed to the handler; in both cases the method returns
     * true.
     */
    private boolean validateFields(Map<String,String> params) {

        try {
            Map<String, FormData> authParams = new HashMap<String, FormData>(3);
            authParams.put("REPORTS_PROVIDER", new FormData(new SingleData(
                    params.get(PROVIDER_ID), DataTypes.Type.String)));
            // Dates pass through getFieldDateValue so that an untouched mask reaches the validator
            // as "" rather than as dashes and spaces.
            authParams.put("REPORTS_FROM_DATE", new FormData(new SingleData(
                    getFieldDateValue(params.get(START_DATE)), DataTypes.Type.Date)));
            authParams.put("REPORTS_TO_DATE", new FormData(new SingleData(
                    getFieldDateValue(params.get(END_DATE)), DataTypes.Type.Date)));
            authParams.put("REPORTS_STATUS", new FormData(new SingleData(
                    params.get(STATUS), DataTypes.Type.String)));
            FormValidator validator = FormValidatorFactory.createValidator();
            List<ValidationError> errors = validator.validate(authParams);

            if (errors.size() > 0) {
                StringBuffer sb = new StringBuffer(0);

                for (int i = 0; i < errors.size(); i++) {
                    ValidationError error = errors.get(i);
                    sb.append(error.getCode() + " " + error.getMessage());

                    if (i != (errors.size() - 1)) {
                        sb.append("\n");
                    }
                }
                ISession session = SessionManager.newInstance().getSession(PerspectiveUtils.getCurrentPerspectiveId());
				String enable508 = (String)session.getAttribute("enable508features");


				if (Boolean.TRUE.toString().equalsIgnoreCase(enable508)) {
					dialogShell.setVisible(false);
					MessageDialog.setDefaultImage(null);
					MessageDialog.openError(this.dialogShell, "Error(s)", sb.toString());
					dialogShell.setVisible(true);
					dialogShell.forceActive();
					return false;
				} else {
					MessageDialog.setDefaultImage(null);
					MessageDialog.openError(this.dialogShell, "Error(s)", sb.toString());
					return false;
				}
            }

        } catch (ExpressionEngineException e) {
            if (e.getSeverity().equals(
                    ExpressionEngineException.Severity.INFO)) {
                // not an error
            } else {
                ExceptionHandler.handleException(e, false);
            }
        }

        return true;
	}

	/**
	 * Opens the qms MessageDialog with the given details and one OK button; the error icon is
	 * dropped when accessibility is enabled.
	 */
	protected void openError(Shell shell,String msg){
		org.ifmc.qms.ui.dialog.MessageDialog dialog = new org.ifmc.qms.ui.dialog.MessageDialog(shell,
				"Errors", null, "Please correct the following errors.",
				(enableAccessibility) ? MessageDialog.NONE
						: MessageDialog.ERROR, new String[] { "&OK" }, 0);
		dialog.setMessageDetails(msg);
		dialog.open();
	}

	/**
	 * Collects agency and date messages into errors, joining them with newlines; for example, an
	 * empty agency plus a blank From date gives "03940000 …\n03940003 …". It then builds the
	 * report parameter map, gates on validateFields, and opens the report dialog. Returns true
	 * only when the report dialog was opened.
	 */
	private boolean showReportViewer() {

		String errors = null;
		String agencyRequired = "03940000 Agency is required.";
		String fromDateRequired = "03940003 The From Date is required.";
		String toDateRequired = "03940004 The To Date is required.";
		String fromDateInvalid = "03940005 From Date is an invalid date.";
		String toDateInvalid = "03940006 To Date is an invalid date.";
		String toDateAfterToday = "03940007 The To Date cannot be greater than today's date.";
		String fromDateAfterToday = "03940008 The From Date cannot be greater than today's date.";


		try {
			String providerValue = providerComboEditor.getEditorValue(null).toString();
			if ((providerValue.length() == 0)) {
				if (errors == null) {
					errors = agencyRequired;
				}
			}

			String fromD = fromDate.getEditorValue(null).toString();
			// Removing dashes and spaces turns an untouched mask such as "  -  -    " into "",
			// which counts as missing.
			if (fromD.replace("-", "").replace(" ", "").length() == 0) {
				if (errors == null) {
					errors = fromDateRequired;
				} else {
					errors = errors + "\n" + fromDateRequired;
				}
			} else {
				try{
					// SimpleDateFormat is lenient by default, so an out-of-range month such as 13
					// rolls into the next year instead of failing; only text that cannot be parsed
					// at all reaches the invalid-date branch.
					Date fDate = new SimpleDateFormat("MM-dd-yyyy").parse(fromD);
					Date today = new Date();
					// today includes the current time, so a date equal to today (parsed as
					// midnight) is not after it; only later days are flagged.
					if (fDate.after(today)){
						if (errors == null) {
							errors = fromDateAfterToday;
						} else {
							errors = errors + "\n" + fromDateAfterToday;
						}
					}
				}catch(Exception e){
					if (errors == null) {
						errors = fromDateInvalid;
					} else {
						errors = errors + "\n" + fromDateInvalid;
					}
				}
			}

			String toD = this.toDate.getEditorValue(null).toString();
			if (toD.replace("-", "").replace(" ", "").length() == 0) {
				if (errors == null) {
					errors = toDateRequired;
				} else {
					errors = errors + "\n" + toDateRequired;
				}
			} else {
				try{
					Date toDate = new SimpleDateFormat("MM-dd-yyyy").parse(toD);
					Date today = new Date();
					if (toDate.after(today)){
						if (errors == null) {
							errors = toDateAfterToday;
						} else {
							errors = errors + "\n" + toDateAfterToday;
						}
					}
				}catch(Exception e){
					if (errors == null) {
						errors = toDateInvalid;
					} else {
						errors = errors + "\n" + toDateInvalid;
					}
				}
			}

			// The wait cursor is reset to the arrow in the finally block on every path, including
			// the early false return and exceptions.
			dialogShell.setCursor(dialogShell.getDisplay().getSystemCursor(SWT.CURSOR_WAIT));


	        Map<String,String> map = new HashMap<String, String>(5);

	        // This local providerId shadows the field; it is looked up again from the combo text,
	        // and the report's provider_id parameter holds the name returned by AdminUtil rather
	        // than the id.
	        String providerId = providerComboEditor.getProviderMap().get(providerValue);
	        map.put(PROVIDER_ID, AdminUtil.getReportProviderName(providerId));
	        map.put("requestedUser", getUser());
	        map.put(START_DATE, fromDate.getEditorValue(null).toString());
	        map.put(END_DATE, toDate.getEditorValue(null).toString());
	        map.put("ReportTitle","Assessment Data Entry - By Status");

            String[] selectedItems = (String[]) this.statusEditor.getValue();

            // Statuses are joined with ", " both for the STATUS parameter and for the header text;
            // for example, selections X and Y give "X, Y" and "Status: X, Y". With no selection
            // both entries are empty strings.
            if (selectedItems.length!=0) {
            	map.put(STATUS, String.join(", ", selectedItems));
            	String selectedItemsString="";
                for (String status: selectedItems) {
                	if (selectedItemsString.length()==0) {
                		selectedItemsString = status;
                	} else {
                		selectedItemsString += (", " + status);
                	}
                }
                map.put("ASSESSMENT_STATUS", "Status: " + selectedItemsString);
            } else {
                map.put("ASSESSMENT_STATUS", "");
                map.put(STATUS, "");
            }

	        map.put("providerName", providerValue);
	        map.put("providerId", providerId);


            String fromDateStr = fromDate.getEditorValue(null).toString();
            // Builds the header text by swapping dashes for slashes, for example "01-02-2023" and
            // "03-04-2023" give "01/02/2023 thru 03/04/2023".
            fromDateStr = fromDateStr.replace("-", "/");
    	    String toDateStr = toDate.getEditorValue(null).toString();
    	    toDateStr = toDateStr.replace("-", "/");

    	    String headerDate = fromDateStr + " thru " + toDateStr;
    	    map.put("dateHeader", headerDate);

	        // Validation runs on the finished map, so it sees exactly the values the report would
	        // receive.
	        if (!this.validateFields(map)) {
	            return false;
	        }

	        ReportViewerModel reportModel = new ReportViewerModel();
	        reportModel.setParameterMap(map);
	        reportModel.setCompleteReportName(reportName);
	        reportModel.setPartName(title);
	        // The data source gets the same map as the model's parameters, so both read identical
	        // values.
	        reportModel.setJrDataSource(new StatusReportJRDataSource(map));
	        reportModel.setSessionFactory(ReportUtil.getSessionFactory());

	        MultipleReportDialog dialog = MultipleReportDialog.getReportDialog();
	        dialog.setReportModel(reportModel);
	        dialog.open();
	        dialog.getShell().setFocus();

		} catch (Exception e) {
			ExceptionHandler.handleException(e, false);
		    return false;
		} finally {
			dialogShell.setCursor(dialogShell.getDisplay().getSystemCursor(SWT.CURSOR_ARROW));
		}

		return true;
	}

   /**
    * Returns null for null, blank or the untouched "  -  -    " mask, and also when parsing fails,
    * after printing the stack trace.
    */
   private Date getDateFromString(String dateString, String format) {
        Date date = null;

        if(dateString == null || dateString.trim().equals("") ||dateString.equals("  -  -    ")){
        	return null;
        }
        DateFormat df = new SimpleDateFormat(format);
        try {
            date = df.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;

        }

        return date;
    }

    /**
     * Forwards the parameter name to the editor and returns whatever value it gives.
     */
    public Object getValue(IEditor editor, String reportParamName) {
        return editor.getEditorValue(reportParamName);
    }

    /**
     * Returns "" when the value holds only dashes and spaces, for example "  -  -    "; otherwise
     * it returns the original value without trimming.
     */
    private String getFieldDateValue(String value){
        String newValue = value.trim().replace("-", " ").trim();
        if (newValue.trim().equals("")) return "";
        return value;
    }


    /**
     * True only when both dates are present and end is strictly after start; equal dates give
     * false.
     */
    private boolean validDates(Date start, Date end){
        if ( (start != null) && (end != null)){
            if (end.after(start) ) {
                return true;
            }else{
                return false;
            }
        }else{
            return false;
        }
    }

    /**
     * Uses the id of the session's USER attribute, or "SYSTEM" when no user is stored, as the
     * requestedUser report parameter.
     */
    private String getUser(){
        ISession session = SessionManager.newInstance().getSession(
                PerspectiveUtils.getCurrentPerspectiveId());

        String currentUserId = null;
        User currentUser = (User) session.getAttribute("USER");

        if (currentUser == null) {
            currentUserId = "SYSTEM";
        } else {
            currentUserId = currentUser.getId();
        }
        return currentUserId;
    }

    public int getSignatureCount() {
        return signatureCount;
    }

    public void setSignatureCount(int signatureCount) {
        this.signatureCount = signatureCount;
    }

    /**
     * Fills the status list with all abstraction status values, sorted.
     */
    public void populateStatusList() throws SearchException {

        // The field editor is cast to ListFieldEditor and its list is filled directly, bypassing
        // the empty content provider. Each status is converted with toString and then sorted in
        // natural String order, which is case-sensitive.
        ListFieldEditor statusFieldEditor = (ListFieldEditor) this.statusEditor
        .getFieldEditor(null);
    	
        Object[] statusArray = AbstractionStatus.getStatus().toArray();
        String[] list = new String[statusArray.length];
        
		int i = 0;
		for (Object object : statusArray) {
			list[i] = object.toString();
			i++;
		}
		
		Arrays.sort(list);
		statusFieldEditor.getListField().setItems(list);
        
    }
    public class PropertyEditorChangeListener implements
	PropertyChangeListener {

	/*
	 * (non-Javadoc)
	 *
	 * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
	 */
	public void propertyChange(PropertyChangeEvent pce) {
		Object oldValue = pce.getOldValue();
		Object newValue = pce.getNewValue();
	}

}


}
