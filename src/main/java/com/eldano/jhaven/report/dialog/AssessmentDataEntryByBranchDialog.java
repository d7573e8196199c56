/*
 * Builds and runs a modal SWT report dialog in which the user picks an agency (provider), one of
 * its branches, one or more assessment statuses and a From/To data-entry date range. The
 * constructor loads the project's time periods. open() builds the shell through the inner
 * ReportDialogForm, centres it and runs its own event loop until the shell is disposed. Choosing a
 * provider reloads the branch list, and status or date changes call queryEvent, which reads and
 * checks the current choices. OK calls showReportViewer, which packs the choices into a parameter
 * map, runs the form validator and opens the report viewer; the dialog closes only when that call
 * returns true.
 */
package com.eldano.jhaven.report.dialog;

import com.eldano.jhaven.admin.util.AdminBllUtil;
import com.eldano.jhaven.admin.util.AdminUtil;
import com.eldano.jhaven.app.APPPlugin;
import com.eldano.jhaven.app.exception.ExceptionHandler;
import com.eldano.jhaven.dao.dt.Branch;
import com.eldano.jhaven.dao.dt.Provider;
import com.eldano.jhaven.dao.dt.User;
import com.eldano.jhaven.report.jreports.jrimpl.StatusReportByBranchJRDataSource;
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
import org.ifmc.qms.ui.model.attribute.editor.FilteredComboBoxFieldEditor;
import org.ifmc.qms.ui.model.attribute.editor.ListEditor;
import org.ifmc.qms.ui.model.attribute.editor.ListFieldEditor;
import org.ifmc.qms.ui.util.WidgetToolkit;
import org.ifmc.qms.ui.widget.FilteredCombo;
import org.ifmc.qms.ui.widget.IWidgetSettings;
import org.ifmc.qms.ui.widget.WhiteSettings;
import org.ifmc.qms.util.DateUtils;
import org.ifmc.qms.util.LogUtils;
import org.ifmc.qms.util.PerspectiveUtils;
import org.ifmc.qms.util.ProjectUtils;

/**
 * Presents the user with the report dialog.
 * 
 */
public class AssessmentDataEntryByBranchDialog extends Dialog {
    /**
     * Agency drop-down. Its getProviderMap turns the displayed provider text into a provider ID,
     * both when the provider changes and when the report is built.
     */
    private ProviderComboBoxEditor providerComboEditor;

    /**
     * Branch drop-down. providerChangedEvent reloads it for the chosen provider, and
     * showReportViewer reads its displayed text and resolves it through getBranchMap.
     */
    private BranchComboBoxEditor branchComboEditor;

    /**
     * Start of the data-entry range. Its value is read as text that queryEvent parses with the
     * MM-dd-yyyy pattern, and each change fires statusListener.
     */
    private ReportDateEditor fromDate;

    /**
     * End of the data-entry range. It is read and listened to the same way as fromDate.
     */
    private ReportDateEditor toDate;

    /**
     * Multi-select, required status list. Its value is cast to String[] wherever it is read.
     */
    private ListEditor statusEditor;

    /**
     * Created in open(). It is null until then, so the listeners, showReportViewer and
     * validateFields only work once open() has run.
     */
    private Shell dialogShell;

    /**
     * Stored as Integer widget data on the OK and Cancel buttons. ButtonSelectionListener switches
     * on these values.
     */
    final static int OK_BTN = 0;

    final static int CANCEL_BTN = 1;

    /**
     * One listener shared by both buttons. It tells them apart by the Integer stored in each
     * button's data.
     */
    private ButtonSelectionListener btnSelListener = new ButtonSelectionListener();

    /**
     * Full report name handed to the ReportViewerModel.
     */
    private String reportName;

    /**
     * Used both as the shell text and as the report viewer's part name.
     */
    private String title;

    /**
     * Used only by getSignatureCount and setSignatureCount. It defaults to 12.
     */
    private int signatureCount = 12;

    /**
     * Time periods of the current project, loaded once in initData.
     */
    private Collection<TimePeriod> timePeriodList;

    /**
     * Keys into the parameter map built in showReportViewer and read back in validateFields. Under
     * PROVIDER_ID that map holds the report provider name, not the raw ID.
     */
    private static String PROVIDER_ID = "provider_id";

    private static String BRANCH_ID = "branchId";

    private static String START_DATE = "start_date";

    private static String END_DATE = "end_date";

    private static String STATUS = "status";

    /**
     * Display strings built by comboBoxDisplayValue, in the same order as timePeriodList.
     */
    private List<String> timePeriodDisplay;

    /**
     * Provider ID of the last provider picked, set in providerChangedEvent. showReportViewer looks
     * up its own local ID and does not read this field.
     */
    private String providerId = "";

    /**
     * Maps each provider's display text to its ID the first time that provider is chosen. An entry
     * that is already present is never overwritten.
     */
    private Map<String, String> providerMap = new HashMap<String, String>();

    /**
     * Two-column client composite created in createClientArea. Every editor is placed on it.
     */
    Composite comp;

    /**
     * Layout data for the branch combo. createClientArea sets its width hint to 230 before the
     * combo is created.
     */
    private WidgetGridData branchEditorGridData = DialogFactoryImpl.eINSTANCE
            .createWidgetGridData();

    /**
     * Shared by the status list and both date editors, so a change in any of them reruns
     * queryEvent.
     */
    PropertyChangeListener statusListener = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent event) {
            queryEvent();
        }
    };

    /**
     * Hooked to the provider combo so that a new provider reloads the branches.
     */
    PropertyChangeListener newProviderListener = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent event) {
            providerChangedEvent();
        }
    };

    PropertyChangeListener newBranchListener = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent event) {
            System.out.println("Test");
        }
    };

    /**
     * Maps the displayed provider text to its ID, loads that Provider and hands it to the branch
     * editor, then runs queryEvent. A failure while loading the provider is reported through
     * ExceptionHandler but does not stop queryEvent from running. Any other exception, such as a
     * null combo value reaching toString, is only printed.
     */
    private void providerChangedEvent() {
        // when a new provider is selected, update the branch list
        try {
            String providerValue = providerComboEditor.getEditorValue(null)
                    .toString();
            providerId = providerComboEditor.getProviderMap().get(
                    providerValue);
            System.out.println("Provider changed to: " + providerId);

            // The first ID seen for a display text is kept, so reselecting the same provider
            // leaves the map unchanged.
            if (!providerMap.containsKey(providerValue)) {
                providerMap.put(providerValue, providerId);
            }
            // update the branch list
            try {
                Provider p = AdminBllUtil.getProviderFromID(providerId);
                branchComboEditor.setProvider(p);
                // fireListChange comes after setProvider so the combo re-reads its items for the
                // new provider.
                branchComboEditor.fireListChange();
            } catch (Exception e) {

                ExceptionHandler.handleException(e, true);
            }

            queryEvent();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the selected statuses (logging each under "pvw"), the provider, the branch and both
     * dates. It returns at the first missing piece: an empty provider, an empty branch, or a date
     * pair that validDates rejects. It changes no fields, and any exception is printed and
     * swallowed.
     */
    private void queryEvent() {
        try {
            String[] selectedItems = (String[]) statusEditor.getValue();
            for (String status : selectedItems) {
                LogUtils.log("selected status: " + status, "pvw");
            }
            
            String providerValue = providerComboEditor.getEditorValue(null)
                    .toString();

            String branchValue = (String) branchComboEditor.getValue();

            // A date that is blank, still the unfilled mask, or does not match MM-dd-yyyy comes
            // back null. validDates treats null as not filled in.
            Date start = getDateFromString(fromDate.getEditorValue(null)
                    .toString(), "MM-dd-yyyy");

            Date end = getDateFromString(toDate.getEditorValue(null).toString(),
                    "MM-dd-yyyy");

            // without a provider and a branch there is nothing to query
            if (providerValue == null || providerValue.equals("")) {
                return;
            } else {
                if (branchValue == null || branchValue.equals("")) {
                    return;
                }
            }
            if (!validDates(start, end)) {
                return;
            }
        } catch (Exception ec) {
            ec.printStackTrace();
        }
    }

    /**
     * Formats a time period as "start - end (version)" with both dates in MM/dd/yyyy form. The
     * casts require the period's start and end dates to be XMLCalendar instances; any other type
     * throws ClassCastException.
     */
    private String comboBoxDisplayValue(TimePeriod tp) {
        XMLCalendar startDate = (XMLCalendar) tp.getStartDate();
        XMLCalendar endDate = (XMLCalendar) tp.getEndDate();
        return DateUtils.getDate(startDate.getDate(), "MM/dd/yyyy") + " - "
                + DateUtils.getDate(endDate.getDate(), "MM/dd/yyyy") + " ("
                + tp.getVersion().toString() + ")";
    }

    /**
     * Loads the time periods at construction time, before open(), so the current project must
     * already be resolvable when the dialog is created.
     */
    public AssessmentDataEntryByBranchDialog(Shell parentShell,
            final String reportName, final String title) {
        super(parentShell);
        this.reportName = reportName;
        this.title = title;
        initData();
    }

    /**
     * Produces exactly one display string per time period, in iteration order.
     */
    private void initData() {
        this.timePeriodList = ProjectUtils
                .getTimePeriodsForCurrentProject(APPPlugin.appName());
        this.timePeriodDisplay = new ArrayList<String>();
        for (TimePeriod tp : timePeriodList) {
            timePeriodDisplay.add(comboBoxDisplayValue(tp));
        }
    }

    /**
     * Blocks the caller. It builds the shell, centres it, opens it and pumps the display's events
     * until the shell is disposed by the X button, by Cancel, or by a successful OK.
     */
    public void open() {
        dialogShell = new Shell(getParent(), SWT.TITLE | SWT.MODELESS | SWT.CLOSE
                | SWT.BORDER | SWT.APPLICATION_MODAL);

        final Display display = getParent().getDisplay();

        WhiteSettings setting = new WhiteSettings();
        GridLayout layout = new GridLayout();

        dialogShell.setLayout(layout);

        setting.setupControl(dialogShell);

        // createClientArea assigns comp and every editor field, so no event handler can work
        // before this call.
        ReportDialogForm reportDialogForm = new ReportDialogForm();
        reportDialogForm.createControl(dialogShell, setting);

        // Resize the dialog to cover the size needed by the dialog shell.
        // This will effectively center the dialog.
        dialogShell.pack();
        // Centres the shell on the primary monitor using its preferred size. For example, a
        // 1920-pixel-wide screen and a 500-pixel-wide dialog give x = (1920 - 500) / 2 = 710.
        Point size = dialogShell.computeSize(SWT.DEFAULT, SWT.DEFAULT, true);
        Rectangle screenSize = display.getPrimaryMonitor().getBounds();
        int x = (screenSize.width - size.x) / 2;
        int y = (screenSize.height - size.y) / 2;
        dialogShell.setLocation(x, y);

        dialogShell.setText(this.title);
        dialogShell.open();

        // Listens for the 'X' button on the dialog
        dialogShell.addListener(SWT.Close, new Listener() {
            // Disposing the shell ends the event loop below, which returns control from open().
            public void handleEvent(Event event) {
                dialogShell.setVisible(false);
                dialogShell.dispose();
            }
        });

        // The local event loop dispatches pending events, such as button clicks, and sleeps when
        // there are none.
        while (!dialogShell.isDisposed()) {
            if (!display.readAndDispatch()) {
                display.sleep();
            }
        }
    }

    /**
     * Lays out the dialog content in a two-column grid, wires the value-change and accessibility
     * listeners, and fills the status list from AbstractionStatus.
     */
    class ReportDialogForm extends DefaultForm {

        protected Control createClientArea(Composite parent,
                IWidgetSettings settings) {
            String agency = "Agency";
            String branch = "Branch";
            String status = "Status*";

            ISession session = SessionManager.newInstance().getSession(
                    PerspectiveUtils.getCurrentPerspectiveId());

            // Only when the session attribute is exactly "true" (case-sensitive) are the labels
            // replaced by longer screen-reader instructions. validateFields checks the same
            // attribute without regard to case.
            String enable508 = (String) session.getAttribute("enable508features");
            if (StringUtils.equals(enable508, Boolean.TRUE.toString())) {
                agency = "Agency drop down.  Use up or down \narrows to select an Agency.  ";
                branch = "Branch drop down.  Use up or down \narrows to select a Branch.  ";
                status = "Status list.  Use up or down arrows \nto select a status.  *";

            }

            comp = new Composite(parent, settings.getStyle("Composite.Style"));
            settings.setupControl(comp);

            GridLayout gridLayout = new GridLayout(/* columns= */2, false);
            gridLayout.marginLeft = 20;
            gridLayout.marginRight = 20;
            comp.setLayout(gridLayout);

            GridData gridData = new GridData();

            Label requiredLabel = WidgetToolkit.createLabel(comp,
                    "* = Required Field", 2);
            GridData requiredLabelData = (GridData) requiredLabel
                    .getLayoutData();
            // Spanning both columns puts the required-field note on its own row above the editors.
            requiredLabelData.horizontalSpan = 2;
            settings.setupControl(requiredLabel);
            // agency editor (provider drop-down)
            WidgetGridData editorGridData = DialogFactoryImpl.eINSTANCE
                    .createWidgetGridData();
            editorGridData.setWidthHint(230);
            providerComboEditor = new ProviderComboBoxEditor();
            providerComboEditor.create(comp, agency, true,
                    null, editorGridData);

            // listen for new provider combo values
            providerComboEditor.getInput().addValueChangeListener(
                    newProviderListener);

            // branch editor
            branchEditorGridData.setWidthHint(230);
            branchComboEditor = new BranchComboBoxEditor();
            branchComboEditor.create(comp, branch, true, null, branchEditorGridData);

            // listen for new branch combo values
            branchComboEditor.getInput().addValueChangeListener(
                    newBranchListener);

            // Gives screen readers a fixed name for the branch combo, whatever its visible label
            // says.
            branchComboEditor.getFieldEditor(comp).getAccessible()
                    .addAccessibleListener(new AccessibleAdapter() {

                        public void getName(AccessibleEvent event) {
                            event.result = "Branch drop down combo box.";
                        }
                    });

            // Status editor
            statusEditor = new ListEditor(settings);
            statusEditor.setLabelText(status);
            statusEditor.setSingleSelection(false);
            statusEditor.setRequired(true);

            // The content provider returns no elements, so the items come only from
            // populateStatusList, which writes them straight into the list widget. The empty value
            // is an empty String[], which matches the String[] cast used wherever the value is
            // read.
            statusEditor.setInput(new DefaultComboBoxValueAdapter() {
                public Object defaultEmptyValue() {
                    return new String[0];
                }

                protected IListContentProvider createListContentProvider(
                        Object object) {
                    return new DefaultAttributeListContentProvider() {
                        public Object[] getElements(Object inputElement) {
                            return new Object[0];
                        }
                    };
                }

            });

            Control statusEditorCtrl[] = statusEditor.getFieldEditor(comp)
                    .getControls(comp);

            gridData.heightHint = 60;

            // The control at index 1 is cast to an SWT List so it can take a 60-pixel height hint.
            // The cast fails if the field editor returns its controls in a different order.
            org.eclipse.swt.widgets.List list = (org.eclipse.swt.widgets.List) statusEditorCtrl[1];
            list.setLayoutData(gridData);

            statusEditor.getInput().addValueChangeListener(statusListener);

            try {
                // A failure while loading statuses is reported without aborting the build of the
                // dialog. In that case the list stays empty.
                populateStatusList();
            } catch (Throwable t) {
                ExceptionHandler.handleException(t, false);
            }

            // Creates the 'Data Entry Date' Group
            ReportGroup reportGroup = new ReportGroup();
            WidgetGridData reportGroupData = DialogFactoryImpl.eINSTANCE
                    .createWidgetGridData();
            reportGroupData.setHorizontalAlignment(SWT.FILL);
            reportGroupData.setHorizontalSpan(2);
            reportGroupData.setVerticalAlignment(GridData.CENTER);
            // The date editors sit inside a centred ReportComposite within the "Data Entry Date"
            // group, and the group spans both columns.
            Composite reportGroupComposite = reportGroup.create(comp,
                    "Data Entry Date", true, null, reportGroupData);

            ReportComposite reportWidget = new ReportComposite();
            WidgetGridData compositeGrid = DialogFactoryImpl.eINSTANCE
                    .createWidgetGridData();
            compositeGrid.setHorizontalAlignment(SWT.CENTER);
            compositeGrid.setHorizontalSpan(2);
            compositeGrid.setVerticalAlignment(GridData.CENTER);

            Composite reportComposite = reportWidget.create(
                    reportGroupComposite, "Report Widget", true, null,
                    compositeGrid);

            fromDate = new ReportDateEditor();
            fromDate.create(reportComposite, "From", true, null, null);
            fromDate.setRequired(true);
            // Date changes also rerun queryEvent, through the listener shared with the status
            // list.
            fromDate.getInput().addValueChangeListener(statusListener);

            toDate = new ReportDateEditor();
            toDate.create(reportComposite, "To", true, null, null);
            toDate.setRequired(true);
            toDate.getInput().addValueChangeListener(statusListener);

            Composite buttonInfo = new Composite(comp, SWT.NONE);

            gridData = new GridData(GridData.CENTER, GridData.CENTER, true,
                    true);
            gridData.horizontalSpan = 2;
            buttonInfo.setLayoutData(gridData);

            RowLayout buttonRowLayout = new RowLayout();
            buttonRowLayout.spacing = 5;
            buttonInfo.setLayout(buttonRowLayout);
            settings.setupControl(buttonInfo);

            // Creates the popup 'OK' button
            Button okButton = new Button(buttonInfo, settings
                    .getStyle("Button.Style"));
            settings.setupControl(okButton);
            okButton.setText("&OK");
            // ButtonSelectionListener switches on this Integer. It must stay in step with OK_BTN
            // and CANCEL_BTN.
            okButton.setData(new Integer(OK_BTN));
            RowData rowData = new RowData();
            rowData.width = 60;
            okButton.setLayoutData(rowData);
            okButton.addSelectionListener(btnSelListener);

            okButton.getAccessible().addAccessibleListener(
                    new AccessibleAdapter() {

                        public void getName(AccessibleEvent event) {
                            event.result = "OK button.  Press space bar to generate the report.";
                        }
                    });
            // Creates the popup 'Cancel' button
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
                            event.result = "Cancel button.  Press space bar to cancel this process and close the dialog.";
                        }
                    });
            // Pressing Enter in the dialog triggers OK.
            dialogShell.setDefaultButton(okButton);

            return comp;
        }
    }

    /**
     * OK closes the dialog only when showReportViewer returns true, so a validation error or other
     * failure keeps the dialog open for correction. Cancel closes it at once. A button whose data
     * is not an Integer would throw on the cast.
     */
    class ButtonSelectionListener extends SelectionAdapter {
        public void widgetSelected(
                SelectionEvent selectionEvent) {
            Button b = (Button) selectionEvent.widget;

            Integer value = (Integer) b.getData();
            switch (value.intValue()) {
            case OK_BTN:
                if (showReportViewer())
                    dialogShell.close();
                break;
            case CANCEL_BTN:
                dialogShell.close();
                break;
            }
        }
    }

    /**
     * Given the input form parameters, use the form validation engine to ensure
     * that the fields are correct.
     * 
     * @param params
     * @return true if validation succeeded, and false if validation has failed
     */
    private boolean validateFields(Map<String, Object> params) {
        try {

            // Each parameter is wrapped as typed FormData under the REPORTS_* key the validator
            // checks. The dates pass through getFieldDateValue, so an unfilled mask is sent as ""
            // instead of dashes and spaces. The initial capacity of 3 does not limit the map,
            // which receives five entries.
            Map<String, FormData> authParams = new HashMap<String, FormData>(3);
            authParams.put("REPORTS_PROVIDER", new FormData(
                    new SingleData(params.get(PROVIDER_ID), DataTypes.Type.String)));
            authParams.put("REPORTS_BRANCH", new FormData(
                    new SingleData(params.get(BRANCH_ID), DataTypes.Type.String)));
            authParams.put("REPORTS_FROM_DATE", new FormData(
                    new SingleData(getFieldDateValue((String) params
                            .get(START_DATE)), DataTypes.Type.Date)));
            authParams.put("REPORTS_TO_DATE", new FormData(
                    new SingleData(getFieldDateValue((String) params.get(END_DATE)),
                            DataTypes.Type.Date)));
            authParams.put("REPORTS_STATUS", new FormData(
                    new SingleData(params.get(STATUS), DataTypes.Type.String)));

            FormValidator validator = FormValidatorFactory.createValidator();
            List<ValidationError> errors = validator.validate(authParams);

            // All errors are joined as "code message" lines separated by newlines, with none after
            // the last, and shown together in one error box.
            if (errors.size() > 0) {

                StringBuffer sb = new StringBuffer(0);
                for (int i = 0; i < errors.size(); i++) {
                    ValidationError error = errors.get(i);
                    sb.append(error.getCode() + " " + error.getMessage());
                    if (i != errors.size() - 1) {
                        sb.append("\n");
                    }
                }

                ISession session = SessionManager.newInstance().getSession(
                        PerspectiveUtils.getCurrentPerspectiveId());

                String enable508 = (String) session
                        .getAttribute("enable508features");
                // With 508 features on (any case of "true"), the dialog is hidden while the error
                // box shows. It is then shown again and reactivated so focus returns to it.
                if (Boolean.TRUE.toString().equalsIgnoreCase(enable508)) {
                    dialogShell.setVisible(false);
                    MessageDialog.setDefaultImage(null);
                    MessageDialog.openError(dialogShell, "Error(s)", sb
                            .toString());
                    dialogShell.setVisible(true);
                    dialogShell.forceActive();
                } else {
                    MessageDialog.setDefaultImage(null);
                    MessageDialog.openError(dialogShell, "Error(s)", sb
                            .toString());
                }
                return false;
            }
        } catch (ExpressionEngineException e) {
            // INFO-severity exceptions are not reported. Any ExpressionEngineException, reported
            // or not, makes the method return true, so the report goes ahead.
            if (!e.getSeverity().equals(ExpressionEngineException.Severity.INFO)) {
                ExceptionHandler.handleException(e, false);
            }
            return true;
        }
        return true;
    }

    /**
     * Builds the report parameter map from the widgets, validates it, and opens the shared
     * MultipleReportDialog with a StatusReportByBranchJRDataSource over the same map. It returns
     * false on validation errors or on any exception, which is reported through ExceptionHandler,
     * and true once the viewer has opened. The wait cursor set here is reset to the arrow in
     * finally on every path.
     */
    private boolean showReportViewer() {

        try {
            // get selected provider
            String providerValue = providerComboEditor.getEditorValue(null)
                    .toString();

            // get selected branch
            FilteredCombo branchCombo = ((FilteredComboBoxFieldEditor) branchComboEditor
                    .getFieldEditor(null)).getFilteredCombo();
            // The branch is read from the combo's visible text rather than its value, so the
            // literal "All" entry can be recognised.
            String branchText = branchCombo.getText();

            dialogShell.setCursor(dialogShell.getDisplay().getSystemCursor(
                    SWT.CURSOR_WAIT));

            Map<String, Object> map = new HashMap<String, Object>(5);

            // get provider ID
            String providerId = providerComboEditor.getProviderMap()
                    .get(providerValue);
            // This local providerId shadows the field. PROVIDER_ID receives the report provider
            // name derived from the ID, while the raw ID is stored under "providerId".
            map.put(PROVIDER_ID, AdminUtil.getReportProviderName(providerId));

            map.put("requestedUser", getUser());

            map.put(START_DATE, fromDate.getEditorValue(null).toString());

            map.put(END_DATE, toDate.getEditorValue(null).toString());

            map.put("ReportTitle", "Assessment Data Entry - By Branch");

            String[] selectedItems = (String[]) statusEditor.getValue();

            // Statuses are stored twice: under STATUS as a comma list for validation and the data
            // source, and under ASSESSMENT_STATUS with a "Status: " prefix for the header. For
            // example, {A, B} gives "A, B" and "Status: A, B". With nothing selected, both entries
            // are "".
            if (selectedItems.length != 0) {
                map.put(STATUS, String.join(", ", selectedItems));

                String selectedItemsString = "";
                // Builds the same ", "-joined text as String.join above, without the trailing
                // separator.
                for (String status : selectedItems) {
                    if (selectedItemsString.length() == 0) {
                        // first one
                        selectedItemsString = status;
                    } else {
                        selectedItemsString = selectedItemsString + ", "
                                + status;
                    }

                }

                map.put("ASSESSMENT_STATUS", "Status: " + selectedItemsString);
            } else {
                // empty
                map.put("ASSESSMENT_STATUS", "");
                map.put(STATUS, "");
            }

            // pass in provider name
            map.put("providerName", providerValue);
            map.put("providerId", providerId);

            // display branch ID in report header
            String branchId = "";
            Branch br = null;
            // Empty branch text gives branchId "" and branch null. "All" in any case gives "All"
            // with branch null. Any other text is looked up in the branch map; a match sets
            // BRANCH_ID to the report branch name and displayBranchID to "branchId - stateCode",
            // while unknown text leaves "" and null.
            if (branchText != null && branchText.length() > 0) {
                if (branchText.equalsIgnoreCase("All")) {
                    branchId = "All";
                } else {
                    br = branchComboEditor.getBranchMap()
                            .get(branchText);

                    if (br != null) {
                        branchId = AdminUtil.getReportBranchName(br.getId());
                        map.put("displayBranchID", br.getBranchId() + " - "
                                + br.getStateCode());
                    }
                }

            }
            map.put(BRANCH_ID, branchId);
            map.put("branch", br);

            String fromDateStr = fromDate.getEditorValue(null)
                    .toString();
            // Dashes become slashes for the header, so two MM-dd-yyyy values are shown as
            // "MM/dd/yyyy thru MM/dd/yyyy".
            fromDateStr = fromDateStr.replace("-", "/");
            String toDateStr = toDate.getEditorValue(null).toString();
            toDateStr = toDateStr.replace("-", "/");
            String headerDate = fromDateStr + " thru " + toDateStr;
            map.put("dateHeader", headerDate);

            // Validation runs after the whole map is built and before any report object is
            // created, so a rejected form opens no viewer.
            if (!validateFields(map)) {
                return false;
            }

            ReportViewerModel reportModel = new ReportViewerModel();
            reportModel.setParameterMap(map);
            reportModel.setCompleteReportName(this.reportName);
            reportModel.setPartName(title);
            // The data source receives the same map that the model uses as its parameters.
            reportModel
                    .setJrDataSource(new StatusReportByBranchJRDataSource(map));
            reportModel.setSessionFactory(ReportUtil.getSessionFactory());

            // getReportDialog returns a shared dialog. The model is set before open() so the
            // dialog shows this report.
            MultipleReportDialog dialog = MultipleReportDialog
                    .getReportDialog();
            dialog.setReportModel(reportModel);
            dialog.open();
            dialog.getShell().setFocus();
        } catch (Exception e) {
            ExceptionHandler.handleException(e, false);
            return false;
        } finally {
            dialogShell.setCursor(dialogShell.getDisplay().getSystemCursor(
                    SWT.CURSOR_ARROW));
        }

        return true;
    }

    /**
     * Returns null for null, blank, or the unfilled "  -  -    " mask, and also for text that
     * fails to parse. SimpleDateFormat is lenient by default, so out-of-range fields roll over
     * instead of failing; a month of 13, for example, moves into the next year.
     */
    private Date getDateFromString(String dateString, String format) {
        if (dateString == null || dateString.trim().equals("")
                || dateString.equals("  -  -    ")) {
            return null;
        }
        Date date = null;
        DateFormat df = new SimpleDateFormat(format);
        try {
            date = df.parse(dateString);
        } catch (ParseException e) {
            return null;
        }
        return date;
    }

    /**
     * Passes the report parameter name straight to the editor and returns whatever the editor
     * produces.
     */
    public Object getValue(IEditor editor, String reportParamName) {
        return editor.getEditorValue(reportParamName);
    }

    /**
     * Returns "" when value holds only dashes and whitespace; otherwise it returns the original,
     * untrimmed value. For example, "  -  -    " becomes "". A null value throws
     * NullPointerException.
     */
    private String getFieldDateValue(String value) {
        // an unfilled date mask (only dashes and spaces) counts as empty
        String newValue = value.trim().replace("-", " ").trim();
        if (newValue.trim().equals("")) {
            return "";
        }
        return value;
    }

    /**
     * Accepts the range only when both dates are present and end is on or after start. Equal dates
     * count as a one-day range. A null date, or an end before start, gives false.
     */
    private boolean validDates(Date start, Date end) {
        if (start == null || end == null) {
            // dates not filled out - cant look up on dates
            return false;
        } else {
            if (end.after(start)) {
                return true;
            } else if (end.equals(start)) {
                // both dates selected are the same, so report on that
                // 1 day
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Returns the ID of the session's "USER", or "SYSTEM" when no user is stored. showReportViewer
     * passes the result as requestedUser.
     */
    private String getUser() {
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
     * Converts every AbstractionStatus to text, sorts the strings alphabetically, and sets them as
     * the SWT list's items, bypassing the adapter's empty content provider. It must be called
     * after createClientArea has created statusEditor; before that, the field is null.
     */
    public void populateStatusList() throws SearchException {

        ListFieldEditor lfe = (ListFieldEditor) statusEditor
                .getFieldEditor(null);

        Object[] statusArray = AbstractionStatus.getStatus().toArray();
        String[] list = new String[statusArray.length];

        int index = 0;
        for (Object s : statusArray) {
            list[index] = s.toString();
            index++;
        }

        Arrays.sort(list);

        lfe.getListField().setItems(list);

    }

    public class PropertyEditorChangeListener implements PropertyChangeListener {
        @Override
        public void propertyChange(PropertyChangeEvent pce) {
            pce.getOldValue();
            pce.getNewValue();
        }

    }
}
