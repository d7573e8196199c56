/*
 * Builds a JasperReports data source listing the assessment events recorded in the audit table
 * between the "start_date" and "end_date" report parameters. On the first next(), doQuery opens a
 * progress dialog that runs this object's run() method as a forked, cancelable operation. run()
 * reads the audit rows in date order and looks up each event's assessment by its key, first
 * through TopicExportDAO and, when that gives nothing or fails, through TopicHistoryDAO. It then
 * puts the patient and assessment fields into a row. The rows reach next() and getFieldValue
 * through the shared data list, which they walk with a shared index.
 */
package com.eldano.jhaven.report.jreports.jrimpl;

import com.eldano.jhaven.app.exception.ExceptionHandler;
import com.eldano.jhaven.dao.AuditTableDAO;
import com.eldano.jhaven.dao.PatientHistoryDAO;
import com.eldano.jhaven.dao.TopicExportDAO;
import com.eldano.jhaven.dao.TopicHistoryDAO;
import com.eldano.jhaven.dao.dt.AuditTable;
import com.eldano.jhaven.dao.dt.Patient;
import com.eldano.jhaven.dao.dt.PatientHistory;
import com.eldano.jhaven.dao.dt.Topic;
import com.eldano.jhaven.dao.dt.TopicExport;
import com.eldano.jhaven.dao.dt.TopicHistory;

import java.lang.reflect.InvocationTargetException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.widgets.Shell;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Restrictions;
import org.ifmc.qms.hibernate.dao.CriteriaQuery;
import org.ifmc.qms.hibernate.dao.Order;
import org.ifmc.qms.security.ui.timeout.LoginTimeOutManager;
import org.ifmc.qms.util.DateUtils;
import org.ifmc.qms.util.LogUtils;

/**
 * This is a JRDataSource that lists the assessment events recorded in the
 * audit table between the report's start and end date.
 * 
 */

public class EventTrackingAssessmentJRDataSource implements JRDataSource, IRunnableWithProgress {

	/**
	 * Filled by run(); stays null if run() never starts, and then next() returns false.
	 */
	protected List<Map<String, Object>> data;

	/**
	 * Index of the current row; -1 until the first next().
	 */
	protected int detailCounter = -1;
	protected Map<String, String> reportMap;
	protected boolean initialized = false;
	
    /**
     * Build the data source from the report parameter map.
     * 
     * @param reportMap
     *          report parameters
     */
    public EventTrackingAssessmentJRDataSource(Map<String, String> reportMap) {
      this.reportMap = reportMap;
    }
    

    /**
     * Blocks until run() finishes or is cancelled. InvocationTargetException and
     * InterruptedException are only printed, and the shell is disposed after either one.
     */
    private void doQuery() {
		
		//This is the search progress monitor used for this query process.
		//The query runs forked and can be canceled.
		ProgressMonitorDialog pmd = new ProgressMonitorDialog(null);
		pmd.open();
		Shell shell = pmd.getShell();
		shell.setText("jHAVEN Search Progress");
		shell.update();
		try {
			// Forked, so run() works off the UI thread; cancelable, so the dialog shows a Cancel
			// button, which run() checks once per audit row.
			pmd.run(true, true, this);
		} catch (InvocationTargetException e1) {
			e1.printStackTrace();
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		shell.dispose();
   }

	/* (non-Javadoc)
	 * @see net.sf.jasperreports.engine.JRDataSource#next()
	 */
	public boolean next() throws JRException {
		// The first call builds the rows; later calls only advance detailCounter.
		if(!initialized) {
    		detailCounter = -1;
    		doQuery();
    		initialized = true;
    	}
		if (data == null) {
			return false;
		}

		detailCounter++;
		if (detailCounter < data.size()) {
			return true;
		} else {
			return false;
		}

	}

	/* (non-Javadoc)
	 * @see net.sf.jasperreports.engine.JRDataSource#getFieldValue(net.sf.jasperreports.engine.JRField)
	 */
	public Object getFieldValue(JRField jrField) throws JRException {
		String fieldName = jrField.getName();
		// Only valid after a next() that returned true.
		Map<String, Object> row = data.get(detailCounter);
		return row.get(fieldName);

	}

	/**
	 * Fills data from the audit rows for table "assessment". A cancel stops the loop and keeps the
	 * rows built so far. Exceptions outside the per-row handling go to ExceptionHandler, and
	 * monitor.done is still called.
	 */
	public void run(IProgressMonitor monitor)
			throws InvocationTargetException, InterruptedException {
		monitor.beginTask("Analyzing data", IProgressMonitor.UNKNOWN);
		monitor.worked(0);

		
		// Created before the query, so next() sees a list even when the query fails.
		data = new ArrayList();
        try {
			CriteriaQuery auditTableQuery = new CriteriaQuery();
			
			//Retrieve the startDate and endDate from the report parameters
            String startDateStr = reportMap.get("start_date");
            Date startDate = DateUtils.getDate(startDateStr, "MM-dd-yyyy");
            String endDateStr = reportMap.get("end_date");
            Date endDate = DateUtils.getDate(endDateStr, "MM-dd-yyyy");
            
            //Retrieve all Assessments from the AuditTable that were updated between the
            //    start and end date
            auditTableQuery.add(Restrictions.eq("atTable", "assessment"));
            
            
            //Set the startDate to 0 hours, 0 minutes, 0 seconds
            Calendar startDateCalendar = DateUtils.getCalendar(startDate);
 			// Sets the time to 00:00:00, so events at any time on the start day pass the ge bound.
 			startDateCalendar.set(startDateCalendar.get(Calendar.YEAR), startDateCalendar.get(Calendar.MONTH), startDateCalendar.get(Calendar.DAY_OF_MONTH),0,0,0);
 			startDate = startDateCalendar.getTime();
            
 			//Set the endDate to the last millisecond of the day
            Calendar endDateCalendar = DateUtils.getCalendar(endDate);
 			endDateCalendar.set(endDateCalendar.get(Calendar.YEAR), endDateCalendar.get(Calendar.MONTH), endDateCalendar.get(Calendar.DAY_OF_MONTH),23,59,59);
 			// With 23:59:59.999, the le bound covers the whole end day, e.g. an event at 18:30 on
 			// the end day is included.
 			endDateCalendar.set(Calendar.MILLISECOND, 999);
 			endDate = endDateCalendar.getTime();
 			
            auditTableQuery.add(Restrictions.ge("atUpdatedDate", startDate));
            auditTableQuery.add(Restrictions.le("atUpdatedDate", endDate));
            // Ascending order, so the report lists the oldest events first.
            auditTableQuery.add(Order.asc("atUpdatedDate"));
            AuditTableDAO at = new AuditTableDAO();            
            List<AuditTable> auditTableList = at.find(auditTableQuery);
			// Restarts the task with a known total, one unit per audit row.
			monitor.beginTask("Analyzing " + auditTableList.size() + " recorded events...", auditTableList.size());
            for (AuditTable a : auditTableList) {
            	// Update timeout activity test
				LoginTimeOutManager.newInstance().updateLastActivityTime();
				
            	if (monitor.isCanceled()) {
					break;
				}
            	Map<String, Object> row = new HashMap<String, Object>();
            	String eventStr = a.getAtEvent();
				// Event codes I, U and D become Add, Modify and Delete; any other code is shown as
				// it is.
				if (eventStr.equals("I")){eventStr= "Add";}
				if (eventStr.equals("U")){eventStr= "Modify";}
				if (eventStr.equals("D")){eventStr= "Delete";}
            	row.put("event", eventStr);
            	row.put("event_name", "Assessment");
            	row.put("at_updated_date", a.getAtUpdatedDate());
            	row.put("at_updated_user", a.getAtUpdatedUser());
            	TopicExport t = null;

            	// Any lookup failure counts as not found, which sends the event to the
            	// topic-history branch below.
            	try{
            		TopicExportDAO teDao = new TopicExportDAO();
            		t =  teDao.find(a.getAtTableKey());
            	} catch (Exception e){
            		t = null;
            	}
            	

            	if (t != null){
	            	//Retrieve Patient Data
	            	try{
	            		Patient p = t.getPatient();
	            		String firstName = "";
	        			String lastName = "";
	        			String ssn = "";
	        			// When the topic has no patient, the name and SSN come from PatientHistory
	        			// by the topic's patient id; if neither exists, they stay empty.
	        			if (p !=null){
		        			if (p.getSocialSecurityNumber() != null) {ssn = p.getSocialSecurityNumber();}
		        			try {
		
		    					lastName = StringUtils.trimToEmpty(p.getLastName());
		    					// A null first name throws on trim and is swallowed, keeping the
		    					// last name already read.
		    					firstName = p.getFirstName().trim();
		    				} catch (Exception e) {
		    				}
	        			}else{
	        				//If the patient information is null then check to see if the PatientHistory exists
	        				//and use data from there if found
	        				PatientHistoryDAO phd = new PatientHistoryDAO();
	        				PatientHistory ph = phd.find(t.getPatientId());
	        				if (ph != null){
	        	        		if (ph.getSocialSecurityNumber() != null) {ssn = ph.getSocialSecurityNumber();}
	        	        		try {
	        	    					lastName = StringUtils.trimToEmpty(ph.getLastName());
	        	    					firstName = ph.getFirstName().trim();
	        	    				} catch (Exception e) {
	        	    				}
	        				}
	        			}
	        			row.put("last_name", lastName);
	        			row.put("first_name", firstName);
	        			row.put("social_sec_number", ssn);
        			
	        			//Retrieve Assessment Data
	            		row.put("name", Topic.getShortDescFromNumber(t.getName().split(" - ")[0]));  	            		
	            		String effectiveDate = "";
	                	if (t.getEffectiveDate()!=null) {
		                	try {
		                		// A null effective date, or a format failure, leaves the field as
		                		// an empty string.
		                		SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");
		                		effectiveDate = format.format(t.getEffectiveDate());
		                	} catch (Exception e) {
		                		effectiveDate = "";
		                	}
	                	}
	        			row.put("effective_date", effectiveDate);
	        			data.add(row);
	            	}catch (Exception x)
	            	{
	            		// A failure while building the row only logs its message and drops this
	            		// event's row; the loop goes on with the next event.
	            		LogUtils.log(x.getMessage(), "com.eldano.jhaven.report.EventTrackingAssessment");
	
	            	}
            	}//end if t != null
            	else{
	            	// This lookup sits outside the try below, so an exception here goes to the
	            	// outer handler and ends the loop; a null result instead fails inside the try
	            	// and only drops this row.
	            	TopicHistoryDAO thDao = new TopicHistoryDAO();
	            	TopicHistory th =  thDao.find(a.getAtTableKey());
	            	
	            	try{
	            		Patient p = th.getPatient();
	            		String firstName = "";
	        			String lastName = "";
	        			String ssn = "";
	        			
	        			if (p != null){
		        			if (p.getSocialSecurityNumber() != null) {ssn = p.getSocialSecurityNumber();}
		        			try {
		
		    					lastName = StringUtils.trimToEmpty(p.getLastName());
		    					firstName = p.getFirstName().trim();
		    				} catch (Exception e) {
		    				}
	        			}
	        			else{
	        				//If the patient information is null then check to see if the PatientHistory exists
	        				//and use data from there if found
	        				PatientHistoryDAO phd = new PatientHistoryDAO();
	        				PatientHistory ph = phd.find(th.getPatientId());
	        				if (ph != null){
	        	        		if (ph.getSocialSecurityNumber() != null) {ssn = ph.getSocialSecurityNumber();}
	        	        		try {
	        	    					lastName = StringUtils.trimToEmpty(ph.getLastName());
	        	    					firstName = ph.getFirstName().trim();
	        	    				} catch (Exception e) {
	        	    				}
	        				}
	        			}
	        			row.put("last_name", lastName);
	        			row.put("first_name", firstName);
	        			row.put("social_sec_number", ssn);
            			
	        			//Retrieve Assessment Data
	            		row.put("name", Topic.getShortDescFromNumber(th.getName().split(" - ")[0]));  	            		
	            		
	            		String effectiveDate = "";
	                	if (th.getEffectiveDate()!=null) {
		                	try {
		                		SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");
		                		effectiveDate = format.format(th.getEffectiveDate());
		                	} catch (Exception e) {
		                		effectiveDate = "";
		                	}
	                	}
	        			row.put("effective_date", effectiveDate);
	        			data.add(row);
		    		}catch (Exception x)
		    		{
		    			LogUtils.log(x.getMessage(), "com.eldano.jhaven.report.EventTrackingAssessment");
		
		    		}
            	}
            	// Counted once per audit row, whether or not a row was added.
            	monitor.worked(1);
            }
            
			initialized = true;
		}//try
		catch (Exception e){
			ExceptionHandler.handleException(e, false);
		}
		// Reached after both a normal finish and a handled exception, closing the progress task.
		monitor.done();
		
	}
	
}
