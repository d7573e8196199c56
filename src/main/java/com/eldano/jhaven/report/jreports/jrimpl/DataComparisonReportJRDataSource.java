/*
 * Builds a JasperReports data source listing the patient and agency values that will change for
 * one provider's assessments that were created within a date range and are not exported. On the
 * first next(), doQuery runs an assessment search from the "start_date", "end_date" and
 * "providerId" parameters. It then opens a progress dialog that runs this object's run() method,
 * which compares each topic found with its patient data and adds a row for each topic that has
 * changes. The search result passes from doQuery to run() through topicList, and the rows pass
 * through data. next() and getFieldValue then step through the rows with a shared index.
 */
package com.eldano.jhaven.report.jreports.jrimpl;

import com.eldano.jhaven.admin.util.AdminUtil;
import com.eldano.jhaven.app.exception.ExceptionHandler;
import com.eldano.jhaven.commons.util.CompareUtil;
import com.eldano.jhaven.dao.dt.Patient;
import com.eldano.jhaven.dao.dt.Topic;
import com.eldano.jhaven.dao.dt.TopicLT;
import com.eldano.jhaven.dao.util.AssessmentSearchUtil;
import com.eldano.jhaven.dao.util.BirthdateUtil;
import com.eldano.jhaven.dao.util.CriteriaUtil;
import com.eldano.jhaven.dao.util.PatientMap;

import java.lang.reflect.InvocationTargetException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.ifmc.qms.search.util.Operator;
import org.ifmc.qms.search.util.SearchCriteria;
import org.ifmc.qms.security.ui.timeout.LoginTimeOutManager;
import org.ifmc.qms.util.DateUtils;

/**
 * This is a JRDataSource that lists the patient and agency changes of
 * not yet exported assessments found with the report parameters.
 * 
 */

public class DataComparisonReportJRDataSource implements JRDataSource, IRunnableWithProgress {

	/**
	 * One map per report row, keyed by the field names the report template asks for.
	 */
	protected List<Map<String, Object>> data;

	/**
	 * Index of the current row; -1 until the first next().
	 */
	protected int detailCounter = -1;
	protected Map<String, String> reportMap;
	protected boolean initialized = false;
	
	/**
	 * Assessments found by the search in doQuery and walked by run(); null until the search has
	 * returned.
	 */
	private Collection<TopicLT> topicList = null;
	
    /**
     * Build the data source from the report parameter map.
     * 
     * @param reportMap
     *          report parameters
     */
    public DataComparisonReportJRDataSource(Map<String, String> reportMap) {
      this.reportMap = reportMap;
    }
    
    /**
     * @param format
     * @param startDateStr
     * @param adj: value to adjust the date in number of days
     * @return date
     * @throws ParseException
     */
    private Date getDateWithAdjustment(String format, String startDateStr, int adj) throws ParseException {
    	// Parses the text with the given pattern and moves it by adj days, e.g. the 10th of a
    	// month with -1 gives the 9th.
    	Calendar cal = Calendar.getInstance();
    	cal.setTime(DateUtils.getDate(startDateStr, format));
    	cal.add(Calendar.DATE, adj);
    	return cal.getTime();
    }

    private void doQuery() {
        data = new ArrayList<Map<String, Object>>();
        try {
            
            String startDateStr = reportMap.get("start_date");
            // The start is moved one day back and the end one day forward, so the GTE and LTE
            // criteria below reach past both entered days.
            Date startDate = getDateWithAdjustment("MM-dd-yyyy", startDateStr, -1);
            String endDateStr = reportMap.get("end_date");
            Date endDate = getDateWithAdjustment("MM-dd-yyyy", endDateStr, 1);
            String provID = reportMap.get("providerId");
            
            List<SearchCriteria> cList = new ArrayList<SearchCriteria>();
            
            cList.addAll(Arrays.asList(CriteriaUtil.newCriteria("createDate", startDate,
                    3, "", Operator.GTE)));
            
            cList.addAll(Arrays.asList(CriteriaUtil.newCriteria("createDate", endDate,
                    3, "", Operator.LTE)));
            
            cList.addAll(Arrays.asList(CriteriaUtil.newCriteria("provider", new String[]{"","","" , provID},
                    4, "", Operator.EQ)));
            
            // Only assessments whose status is not EXPORTED are searched.
            cList.addAll(Arrays.asList(CriteriaUtil.newCriteria("status", "EXPORTED",
                    Operator.NE)));
            
            SearchCriteria[] criteria = cList.toArray(new SearchCriteria[cList.size()]);
            AssessmentSearchUtil searchUtil = new AssessmentSearchUtil(criteria, null);
            searchUtil.setFullSearch(true); 
			searchUtil.setBlockCount(100);
			searchUtil.setSubText(" ");

			topicList = searchUtil.start(
					PlatformUI.getWorkbench().getActiveWorkbenchWindow()
							.getShell());
			
			// The dialog runs run() forked (first argument true) and not cancelable (second
			// false); its shell is disposed once run() returns.
			ProgressMonitorDialog pmd = new ProgressMonitorDialog(
			        null);
			  pmd.open();
			  Shell shell = pmd.getShell();
			  shell.setText("jHAVEN Report Progress");
			  shell.update();
			  pmd.run(true, false, this);
			  shell.dispose();

        } catch (Exception e) {
            ExceptionHandler.handleException(e, false);
        }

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
	 * Compares each found topic with its patient and agency data and adds a row when anything
	 * changes. Progress is one unit per topic. Any exception is printed and ends the loop, and the
	 * rows added so far are kept.
	 */
	public void run(IProgressMonitor monitor)
			throws InvocationTargetException, InterruptedException {
			int total = 0;
			PatientMap.loadSearchArea(null);

			try{
			monitor.beginTask("Building Report", topicList.size());
			for (TopicLT t : topicList) {
				// Update the timer activity manager
				LoginTimeOutManager.newInstance().updateLastActivityTime();
				
				Patient p = t.getPatient();
				boolean addToReport = false;
				
				String pMsg = "";
				String aMsg = "";
				SortedMap<String, String[]> patientChangedItems = CompareUtil.patientUpdatedItems(t, p, null);
				pMsg =  processMessage(patientChangedItems);
				
				SortedMap<String, String[]> agencyChangedItems = CompareUtil.agencyUpdatedItems(t, p, null);
				aMsg = processMessage(agencyChangedItems);
				
				String totalMsg = "";
				// Headings are added only for the lists that are non-empty; when both lists are
				// empty, totalMsg stays empty and the topic is not added.
				if (pMsg.length() > 0 && aMsg.length() == 0) {
					totalMsg = "PATIENT: \n" + pMsg;
				}
				if (pMsg.length() == 0 && aMsg.length() > 0) {
					totalMsg = "AGENCY: \n" + aMsg;
				}
				if (pMsg.length() > 0 && aMsg.length() > 0) {
					totalMsg = "PATIENT: \n" + pMsg + "\n\nAGENCY: \n" + aMsg;
				}
				
				
				if (pMsg.length() > 0 || aMsg.length() > 0) {
					addToReport = true;
				}
				
				
				// A case-insensitive check on top of the NE status criterion of the search; it
				// drops a changed topic whose status is EXPORTED.
				if (t.getStatus().equalsIgnoreCase("EXPORTED")) {
					addToReport = false;
				}
				
				if (addToReport) {
					Map<String, Object> row = new HashMap<String, Object>();
					String patientName = "";
					String firstName = "";
					String lastName = "";
					String ssn = "";
					if (p.getSocialSecurityNumber() != null) {
						ssn = p.getSocialSecurityNumber();
					}
					// A null first name throws on trim and is swallowed, leaving firstName empty,
					// so the name shows as "Last" instead of "Last, First".
					try {
						lastName = StringUtils.trimToEmpty(p.getLastName());
						firstName = p.getFirstName().trim();
					} catch (Exception e) {
					}
					if (firstName.equals("")) {
						patientName = lastName;
					} else {
						patientName = lastName + ", " + firstName;
					}
					row.put("patient_name", patientName);
					row.put("social_sec_number", ssn);
					String gender =  p.getGenderCode();
					// Gender code "1" becomes Male and "2" becomes Female; anything else,
					// including null, becomes an empty string.
					if ("1".equals(gender)) { gender = "Male"; } else if ("2".equals(gender)) { gender = "Female"; } else { gender = ""; }
					row.put("gender", gender);
					
					String birthdate = BirthdateUtil.getDisplayFormattedDateString(p.getBirthDate(), p.getBirthDateSubmitCode());
					// The formatted birth date has its dashes turned into slashes.
					birthdate = birthdate.replace("-", "/");
					row.put("birth_dt", birthdate);
					row.put("birth_submit_code", p.getBirthDateSubmitCode());


					row.put("name", t.getName());
					row.put("abstractor", t.getAbstractor());
					row.put("effective_date", AdminUtil.formatDateForReport(t.getEffectiveDate()));
					// This second put under "name" replaces the raw name with its short
					// description and number.
					row.put("name", Topic.getShortDescWithNumberFromLongDesc(t.getName()));
					row.put("status", t.getStatus());
					
					row.put("updated_msg", totalMsg);
					
					// This passes whenever either message is non-empty, since the PATIENT or
					// AGENCY heading alone holds non-space text.
					if (totalMsg.replace(" ", "").length() > 0) {
						data.add(row);
					}
			    }
				monitor.worked(1);
				total++;
				
			}//for
			
			initialized = true;
			if (monitor.isCanceled())
				throw new InterruptedException(Integer.toString(total));
			monitor.done();
			
			}//try
			catch (Exception e){
				e.printStackTrace();
			}
	}
	
	/**
	 * Turns a map of changes into one line per entry, "field: before will change to after", in key
	 * order, separated by newlines. Index 0 holds the value before, index 2 the field name and
	 * index 3 the value after. Entries whose array has two or fewer elements, or a blank field
	 * name, are skipped.
	 */
	private String processMessage(SortedMap<String, String[]> sm) {
		StringBuilder sb = new StringBuilder();
		for(Map.Entry<String, String[]> entry : sm.entrySet()) {
			String [] items = entry.getValue();
			
			if (items.length > 2) {
				String fieldName = items[2].trim();
				
				if(fieldName.length() == 0) continue;
				
				String beforeVal = items[0].trim();
				String afterVal = items[3].trim();
				
				// Show 'blank' for values without text
				if (beforeVal.replace(" ", "").length() == 0) {
					beforeVal = "blank";
				}
				if (afterVal.replace(" ", "").length() == 0) {
					afterVal = "blank";
				}
				
					// E.g. field "Zip" with an empty before value and "X" after gives "Zip:
					// \t\tblank will change to X".
					if(sb.length() > 0) sb.append("\n"); 
					sb.append(fieldName + ": \t\t" + beforeVal + " will change to " + afterVal);
			}
		}
		
		return sb.toString();
	}
	
}
