/*
 * Turns the assessment error objects found under the "Errors" key of the report parameter map into
 * rows for a JasperReports report, each row a map from field name to value. The rows are built on
 * the first call to next(), which looks up the topic named by "TOPIC_ID" and adds its name, dates
 * and patient last name to each error's fields. next() then advances a shared row index, and
 * getFieldValue reads the named field from the row at that index.
 */
package com.eldano.jhaven.report.jreports.jrimpl;

import com.eldano.jhaven.app.exception.ExceptionHandler;
import com.eldano.jhaven.dao.TopicDAO;
import com.eldano.jhaven.dao.dt.Patient;
import com.eldano.jhaven.dao.dt.ReportAssessmentErrors;
import com.eldano.jhaven.dao.dt.Topic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

/**
 * This is a JRDataSource that builds its rows from the assessment errors
 * passed in the report parameter map.
 * 
 */

public class AssessmentErrorsReportJRDataSource implements JRDataSource {

    /**
     * One map per report row, keyed by the field names the report template asks for in
     * getFieldValue.
     */
    protected List<Map<String, Object>> data;

    /**
     * Index of the current row; it starts at -1 so that the first next() moves it to row 0.
     */
    protected int detailCounter = -1;
    protected Map<String, Object> reportMap;
    /**
     * Set once doQuery has run, so the rows are built only once per data source.
     */
    protected boolean initialized = false;
    
    /**
     * Build the data source from the report parameter map.
     * 
     * @param reportMap
     *          report parameters
     */
    public AssessmentErrorsReportJRDataSource(Map<String, Object> reportMap) {
      this.reportMap = reportMap;
    }
    

    /**
     * Builds one row per error in the "Errors" list; any exception is passed to ExceptionHandler,
     * which keeps the rows added before the failure.
     */
    private void doQuery() {
        // The list is created before the try, so it exists even when the topic lookup below fails.
        data = new ArrayList<Map<String, Object>>();
        try {
            String topicId = (String)reportMap.get("TOPIC_ID");
            TopicDAO tDao = new TopicDAO();
            Topic t  = tDao.find(topicId);
            
            
            Patient p = t.getPatient();
            
            List<?>raeList = (List)reportMap.get("Errors");
            for(Object rae : raeList) {
                
                // Elements of any other type are skipped and produce no row.
                if(rae instanceof ReportAssessmentErrors) {
            
                    Map<String, Object> row;
                    row = new HashMap<String, Object>();
                    String severity = ((ReportAssessmentErrors)rae).getSeverity();
                    // Severity codes "0", "1" and "2" print as Informational, Warning and Error;
                    // any other code prints as an empty string.
                    String printSeverity = "";
                    if(severity.equals("1")) {
                        printSeverity = "Warning";
                    } else if(severity.equals("2")) {
                        printSeverity = "Error";
                    } else if(severity.equals("0")) {
                        printSeverity = "Informational";
                    }
                    
                    
                    String version = t.getVersion();
                    // Shortens a trailing ".00" to ".0", e.g. "3.00" becomes "3.0".
                    if(version.endsWith(".00")) version = version.replace(".00", ".0");
                    
                    row.put("RAE_ERROR_NUMBER", ((ReportAssessmentErrors)rae).getErrorNumber());
                    
                    row.put("print_severity", printSeverity);

                    row.put("RAE_SEVERITY", ((ReportAssessmentErrors)rae).getSeverity());
                    row.put("RAE_ERROR_MESSAGE", ((ReportAssessmentErrors)rae).getErrorMessage());
                    row.put("RAE_QCODE", ((ReportAssessmentErrors)rae).getQuestionCode());

                    // These topic and patient values are the same on every row, since all errors
                    // belong to the one topic.
                    row.put("name", t.getName());
                    row.put("abstraction_date", t.getAbstractionDate());
                    row.put("last_name", p.getLastName());

                    row.put("effective_date", t.getEffectiveDate());

                    data.add(row);
                }
            }
            initialized = true;

        } catch (Exception e) {
            ExceptionHandler.handleException(e, false);
        }

    }

    /* (non-Javadoc)
     * @see net.sf.jasperreports.engine.JRDataSource#next()
     */
    public boolean next() throws JRException {
        // The first call builds the rows and resets the index; later calls only advance it.
        if(!initialized) {
            detailCounter = -1;
            doQuery();
            initialized = true;
        }
        if (data == null) {
            return false;
        }

        // With 2 rows, the first two calls return true and the third returns false.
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
        // Only valid after a next() that returned true, since only then does the index point at an
        // existing row.
        Map<String, Object> row = data.get(detailCounter);
        return row.get(fieldName);

    }
}
