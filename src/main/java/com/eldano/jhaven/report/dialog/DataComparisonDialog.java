package com.eldano.jhaven.report.dialog;

import com.eldano.jhaven.report.jreports.jrimpl.DataComparisonReportJRDataSource;
import com.eldano.jhaven.report.util.ReportUtil;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.xml.type.internal.XMLCalendar;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.ifmc.qms.report.ui.views.ReportViewerModel;

public class DataComparisonDialog extends org.eclipse.swt.widgets.Dialog
{
	private ProviderComboBoxEditor providerComboEditor;
	private org.ifmc.qms.report.dialog.widget.ReportDateEditor fromDateEditor;
	private org.ifmc.qms.report.dialog.widget.ReportDateEditor toDateEditor;
	
	private org.eclipse.swt.widgets.Shell dialogShell;
	static final int OK_BTN = 0, CANCEL_BTN = 1;
	
	private ButtonSelectionListener btnSelListener = new ButtonSelectionListener();
	private java.lang.String reportName;
    private java.lang.String title;
    
	private int signatureCount = 12; // default is 12 signature locations
    
    private java.util.Collection<org.ifmc.qms.project.TimePeriod> timePeriodList;
    
    private static String PROVIDER_ID = "provider_id";
    private static String START_DATE = "start_date";
    private static String END_DATE = "end_date";
    
	private List<String> timePeriodDisplay;
	private String providerId = "";
	private Map<String, String> providerMap = new HashMap<String, String>();	
	private final org.ifmc.qms.session.ISession session = org.ifmc.qms.session.SessionManager
	.newInstance().getSession(
			org.ifmc.qms.util.PerspectiveUtils.getCurrentPerspectiveId());	
	private final boolean enableAccessibility = org.apache.commons.lang.BooleanUtils
			.toBoolean((String) session.getAttribute("enable508features"));
	
    PropertyChangeListener statusListener = new PropertyChangeListener()
    {
    	public void propertyChange(PropertyChangeEvent event)
    	{
    		queryEvent();	
    	}
     };
	
     PropertyChangeListener newProviderListener = new PropertyChangeListener()
     {

 		public void propertyChange(PropertyChangeEvent event) {
 			providerChangedEvent();
 			 
 		}
     	
     };
     
     private void providerChangedEvent()
     {
    	 String providerValue = this.providerComboEditor.getEditorValue(null).toString(); 
    	 this.providerId = this.providerComboEditor.getProviderMap().get(providerValue);
    	 System.out.println("Provider changed to: " + this.providerId);
    	 if(!this.providerMap.containsKey(providerValue))
    	  this.providerMap.put(providerValue, this.providerId);
    	 queryEvent();	 
     }
     
     private void queryEvent()
     {
    	 String providerValue = this.providerComboEditor.getEditorValue(null).toString(); 
    		 Date start = getDateFromString(fromDateEditor.getEditorValue(null).toString(),"MM-dd-yyyy");
    		 Date end = getDateFromString(toDateEditor.getEditorValue(null).toString(),"MM-dd-yyyy");
    		 
    		 if(providerValue!=null && !providerValue.equals(""))
    		 {
	    		if(validDates(start, end))
	    		{
		    	 }
    		}
     }
     

 	private String comboBoxDisplayValue(org.ifmc.qms.project.TimePeriod tp) {
		XMLCalendar startDate = (XMLCalendar) tp.getStartDate();
		XMLCalendar endDate = (XMLCalendar) tp.getEndDate();
		return org.ifmc.qms.util.DateUtils.getDate(startDate.getDate(),
				"MM/dd/yyyy")
				+ " - "
				+ org.ifmc.qms.util.DateUtils.getDate(endDate.getDate(),
						"MM/dd/yyyy")
				+ " (" + tp.getVersion().toString() + ")";
	}
	
	/**
	 * Instantiates a new data comparison dialog.
	 * 
	 * @param parentShell
	 *            the parent shell
	 * @param reportName
	 *            the report name
	 * @param title
	 *            the dialog title
	 */
	public DataComparisonDialog(org.eclipse.swt.widgets.Shell parentShell, java.lang.String reportName, java.lang.String title)
	{
		super(parentShell);
		
		this.reportName = reportName;
		this.title = title;
		initData();
	}
	
    private void initData() 
    {
		timePeriodList = org.ifmc.qms.util.ProjectUtils.getTimePeriodsForCurrentProject(com.eldano.jhaven.app.APPPlugin.appName());
		timePeriodDisplay = new java.util.ArrayList<String>();
		for (org.ifmc.qms.project.TimePeriod tp : timePeriodList) {
			timePeriodDisplay.add(comboBoxDisplayValue(tp));
		}    	  	  	  	
    }    
    
	/**
	 * Creates and opens the dialog shell and runs its event loop until the shell is disposed.
	 */
	public void open()
	{
		dialogShell = new org.eclipse.swt.widgets.Shell(this.getParent(),org.eclipse.swt.SWT.DIALOG_TRIM | org.eclipse.swt.SWT.APPLICATION_MODAL);

		final org.eclipse.swt.widgets.Display display = this.getParent().getDisplay();
		org.ifmc.qms.ui.widget.IWidgetSettings setting = new org.ifmc.qms.ui.widget.WhiteSettings();

		org.eclipse.swt.layout.GridLayout layout = new org.eclipse.swt.layout.GridLayout();
		dialogShell.setLayout(layout);
		setting.setupControl(dialogShell);

		ReportDialogForm reportDialogForm = new ReportDialogForm();
		reportDialogForm.createControl(this.dialogShell, setting);

		dialogShell.pack();
		org.eclipse.swt.graphics.Point size = dialogShell.computeSize(org.eclipse.swt.SWT.DEFAULT, org.eclipse.swt.SWT.DEFAULT, true);
		org.eclipse.swt.graphics.Rectangle screenSize = display.getPrimaryMonitor().getBounds();
		int x = ((screenSize.width - size.x) / 2);
		int y = ((screenSize.height - size.y) / 2);
		dialogShell.setLocation(x, y);

		dialogShell.setText(this.title);

		dialogShell.open();
		dialogShell.addListener(org.eclipse.swt.SWT.Close,new org.eclipse.swt.widgets.Listener()
		{	
			public void handleEvent(org.eclipse.swt.widgets.Event event){
				dialogShell.setVisible(false);
				dialogShell.dispose();	
				
			}
		});
		while(!dialogShell.isDisposed()){
			if(!display.readAndDispatch()){
				display.sleep();
			}

		}
	}
	class ReportDialogForm extends org.ifmc.qms.ui.forms.DefaultForm
	{
		
		protected org.eclipse.swt.widgets.Control createClientArea(org.eclipse.swt.widgets.Composite parent, org.ifmc.qms.ui.widget.IWidgetSettings settings)
		{
			String agency = "Agency";
			org.ifmc.qms.session.ISession session = org.ifmc.qms.session.SessionManager
			.newInstance().getSession(
					org.ifmc.qms.util.PerspectiveUtils.getCurrentPerspectiveId());
			String enable508 = (String) session
			.getAttribute("enable508features");

			if (org.apache.commons.lang.StringUtils.equals(enable508, java.lang.Boolean.TRUE.toString())) {
				agency = "Agency drop down.  Use up or down \narrows to select an Agency.  ";
			}
			
			org.eclipse.swt.widgets.Composite comp = new org.eclipse.swt.widgets.Composite(parent, settings.getStyle("Composite.Style"));
			settings.setupControl(comp);
	
			org.eclipse.swt.layout.GridLayout gridLayout = new org.eclipse.swt.layout.GridLayout(2, false);
			gridLayout.marginLeft = 20;
			gridLayout.marginRight = 20;
			comp.setLayout(gridLayout);
	
			org.eclipse.swt.layout.GridData gridData = new org.eclipse.swt.layout.GridData();
	
			
			org.eclipse.swt.widgets.Label requiredLabel = org.ifmc.qms.ui.util.WidgetToolkit.createLabel(comp,"* = Required Field", 2);
			org.eclipse.swt.layout.GridData requiredLabelData = (org.eclipse.swt.layout.GridData)requiredLabel.getLayoutData();
			requiredLabelData.horizontalSpan=2;
			settings.setupControl(requiredLabel);
			
			org.ifmc.qms.dialog.WidgetGridData organizationEditorGridData = org.ifmc.qms.dialog.impl.DialogFactoryImpl.eINSTANCE.createWidgetGridData();
			 organizationEditorGridData.setWidthHint(230);
			providerComboEditor = new ProviderComboBoxEditor();
	        providerComboEditor.create(comp, agency, true, null, organizationEditorGridData);
	        providerComboEditor.getInput().addValueChangeListener(newProviderListener);		
	        
	 		org.ifmc.qms.report.dialog.widget.ReportGroup reportGroup = new org.ifmc.qms.report.dialog.widget.ReportGroup();
	 		
	 		org.ifmc.qms.dialog.WidgetGridData reportGroupData = org.ifmc.qms.dialog.impl.DialogFactoryImpl.eINSTANCE
			.createWidgetGridData();
	 		reportGroupData.setHorizontalAlignment(SWT.FILL);
	 		reportGroupData.setHorizontalSpan(2);
	 		reportGroupData .setVerticalAlignment(SWT.CENTER);
	       

	        Composite reportGroupComposite = reportGroup.create(comp, "Data Entry Date", true, null, reportGroupData );
	        org.ifmc.qms.report.dialog.widget.ReportComposite reportWidget = new org.ifmc.qms.report.dialog.widget.ReportComposite();
	        org.ifmc.qms.dialog.WidgetGridData compositeGrid = org.ifmc.qms.dialog.impl.DialogFactoryImpl.eINSTANCE
			.createWidgetGridData();
	        compositeGrid.setHorizontalAlignment(SWT.CENTER);
	        compositeGrid.setHorizontalSpan(2);
	        compositeGrid.setVerticalAlignment(SWT.CENTER);
	       

	        Composite reportComposite = reportWidget.create(reportGroupComposite, "Report Widget", true, null, compositeGrid);
                     
            fromDateEditor = new org.ifmc.qms.report.dialog.widget.ReportDateEditor();
			fromDateEditor.create(reportComposite, "From", true, null, null);
			fromDateEditor.setRequired(true);
			fromDateEditor.getInput().addValueChangeListener(statusListener);

			toDateEditor = new org.ifmc.qms.report.dialog.widget.ReportDateEditor();
			toDateEditor.create(reportComposite, "To", true, null, null);
			toDateEditor.setRequired(true);
			toDateEditor.getInput().addValueChangeListener(statusListener);
		
			org.eclipse.swt.widgets.Composite buttonInfo = new Composite(comp, SWT.NONE);
			gridData = new org.eclipse.swt.layout.GridData(SWT.CENTER,
					SWT.CENTER,	true, true);
			gridData.horizontalSpan = 2;
			buttonInfo.setLayoutData(gridData);
			org.eclipse.swt.layout.RowLayout buttonRowLayout = new org.eclipse.swt.layout.RowLayout();
			buttonRowLayout.spacing = 5;
			buttonInfo.setLayout(buttonRowLayout);
             settings.setupControl(buttonInfo);
            		
            org.eclipse.swt.widgets.Button okButton = new org.eclipse.swt.widgets.Button(buttonInfo, settings.getStyle("Button.Style"));
			settings.setupControl(okButton);
			okButton.setText("&OK");
			okButton.setData(new Integer(OK_BTN));
			org.eclipse.swt.layout.RowData rowData = new org.eclipse.swt.layout.RowData();
			rowData.width = 60;
			okButton.setLayoutData(rowData);
			okButton.addSelectionListener(btnSelListener);
			okButton.getAccessible().addAccessibleListener(
					new org.eclipse.swt.accessibility.AccessibleAdapter() {

						public void getName(
								org.eclipse.swt.accessibility.AccessibleEvent event) {
							event.result = "OK button.  Press space bar to generate the report.";
						}
					});

			
			org.eclipse.swt.widgets.Button cancelBtn = new org.eclipse.swt.widgets.Button(buttonInfo, settings.getStyle("Button.Style"));
			settings.setupControl(cancelBtn);
			cancelBtn.setText("Can&cel");
			cancelBtn.setData(new Integer(CANCEL_BTN));
			rowData = new org.eclipse.swt.layout.RowData();
			rowData.width = 60;
			cancelBtn.setLayoutData(rowData);
			cancelBtn.addSelectionListener(btnSelListener);
			cancelBtn.getAccessible().addAccessibleListener(new org.eclipse.swt.accessibility.AccessibleAdapter()
			{
					public void getName(org.eclipse.swt.accessibility.AccessibleEvent event)
					{
						event.result = "Cancel button.  Press space bar to cancel this process and close the dialog.";
					}
			});
            
			dialogShell.setDefaultButton(okButton);
			
				
		return comp;			
		}
	}

	class ButtonSelectionListener extends org.eclipse.swt.events.SelectionAdapter
	{

		public void widgetSelected(org.eclipse.swt.events.SelectionEvent e)
		{

			org.eclipse.swt.widgets.Button b = (org.eclipse.swt.widgets.Button) e.widget;

			switch (((Integer) b.getData()).intValue())
			{

			case OK_BTN:
				if(showReportViewer())
				{
					dialogShell.close();
				}
				break;

			case CANCEL_BTN:
				dialogShell.close();
				break;

			default:
				break;
			}

		}

	}
	
	private boolean validateFields(java.util.Map<String, String> params)
	{
		try
		{
			java.util.Map<String, org.ifmc.qms.form.validation.FormData> authParams = new java.util.HashMap<String, org.ifmc.qms.form.validation.FormData>(3);

			 authParams.put("REPORTS_PROVIDER", new org.ifmc.qms.form.validation.FormData(new org.ifmc.qms.expression.engine.data.SingleData(params.get(PROVIDER_ID),	org.ifmc.qms.expression.engine.data.DataTypes.Type.String)));
			 authParams.put("REPORTS_FROM_DATE", new org.ifmc.qms.form.validation.FormData(new org.ifmc.qms.expression.engine.data.SingleData(getFieldDateValue(params.get(START_DATE)), org.ifmc.qms.expression.engine.data.DataTypes.Type.Date)));
			 authParams.put("REPORTS_TO_DATE", new org.ifmc.qms.form.validation.FormData(new org.ifmc.qms.expression.engine.data.SingleData(getFieldDateValue(params.get(END_DATE)), org.ifmc.qms.expression.engine.data.DataTypes.Type.Date)));

			org.ifmc.qms.form.validation.FormValidator validator = org.ifmc.qms.form.validation.FormValidatorFactory.createValidator();

			List<org.ifmc.qms.edit.engine.data.ValidationError> errors = validator.validate(authParams);
			
			if (errors.size() > 0)
			{

				StringBuffer sb = new StringBuffer(0);

				for (int i = 0; i < errors.size(); i++)
				{
					org.ifmc.qms.edit.engine.data.ValidationError error = errors.get(i);
					sb.append(error.getCode() + " " + error.getMessage());
					if (i != (errors.size() - 1))
						sb.append("\n");
				}

				// Report open error for accessibility user            
				 org.ifmc.qms.session.ISession session = org.ifmc.qms.session.SessionManager
				.newInstance().getSession(
						org.ifmc.qms.util.PerspectiveUtils.getCurrentPerspectiveId());
				String enable508 = (String) session
				.getAttribute("enable508features");

				if (java.lang.Boolean.TRUE.toString().equalsIgnoreCase(enable508))
				{				
					dialogShell.setVisible(false);	
					org.eclipse.jface.dialogs.MessageDialog.setDefaultImage(null);
					org.eclipse.jface.dialogs.MessageDialog.openError(dialogShell,"Error(s)", sb.toString());
					dialogShell.setVisible(true);	
					dialogShell.forceActive();
					return false;
										
				}
				
					org.eclipse.jface.dialogs.MessageDialog.setDefaultImage(null);
					org.eclipse.jface.dialogs.MessageDialog.openError(dialogShell,"Error(s)", sb.toString());
					return false;
				
							
			}
			return true;
		}
		catch (org.ifmc.qms.expression.engine.exception.ExpressionEngineException e)
		{
			if (!e.getSeverity().equals(org.ifmc.qms.expression.engine.exception.ExpressionEngineException.Severity.INFO))
			{
				com.eldano.jhaven.app.exception.ExceptionHandler.handleException(e, false);
			}

			return true;
		}

	}

    protected void openError(org.eclipse.swt.widgets.Shell shell, String msg) {
        org.ifmc.qms.ui.dialog.MessageDialog dialog = 
            new org.ifmc.qms.ui.dialog.MessageDialog(shell, "Errors", null,
                    "Please correct the following errors.",
                    enableAccessibility ? org.eclipse.jface.dialogs.MessageDialog.NONE : org.eclipse.jface.dialogs.MessageDialog.ERROR,
                            new String[] { "&OK" }, 0);                                
            dialog.setMessageDetails(msg);
            dialog.open();
        
    }
    
	private boolean showReportViewer()
	{
		try
		{
			String errors  = null;
			
			String agencyRequired = "03940000 Agency is required.";
			String fromDateRequired = "03940003 The From Date is required.";
			String toDateRequired = "03940004 The To Date is required.";
			
			String fromDateInvalid = "03940005 From Date is an invalid date.";
			String toDateInvalid = "03940006 To Date is an invalid date.";
			String toDateAfterToday = "03940007 The To Date cannot be greater than today's date.";
			String fromDateAfterToday = "03940008 The From Date cannot be greater than today's date.";
		
			String providerValue = this.providerComboEditor.getEditorValue(null).toString(); 
			
			if(providerValue.length() == 0)
			{
				if(errors==null)
					errors = agencyRequired;
			}
			
			String fromD = this.fromDateEditor.getEditorValue(null).toString();
			if ((fromD.replace("-","").replace(" ","")).length() == 0)
			{
				if(errors == null)
				{
					errors = fromDateRequired;
				}
				else
				{
					errors += "\n" + fromDateRequired;
				}
			}
			else
			{
				//Make sure that from date is a valid date.
				//Make sure that from date is not after today's date.
				try
				{
					java.util.Date fDate = new java.text.SimpleDateFormat("MM-dd-yyyy").parse(fromD);
					java.util.Date today = new java.util.Date();
					if(fDate.after(today))
					{
							if(errors == null)
								errors = fromDateAfterToday;
							else
								errors += "\n" + fromDateAfterToday;
					}
				}
				catch(Exception e)
				{
					if(errors == null)
						errors = fromDateInvalid;
					else
						errors += "\n" + fromDateInvalid;
				}
			}
			
			String toD = this.toDateEditor.getEditorValue(null).toString();
			if ((toD.replace("-","").replace(" ","")).length() == 0)
			{
				if(errors == null)
				{
					errors = toDateRequired;
				}
				else
				{
					errors += "\n" + toDateRequired;
				}
			}
			else
			{
				//Make sure that To date is a valid date.
				//Make sure that To date is not after today's date.
				try
				{
					java.util.Date toDate = new java.text.SimpleDateFormat("MM-dd-yyyy").parse(toD);
					java.util.Date today = new java.util.Date();
					if(toDate.after(today))
					{
							if(errors == null)
								errors = toDateAfterToday;
							else
								errors += "\n" + toDateAfterToday;
					}
				}
				catch(Exception e)
				{
					if(errors == null)
						errors = toDateInvalid;
					else
						errors += "\n" + toDateInvalid;
				}
			}

			dialogShell.setCursor(dialogShell.getDisplay().getSystemCursor(org.eclipse.swt.SWT.CURSOR_WAIT));
			
			java.util.Map<String, String> map = new java.util.HashMap<String, String>(5);
			String providerId = this.providerComboEditor.getProviderMap().get(providerValue);
			
			map.put(PROVIDER_ID, providerId);
			map.put("requestedUser", this.getUser());
			map.put(START_DATE, fromDateEditor.getEditorValue(null).toString());
			map.put(END_DATE, toDateEditor.getEditorValue(null).toString());
			map.put("ReportTitle", "Assessment Data Entry - By Required Update");
			map.put("providerName", providerValue);
			map.put("providerId", providerId);
			
			String reportProviderName = com.eldano.jhaven.admin.util.AdminUtil.getReportProviderName(providerId);
			map.put("reportProviderName", reportProviderName);
		
			//Date header in the form "MM/dd/yyyy thru MM/dd/yyyy"
			String fromDateStr = fromDateEditor.getEditorValue(null).toString();
			fromDateStr = fromDateStr.replace("-", "/");
			String toDateStr = toDateEditor.getEditorValue(null).toString();
			toDateStr = toDateStr.replace("-", "/");
			String headerDate = fromDateStr + " thru " + toDateStr;
			map.put("dateHeader", headerDate);
			
			if(!validateFields(map))
			{
				return false;
			}
			ReportViewerModel reportModel = new ReportViewerModel();
			reportModel.setParameterMap(map);
			reportModel.setCompleteReportName(this.reportName);
			reportModel.setPartName(this.title);
			reportModel.setJrDataSource(new DataComparisonReportJRDataSource(map));
            reportModel.setSessionFactory(ReportUtil.getSessionFactory());
            org.ifmc.qms.report.ui.dialog.MultipleReportDialog dialog = org.ifmc.qms.report.ui.dialog.MultipleReportDialog.getReportDialog();
            
            dialog.setReportModel(reportModel);
            
            dialog.open();
            
            dialog.getShell().setFocus();
		}
		catch(Exception e)
  		{
  			com.eldano.jhaven.app.exception.ExceptionHandler.handleException(e, false);
  			return false;
  		} finally {
  		    dialogShell.setCursor(dialogShell.getDisplay().getSystemCursor(org.eclipse.swt.SWT.CURSOR_ARROW));
  		}
		return true;
	}
	
	private java.util.Date getDateFromString(String dateString, String format)
	{
		if(dateString == null || dateString.trim().equals("") || dateString.equals("  -  -    "))
			return null;
		
		java.util.Date date=null;
		java.text.DateFormat df = new java.text.SimpleDateFormat(format);
	    try 
	    {
			date = df.parse(dateString);
		} catch (java.text.ParseException e) {
			e.printStackTrace();
			return null;
		}
		return date;
	}
	
	public Object getValue(org.ifmc.qms.report.dialog.widget.IEditor editor, String reportParamName)
	{
		return editor.getEditorValue(reportParamName);
	}
	
    private String getFieldDateValue(String value)
    {
    	String newValue = value.trim().replace("-", " ").trim();
    	
    	if(newValue.trim().equals(""))
		{
			return "";
		}
    	
    	return value;
    }
    
	private boolean validDates(java.util.Date start, java.util.Date end)
	{		
		if(start==null || end==null)
			return false;
		if(end.after(start))			
			return true;
		else if(end.equals(start))
			return true;
		else
			return false;
	   }
	
   private String getUser()
   {
	   org.ifmc.qms.session.ISession session = org.ifmc.qms.session.SessionManager.newInstance().getSession(org.ifmc.qms.util.PerspectiveUtils
				.getCurrentPerspectiveId());		    	 
	   java.lang.String currentUserId = null;
		 	com.eldano.jhaven.dao.dt.User currentUser = (com.eldano.jhaven.dao.dt.User)session.getAttribute("USER"); 
		 	if (currentUser == null) 
		 	currentUserId = "SYSTEM";
		 	else
		 	currentUserId = currentUser.getId(); 
		 	
		 	return currentUserId;
	   
   }
   
   	/**
   	 * Gets the signature count.
   	 * 
   	 * @return the signature count
   	 */
   	public int getSignatureCount() {
   		return signatureCount;
   	}

   	/**
   	 * Sets the signature count.
   	 * 
   	 * @param signatureCount
   	 *            the new signature count
   	 */
   	public void setSignatureCount(int signatureCount) {
   		this.signatureCount = signatureCount;
   	}
   	
   	public class PropertyEditorChangeListener implements
   	PropertyChangeListener {
		/**
		 * Invoked when a bound property is changed.
		 * 
		 * @param pce
		 *            - the event object containing property name and the
		 *            old and new values
		 */
		public void propertyChange(PropertyChangeEvent pce) {
			Object oldValue = pce.getOldValue();
			Object newValue = pce.getNewValue();    		
		} 

		}   	   	
}
