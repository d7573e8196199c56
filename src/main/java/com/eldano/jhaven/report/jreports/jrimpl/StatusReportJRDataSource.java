/*
 * Feeds a JasperReports fill with one row per assessment whose status was selected. On the first
 * call to next(), doQuery reads the status list, date range and provider id from the report map,
 * searches assessments by those criteria and keeps only those with a selected status. For each
 * kept assessment it fills any missing patient properties and stores a map keyed by report field
 * name. next() then steps detailCounter through the rows, and getFieldValue reads the named field
 * from the current row.
 */
package com.eldano.jhaven.report.jreports.jrimpl;

import com.eldano.jhaven.admin.util.AdminUtil;
import com.eldano.jhaven.app.exception.ExceptionHandler;
import com.eldano.jhaven.dao.dt.Patient;
import com.eldano.jhaven.dao.dt.Topic;
import com.eldano.jhaven.dao.dt.TopicLT;
import com.eldano.jhaven.dao.util.AssessmentSearchUtil;
import com.eldano.jhaven.dao.util.BirthdateUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

import org.apache.commons.lang.StringUtils;
import org.eclipse.ui.PlatformUI;
import org.ifmc.qms.search.util.Operator;
import org.ifmc.qms.search.util.SearchCriteria;
import org.ifmc.qms.security.ui.timeout.LoginTimeOutManager;
import org.ifmc.qms.util.DateUtils;

public class StatusReportJRDataSource implements JRDataSource {
    /**
     * Rows built by doQuery, one map per matching assessment; created empty before the search, so
     * a failed search leaves whatever rows were added before the exception.
     */
    protected List<Map<String, Object>> data;
    /**
     * Starts at -1 so that the first successful next() moves it to row 0.
     */
    protected int detailCounter = -1;
    protected Map<String, String> reportMap;
    /**
     * Guards next() so the query runs once per data source instance.
     */
    protected boolean initialized = false;
    
    public StatusReportJRDataSource(Map<String, String> reportMap) {
    	this.reportMap = reportMap;
    }
    
	
  
   
    /**
     * Wraps a single criterion in a one-element array so callers can append it to a list with
     * Arrays.asList.
     */
    private static SearchCriteria [] newCriteria(String fieldName,
			Object value, int displayType, 
			String formName, Operator op) {
		SearchCriteria searchCriteria = new SearchCriteria();
		searchCriteria.setFieldName(fieldName);
		searchCriteria.setFormName(formName);
		searchCriteria.setValue(value);
		searchCriteria.setOp(op);
		searchCriteria.setDisplayType(displayType);
		SearchCriteria[] criteria = {searchCriteria};
		return criteria;
	}
     
    /**
     * ASSESSMENT_STATUS is read outside the try block, so it must be present in the map; a null
     * value there is not passed to the exception handler.
     */
    private void doQuery() {
        data = new ArrayList<Map<String, Object>>();
        String selectedStatuses = reportMap.get("ASSESSMENT_STATUS");
        // Splits on both commas and spaces, so "OPEN, CLOSED" yields the two tokens "OPEN" and
        // "CLOSED".
        StringTokenizer st = new StringTokenizer(selectedStatuses, ", ");
        // The array is sized from countTokens before any token is consumed, so count never exceeds
        // its length.
        String[] statuses = new String[st.countTokens()];
        int count = 0;
        while (st.hasMoreTokens()) {
        	statuses[count] = st.nextToken().replace("Status: ", "");
        	count++;
        }
        
        try {
            String startDateStr = reportMap.get("start_date");
            // Both dates must use the MM-dd-yyyy pattern, for example "03-15-2010".
            Date startDate = DateUtils.getDate(startDateStr,"MM-dd-yyyy");
            String endDateStr = reportMap.get("end_date");
            Date endDate = DateUtils.getDate(endDateStr,"MM-dd-yyyy");
            String provID = reportMap.get("providerId");
            List<SearchCriteria> cList = new ArrayList<SearchCriteria>();
    		// The GTE and LTE criteria make the abstraction date range inclusive at both ends.
    		cList.addAll(Arrays.asList(newCriteria("abstractionDate",startDate,3,"",Operator.GTE)));
    		cList.addAll(Arrays.asList(newCriteria("abstractionDate",endDate,3,"",Operator.LTE)));
    		// The provider value is a four-slot array with the id in the last slot and the first
    		// three left empty.
    		cList.addAll(Arrays.asList(newCriteria("provider",new String[] {"","","",provID},4,"",Operator.EQ)));
    		SearchCriteria[]  criteria = cList.toArray(new SearchCriteria[cList.size()]);
            
            AssessmentSearchUtil searchUtil = new AssessmentSearchUtil(criteria,null);
			// The search is given the active workbench window's shell, so an active workbench
			// window must exist when the report is filled.
			Collection<TopicLT> topicList = searchUtil.start(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell());
            ArrayList<String> statusList = new ArrayList<String>(Arrays.asList(statuses));
			for (TopicLT t : topicList) {
				// Records user activity for every assessment processed, so the login timeout does
				// not treat a long report run as idle time.
				LoginTimeOutManager.newInstance().updateLastActivityTime();
				boolean matchFound = false;
				// Only the assessment status is upper-cased before the check, so the selected
				// statuses must already be in upper case to match.
				if (statusList.contains(t.getStatus().toUpperCase())) {
					matchFound = true;
				}
				if (!matchFound)
					continue;
				Patient p = t.getPatient();
				// Each blank patient attribute is loaded from the patient's single-valued property
				// of the same name before the row is built.
				if(p.getBirthDateSubmitCode() == null){
					p.setBirthDateSubmitCode((String)p.getSingleProperty("birthDateSubmitCode"));
				}
				if(p.getBirthDate() == null){
					p.setBirthDate((Date) p.getSingleProperty("birthDate"));
				}
				if(p.getSocialSecurityNumber() == null){
					p.setSocialSecurityNumber((String) p.getSingleProperty("socialSecurityNumber"));
				}
				if(p.getGenderCode() == null){
					p.setGenderCode((String) p.getSingleProperty("genderCode"));
				}
				
             Map<String, Object> row = new HashMap<String, Object>();
             String patientName = "";
             String firstName = "";
             String lastName = "";
             String ssn = "";
             
             if (p.getSocialSecurityNumber() != null) {
                    ssn = p.getSocialSecurityNumber();
             }
             // A failure while reading names, such as a null first name, is ignored; whatever was
             // assigned before it remains, and firstName stays empty.
             try {
                 lastName = StringUtils.trimToEmpty(p.getLastName());
                 firstName = p.getFirstName().trim();
             } catch (Exception e) {
             }
             // Gives "Smith, John", or just "Smith" when the first name is empty.
             if (firstName.equals("")) {
            	 patientName = lastName;
             } else {
            	 patientName = lastName + ", " + firstName;
             }
             row.put("patient_name", patientName);
             row.put("social_sec_number", ssn);
             String gender = p.getGenderCode();
             // Gender code "1" becomes "Male", "2" becomes "Female", and any other value,
             // including null, becomes an empty string.
             if ("1".equals(gender)) {
            	 gender = "Male";
             } else if ("2".equals(gender)) {
            	 gender = "Female";
             } else {
            	 gender = "";
             }
             row.put("gender", gender);
        	 String birthdate = BirthdateUtil.getDisplayFormattedDateString(p.getBirthDate(),p.getBirthDateSubmitCode());
             // Dashes become slashes, so "01-02-1950" becomes "01/02/1950"; a string containing
             // "--" is kept unchanged.
             birthdate = birthdate.contains("--")?birthdate:birthdate.replace("-", "/");
        	 row.put("birth_dt", birthdate);
             row.put("birth_submit_code", p.getBirthDateSubmitCode());
             row.put("name", t.getName());
             row.put("abstractor", t.getAbstractor());
             row.put("effective_date", AdminUtil.formatDateForReport(t.getEffectiveDate()));
             // This value replaces the one stored under "name" above, so the row holds the short
             // description with number.
             row.put("name", Topic.getShortDescWithNumberFromLongDesc(t.getName()));
             row.put("status", t.getStatus());
             data.add(row);
			}
            initialized = true;
        } catch (Exception e) {  
            // The exception is passed to the handler with false, and initialized stays false here;
            // next() sets it anyway, so the query is not retried.
            ExceptionHandler.handleException(e, false);
        } 
    }
    

    public boolean next() throws JRException {
        if (!initialized) {
            detailCounter = -1; // reset counter
            doQuery();
            initialized = true;
        }
        if (data == null) return false;
        detailCounter++;
        if ( detailCounter < data.size() ) { // move to the next data row
            return true;
        } else {
            return false; // no more data 
        }
    }

    public Object getFieldValue(JRField jrField) throws JRException {
        String fieldName = jrField.getName();

        // Valid only after next() has returned true; a field name with no key in the row gives
        // null.
        Map<String, Object> row = data.get(detailCounter);

        return row.get(fieldName);
    }

}
