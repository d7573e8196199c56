/*
 * Builds the rows of a Jasper report for one assessment topic and hands them to the report engine
 * one at a time. The first call to next() runs doQuery, which shows a progress dialog, loads the
 * topic named by the "topic_id" entry of reportMap, and fills the shared detail list.
 * Reason-for-assessment rows, matched from the topic's assessment determinations, come first, then
 * clinical rows built from the topic's answers grouped by question code. Each row is a map from
 * report field name to value, with topic and patient columns merged in, and getFieldValue reads
 * the row at detailCounter. Two static helpers build fixed maps from question or column keys to
 * lists of field codes.
 */
package com.eldano.jhaven.report.jreports.jrimpl;

import com.eldano.jhaven.admin.util.AdminUtil;
import com.eldano.jhaven.dao.TopicDAO;
import com.eldano.jhaven.dao.dt.Answer;
import com.eldano.jhaven.dao.dt.AssessmentDetermination;
import com.eldano.jhaven.dao.dt.Patient;
import com.eldano.jhaven.dao.dt.ReportAssDeterQuestions;
import com.eldano.jhaven.dao.dt.ReportMeasureQuestions;
import com.eldano.jhaven.dao.dt.Topic;
import com.eldano.jhaven.report.util.ReportQuestionInfo;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.ifmc.qms.datamodel.Display;
import org.ifmc.qms.hibernate.HibernateException;
import org.ifmc.qms.security.ui.timeout.LoginTimeOutManager;

/**
 * Data source whose rows are built lazily: the constructor only stores its inputs, and the detail
 * list is filled on the first next() call. The engine must call next() and get true before it
 * calls getFieldValue for that row's fields.
 */
public class AssessmentReportJRDataSource implements JRDataSource {

	/**
	 * Index of the current row in detail; it starts at -1 so that the first successful next()
	 * moves it to 0.
	 */
	protected int detailCounter = -1;
	/**
	 * Rows of the report. It stays null when the topic is not found, and next() then reports no
	 * rows.
	 */
	private List<Map<String, Object>> detail = null;	
	/**
	 * Report parameters; only the "topic_id" entry is read here.
	 */
	protected Map<String, String> reportMap = null;
	/**
	 * Set once the query body has finished, even when no topic was found, so the lookup is not
	 * repeated. If the body throws before reaching that point, it stays false and the next call to
	 * next() runs the query again.
	 */
	private boolean isInitialized = false;
	Topic topic = null;
	
	/**
	 * Answers grouped by question code, filled by getQuestionAnswerMap at the start of
	 * populateClinicalData. Each set is a TreeSet, so answers come out in Answer's natural order.
	 */
	Map<String, SortedSet<Answer>> ansMap = null;
	
	/**
	 * Supplies both question lists, whose order decides the order of the report rows.
	 */
	ReportQuestionInfo rb;
	
	/**
	 * Constructor
	 * @param reportMap Map
	 * @param rb ReportQuestionInfo
	 */
	public AssessmentReportJRDataSource(Map<String, String> reportMap, ReportQuestionInfo rb) {
		this.reportMap = reportMap;
		this.rb = rb;
	}

	// does the query
	private void doQuery() {
		// The dialog is opened before run so that getShell() already returns a shell whose title
		// can be set.
		final ProgressMonitorDialog pmd = new ProgressMonitorDialog(null);			
		pmd.open();
		pmd.getShell().setText("Processing Report");
		// Any exception inside the runnable is printed and swallowed, so after a failure detail
		// may be partly filled or still null.
		final IRunnableWithProgress search = new IRunnableWithProgress() {
			@Override
			public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
				try {
					// The total is unknown at this point; each populate method calls beginTask
					// again with its own count.
					monitor.beginTask("Building report\u0085", IProgressMonitor.UNKNOWN);
					monitor.worked(0);
					
					monitor.subTask("Analayzing Assessment Data");
					monitor.worked(1);
					String topicId = reportMap.get("topic_id");
						
					TopicDAO tDao = new TopicDAO();
					// This is a local variable; the topic field is not assigned here.
					Topic topic = tDao.find(topicId);
					
					if (topic != null) {
						// A new list is created only when the topic exists; otherwise detail keeps
						// its earlier value, which is null on the first run.
						detail = new ArrayList<Map<String, Object>>();
						
						// The order of these two calls fixes the row order: reason-for-assessment
						// rows first, then clinical rows.
						populateReasonForAssessmentData(topic, monitor);
						
						populateClinicalData(topic, monitor);		
					}
					isInitialized = true;
					monitor.done();
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
		};
		
		try {
			// With fork set to true and cancelable set to false, the runnable runs off the UI
			// thread without a cancel button, and the caller waits until it finishes, so detail is
			// complete once doQuery returns.
			pmd.run(true, false, search);
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}		
	}
	
	/**
	 * Poplulate Reason For Assessment Data
	 * Gets the questions and the matching assessment determinations and sets them as detail records.
	 * @param topic Topic
	 * @param monitor IProgressMonitor
	 * @throws HibernateException 
	 */
	@SuppressWarnings("unchecked")

    private void populateReasonForAssessmentData(Topic topic, IProgressMonitor monitor) throws HibernateException {				
		// One row at most is made per question, in list order.
		List<ReportAssDeterQuestions> questions = rb.getReportAssDeterList();
		
		if (questions == null) {
			// A null list is treated as empty, so the loop is skipped and no rows are added.
			questions = Collections.emptyList();
		}
		
		Set<AssessmentDetermination> adSet = topic.getAssessmentDetermination();
				
		Map<String, Object> row = null;
		ReportAssDeterQuestions radq = null;

		// Restarts the progress count with one unit per question; each loop pass ends with
		// worked(1).
		monitor.beginTask("Building report\u0085", questions.size());
		monitor.worked(0);
		monitor.subTask("Analayzing Reason for Assessment");
		
		ListIterator<ReportAssDeterQuestions> radqIter = questions.listIterator();
		
		while (radqIter.hasNext()) {
			// Refreshes the login timeout's last-activity time on each question, as every loop
			// here does during long work.
			LoginTimeOutManager.newInstance().updateLastActivityTime();
			radq = radqIter.next();
			
			// Questions whose display type equals Display.DISPLAYTEXT get no row in this section.
			if (!Display.DISPLAYTEXT.equals(radq.getDisplayType())) {
		
				AssessmentDetermination adItem = null;

				Iterator adIter = adSet.iterator();

				while (adIter.hasNext()) {
					adItem = (AssessmentDetermination) adIter.next();

					if (adItem != null) {

						// Case-insensitive code match; StringUtils.equalsIgnoreCase also treats
						// two null codes as equal.
						if (StringUtils.equalsIgnoreCase(adItem.getQuestionCode(), radq.getQuestionCode())) {

							// make row data
							row = new HashMap<String, Object>();
							// signature_type 0 with type 1 marks these rows. Clinical answer rows
							// also use type 1 but carry no signature_type, and display-text rows
							// use type 2.
							row.put("signature_type", new Long(0));
							row.put("type", new Long(1));

							row.put("category", radq.getCategory());

							String sd = (radq.getShortDescription() != null) ? radq.getShortDescription() : "";
							String qcode = (radq.getQuestionCode() != null) ? radq.getQuestionCode() : "";

							row.put("short_description", sd);
							row.put("qcode", qcode);
							// Built from the raw getters, not from the defaulted sd and qcode
							// above.
							row.put("question_text", radq.getQuestionCode() + " " + radq.getShortDescription());
							
							// need to replace - with Not Assessed/No Information
							String value = ""; 
							// A null description leaves the value empty, and a description of
							// exactly "-" is replaced by the fixed text.
							if (adItem.getDescription() != null) {
								value = adItem.getDescription();
								if (value.equals("-")){
									value = "Not Assessed / No Information";
								}
							}
							
							// try replacing "/" with "-"
							if (qcode.contains("M0100")) {
								// For any code containing M0100, every "/" becomes "-", so "1/2"
								// is stored as "1-2".
								value = value.replace("/", "-");
							}
							
							row.put("value", value);
							row.put("name", adItem.getName());
							
							// Adds the same topic and patient columns to every row, so each row
							// carries the header data itself.
							row = getTopicData(topic, row);
							row = getPatientData(topic, row);

							detail.add(row);
							// only the first matching determination is reported
							break;
						}
					}
				}

				
			}	
			monitor.worked(1);
		}
		try {
		    // Waits one second before returning; if interrupted, it restores the thread's
		    // interrupt flag and returns at once.
		    Thread.sleep(1000);
		} catch (InterruptedException e) {
		    Thread.currentThread().interrupt();
		}
	}
	

	/**
	 * Poplulate Questions and Answers
	 * Gets the questions and answers from the Map and sets them as detail records.
	 * @param topic Topic
	 * @param monitor IProgressMonitor
	 * @throws HibernateException 
	 */
	@SuppressWarnings("unchecked")
	private void populateClinicalData(Topic topic, IProgressMonitor monitor) throws HibernateException {
		List<ReportMeasureQuestions> rmQuestions = rb.getReportMeasureList();
		
		// The whole body shares one try, so any exception prints and stops adding clinical rows,
		// while the rows already in detail remain.
		try {
			// The answer map is built before the null check, so answers are grouped even when
			// there are no measure questions.
			ansMap = getQuestionAnswerMap(topic, monitor);
		if (rmQuestions == null) {
			rmQuestions = Collections.emptyList();
		}
		
		Map<String, Object> row = null;
		ReportMeasureQuestions rmq = null;
		
		// Restarts the progress count with one unit per measure question.
		monitor.beginTask("Building report\u0085", rmQuestions.size());
		monitor.worked(0);
		monitor.subTask("Analayzing Clinical Data");
		
		ListIterator<ReportMeasureQuestions> rmqIter = rmQuestions.listIterator();
		
		while (rmqIter.hasNext()) {
			LoginTimeOutManager.newInstance().updateLastActivityTime();
			rmq = rmqIter.next();
			
			String qCode = rmq.getQuestionCode();	

			//get any associated copyright questions
			if (rmq.getDisplayType().equals(String.valueOf(Display.DISPLAYTEXT.getValue()))) {
				row = new HashMap<String, Object>();
				row.put("signature_type", new Long(0));
				row.put("type", new Long(2));

				row.put("category", rmq.getCategory());

				String sd = (rmq.getDescription() != null) ? rmq.getDescription() : "";
				String qcode = (qCode != null) ? qCode : "";

				row.put("short_description", sd);
				row.put("copyright", qcode + ": " + sd);
				row.put("qcode", qcode);
				String qtext = qCode + " " + rmq.getShortDescription();
				row.put("question_text", qtext);

				String value = ""; 
				
				// try replacing "-" with "/"
				if (qcode.contains("M0066")) {
					value = value.replace("-", "/");
				}
				
				row.put("value", value);

				detail.add(row);
			}
			
			// now get the answers
			SortedSet<Answer> answers = null;
			// Answers are looked up by the exact code; codes are grouped in getQuestionAnswerMap
			// with parent codes replacing sub-question codes.
			if(ansMap.containsKey(qCode)){
				answers = ansMap.get(qCode);
			}
			
			// for M1028 add in the answers that were not checked

			if (qCode.equalsIgnoreCase("M1028")){
				// With no recorded answers it starts from an empty set, so both fixed options are
				// reported as not checked.
				if (answers == null)
					answers = new TreeSet<Answer>();
				
				// Each fixed option whose text matches an answer's description is removed, and
				// each remaining option is added as a new answer "<option> - Not Checked". If only
				// the diabetes option was answered, one extra answer for option 1 is added.
				ArrayList<String> M1028_Answers = new ArrayList<String>(
					Arrays.asList("1 - Peripheral Vascular Disease (PVD) or Peripheral Arterial Disease (PAD)", 
								  "2 - Diabetes Mellitus (DM)")); 
				
				for(Answer ans : answers){
					if (M1028_Answers.contains(ans.getDescription())){
						M1028_Answers.remove(M1028_Answers.indexOf(ans.getDescription()));
					}
				}
				
				for(String st : M1028_Answers){
					String desc = st + " - Not Checked";
					Answer ans = new Answer();
					ans.setDescription(desc);
					ans.setName(desc);
					ans.setQuestionCode(rmq.getQuestionCode());
					// When answers came from ansMap, this adds to that same set, so ansMap is
					// changed as well.
					answers.add(ans);
				}
			}
			
			
			// Parses the display type as an int; a non-numeric value throws, which the outer catch
			// handles, ending the clinical section.
			int displayType = new Integer (rmq.getDisplayType()).intValue();
			
			// if the answer set didn't have anything, we're done.
			if (answers == null ||answers.isEmpty()) {
				   // skip this try the next!	
			} else {
				// Answer rows set type 1 and leave out signature_type, so getFieldValue returns
				// null for that field on these rows.
				row = new HashMap<String, Object>();
				row.put("type", new Long(1));
				row.put("category", rmq.getCategory());

				String sd = (rmq.getShortDescription() != null) ? rmq.getShortDescription() : "";
				String qcode = (qCode != null) ? qCode : "";

				row.put("short_description", sd);
				
				row.put("qcode", qcode);
				String qtext = qCode + " " + rmq.getShortDescription();
				row.put("question_text", qtext);
				String value = "";

				Iterator<Answer> aIter = answers.iterator();

				// Joins answer descriptions with newlines and skips null answers; answers "A" and
				// "B" give "A\nB".
				while (aIter.hasNext()) {
					LoginTimeOutManager.newInstance().updateLastActivityTime();
					Answer ans = aIter.next();
					if(ans == null) {
						continue;
					}
					if (value.length() > 0) {
						value += ("\n" + ans.getDescription());
					} else {
						value = ans.getDescription();
					}
					// when multiple check boxes they could indicate "Not Assessed"
					if(ans.getName().contains("|NA")){
						value += " - Not Assessed";
					}
					// Only when the text built so far is exactly "-" is it replaced. A first
					// answer of "-" becomes "Not Assessed", and later answers are appended after
					// it.
					if(StringUtils.equals("-", value)){
						value = "Not Assessed";
					}
				}

			    // try replacing "-" with "/"
			    if (rmq.getDisplayType().toString().equalsIgnoreCase(new Integer(18).toString()) ||
			    	rmq.getDisplayType().toString().equalsIgnoreCase(new Integer(19).toString()) ||
				    rmq.getDisplayType().toString().equalsIgnoreCase(new Integer(17).toString()) ||
			    	rmq.getDisplayType().toString().equalsIgnoreCase(new Integer(20).toString()) ||
				    rmq.getDisplayType().toString().equalsIgnoreCase(new Integer(3).toString()) ||
				    rmq.getDisplayType().toString().equalsIgnoreCase(new Integer(8).toString()) ||
				    rmq.getQuestionCode().equalsIgnoreCase("M0066")) {
			    	// Keeps a copy to restore if the replacement throws.
			    	String beforeValue = value + "";
			    	try {
			    		value = value.replace("-", "/");
			    	}catch(Exception e) {
			    		value = beforeValue;
			    	}
				}				
			    
				row.put("value", value);
				row = getTopicData(topic, row);
				row = getPatientData(topic, row);
	
				detail.add(row);
			}
			monitor.worked(1);
		}
		
		return;
		}catch(Exception e) {e.printStackTrace();}
	}
	
	/**
	 * Groups the topic's answers by question code. On an exception it prints the error and returns
	 * whatever was grouped so far, which is an empty map if getAnswers failed.
	 */
	private Map<String, SortedSet<Answer>> getQuestionAnswerMap(Topic topic, IProgressMonitor monitor){
		Map<String, SortedSet<Answer>> answers = new HashMap<String, SortedSet<Answer>>();
		
		try {
		Set<Answer> ansSet = topic.getAnswers();
		
		// Progress counts one unit per answer.
		monitor.beginTask("Building report\u0085", ansSet.size());
		monitor.worked(0);
		monitor.subTask("Analayzing Answer Data");
		
		Answer ans = null;
		SortedSet<Answer> ansInMap = null;
				
		Iterator<Answer> ansIter = ansSet.iterator();
		while (ansIter.hasNext()) {
			LoginTimeOutManager.newInstance().updateLastActivityTime();
			ans = ansIter.next();
			
			String qcode = ans.getQuestionCode();
			//BHSARS hack - if answer is subquestion then the map will lookup
			//on parent question
			if((ans.getParentQuestionCode() != null) && (ans.getParentQuestionCode().length() >0)){
				// A non-empty parent code takes the place of the answer's own code, so
				// sub-question answers appear in the parent question's row.
				qcode = ans.getParentQuestionCode();
			}
			
			//check for existing answer map, if not existing lets build it
			ansInMap = answers.get(qcode);
			// The set for a code is created on its first answer.
			if(ansInMap == null){
				ansInMap = new TreeSet<Answer>();	
				answers.put(qcode, ansInMap);
			}
			
			// A TreeSet keeps one element per compareTo-equal group, so an answer that compares
			// equal to one already present is not added.
			ansInMap.add(ans);
			monitor.worked(1);
		}

		} catch(Exception e) {
			e.printStackTrace();
		}
		return answers;
	}

	@Override
	public boolean next() throws JRException {
		// Only the first call, or a call after a failed query, resets the counter and runs the
		// query.
		if (!isInitialized) {
			detailCounter = -1;
			doQuery();
		}
		
		// A null detail means the topic was not found or the query failed before creating the
		// list, so there are no rows.
		if (detail == null) {
			return false;
		}
		
		// The counter is advanced before the check: with three rows, calls return true at indexes
		// 0, 1 and 2 and false at 3.
		detailCounter ++;
		
		if (detailCounter < detail.size()) {
			return true;
		}
		return false;
	}


	/**
	 * 
	 * @param field holds the name of the report field 
	 */
	@Override
	public Object getFieldValue(JRField field) throws JRException {
		// The field name is the row key, so a field with no entry in the current row yields null.
		String jrFieldName = field.getName();
		Map<String, Object> row = detail.get(detailCounter);
		
		return (row.get(jrFieldName));
	}
	
	/**
	 * Populate the detail section. 
	 * Gets the data from the Topic and sets it as a detail record.
	 * @param t Topic
	 * @param row Map<String, Object>
	 * @return Map<String, Object>
	 */
	private Map<String, Object> getTopicData(Topic t, Map<String, Object> row) {
		// Only the date columns go through AdminUtil.formatDateForReport; the other topic values
		// are stored as returned.
		row.put("effective_date", AdminUtil.formatDateForReport(t.getTargetDate()));
		row.put("abstractor", t.getAbstractor());
		row.put("total_abstraction_time", t.getTotalAbstractionTime());
		row.put("abstraction_date", AdminUtil.formatDateForReport(t.getAbstractionDate()));
		row.put("create_date", AdminUtil.formatDateForReport(t.getCreateDate()));
		row.put("create_user", t.getCreateUser());
		row.put("update_date", AdminUtil.formatDateForReport(t.getUpdateDate()));
		row.put("update_user", t.getUpdateUser());
		row.put("assessment_type", t.getName());
		row.put("version", t.getVersion());
		row.put("correction_number", t.getCorrectionNumber());

		return row;
	}
	
	/**
	 * Populate the detail section. 
	 * Gets the data from the Topic's history patient and sets it as a detail record.
	 * @param t Topic
	 * @param row Map<String, Object>
	 * @return Map<String, Object>
	 */
	private Map<String, Object> getPatientData(Topic t, Map<String, Object> row) {
		
	// The patient comes from the topic's history, and its provider is set to the topic's history
	// provider on that object.
	Patient p = t.getHistoryPatient();
	p.setProvider(t.getHistoryProvider());
	
		String patientName = "";
		String firstName = "";
		String lastName = "";
		String middleInitial = "";
		String ssn = "";
		
        if (p.getSocialSecurityNumber() != null) {
        	ssn = p.getSocialSecurityNumber();
        }

        // trimToEmpty turns a null last name into "". A null first name throws before the middle
        // initial is read, and the exception is ignored, leaving both as "".
        try {
	        lastName = StringUtils.trimToEmpty(p.getLastName());
	        firstName = p.getFirstName().trim();
	        middleInitial = p.getMiddleInitial().trim();
        } catch(Exception e) {}

        // Name formats: "Smith" with no first name, "Smith, Ann" with no middle initial, and
        // "Smith, Ann, B" otherwise.
        if (firstName.equals("")) {
        	patientName = lastName;
        } else {
			if (middleInitial.equals("")) {
				patientName = lastName + ", " + firstName;
			} else {
				patientName = lastName + ", " + firstName + ", " + middleInitial;
			}
        }
		row.put("last_name", lastName);
		row.put("patient_name", patientName);
		// The uppercase key must match the report's field name exactly, unlike the lowercase keys
		// above.
		row.put("SOCIAL_SEC_NUMBER", ssn);

		return row;
	}
	
	// utility methods for report queries
	
	public static HashMap<String, ArrayList<String>> buildICD10HM() {
		//fill the hashmap with question code value
		HashMap<String, ArrayList<String>> hm = new HashMap<String, ArrayList<String>>();
		
		// Hospital Data
		ArrayList<String> M1011 = new ArrayList<String>();
		M1011.add("M1011_14_DAY_INP1_ICD");
		M1011.add("M1011_14_DAY_INP2_ICD");
		M1011.add("M1011_14_DAY_INP3_ICD");
		M1011.add("M1011_14_DAY_INP4_ICD");
		M1011.add("M1011_14_DAY_INP5_ICD");
		M1011.add("M1011_14_DAY_INP6_ICD");
		hm.put("M1011", M1011);
		
		ArrayList<String> M1017 = new ArrayList<String>();
		M1017.add("M1017_CHGREG_ICD1");
		M1017.add("M1017_CHGREG_ICD2");
		M1017.add("M1017_CHGREG_ICD3");
		M1017.add("M1017_CHGREG_ICD4");
		M1017.add("M1017_CHGREG_ICD5");
		M1017.add("M1017_CHGREG_ICD6");
		hm.put("M1017", M1017);
		
		// column1			
		ArrayList<String> M1021A_COL1 = new ArrayList<String>();
		M1021A_COL1.add("M1021_PRIMARY_DIAG_ICD");
		hm.put("M1021A_COL1", M1021A_COL1);

		// column3 A
		ArrayList<String> M1025A_COL3 = new ArrayList<String>();
		M1025A_COL3.add("M1025_OPT_DIAG_ICD_A3");
		hm.put("M1025A_COL3", M1025A_COL3);
		// column4 A
		ArrayList<String> M1025A_COL4 = new ArrayList<String>();
		M1025A_COL4.add("M1025_OPT_DIAG_ICD_A4");
		hm.put("M1025A_COL4", M1025A_COL4);
		
		// column1	B		
		ArrayList<String> M1023B_COL1 = new ArrayList<String>();
		M1023B_COL1.add("M1023_OTH_DIAG1_ICD");
		hm.put("M1023B_COL1", M1023B_COL1);

		// column3 B
		ArrayList<String> M1025B_COL3 = new ArrayList<String>();
		M1025B_COL3.add("M1025_OPT_DIAG_ICD_B3");
		hm.put("M1025B_COL3", M1025B_COL3);
		// column4 B
		ArrayList<String> M1025B_COL4 = new ArrayList<String>();
		M1025B_COL4.add("M1025_OPT_DIAG_ICD_B4");
		hm.put("M1025B_COL4", M1025B_COL4);
		
		// column1
		ArrayList<String> M1023C_COL1 = new ArrayList<String>();
		M1023C_COL1.add("M1023_OTH_DIAG2_ICD");
		hm.put("M1023C_COL1", M1023C_COL1);

		// column3 C
		ArrayList<String> M1025C_COL3 = new ArrayList<String>();
		M1025C_COL3.add("M1025_OPT_DIAG_ICD_C3");
		hm.put("M1025C_COL3", M1025C_COL3);
		// column4 C
		ArrayList<String> M1025C_COL4 = new ArrayList<String>();
		M1025C_COL4.add("M1025_OPT_DIAG_ICD_C4");
		hm.put("M1025C_COL4", M1025C_COL4);
		
		// column1
		ArrayList<String> M1023D_COL1 = new ArrayList<String>();
		M1023D_COL1.add("M1023_OTH_DIAG3_ICD");
		hm.put("M1023D_COL1", M1023D_COL1);
		// column3 D
		ArrayList<String> M1025D_COL3 = new ArrayList<String>();
		M1025D_COL3.add("M1025_OPT_DIAG_ICD_D3");
		hm.put("M1025D_COL3", M1025D_COL3);
		// column4 D
		ArrayList<String> M1025D_COL4 = new ArrayList<String>();
		M1025D_COL4.add("M1025_OPT_DIAG_ICD_D4");
		hm.put("M1025D_COL4", M1025D_COL4);
		
		
		// column1
		ArrayList<String> M1023E_COL1 = new ArrayList<String>();
		M1023E_COL1.add("M1023_OTH_DIAG4_ICD");
		hm.put("M1023E_COL1", M1023E_COL1);
		// column3 E
		ArrayList<String> M1025E_COL3 = new ArrayList<String>();
		M1025E_COL3.add("M1025_OPT_DIAG_ICD_E3");
		hm.put("M1025E_COL3", M1025E_COL3);
		// column4 E
		ArrayList<String> M1025E_COL4 = new ArrayList<String>();
		M1025E_COL4.add("M1025_OPT_DIAG_ICD_E4");
		hm.put("M1025E_COL4", M1025E_COL4);
		
		
		// column1
		ArrayList<String> M1023F_COL1 = new ArrayList<String>();
		M1023F_COL1.add("M1023_OTH_DIAG5_ICD");
		hm.put("M1023F_COL1", M1023F_COL1);
		// column3 F
		ArrayList<String> M1025F_COL3 = new ArrayList<String>();
		M1025F_COL3.add("M1025_OPT_DIAG_ICD_F3");
		hm.put("M1025F_COL3", M1025F_COL3);		
		// column4 F
		ArrayList<String> M1025F_COL4 = new ArrayList<String>();
		M1025F_COL4.add("M1025_OPT_DIAG_ICD_F4");
		hm.put("M1025F_COL4", M1025F_COL4);	
		
		return hm;
	}
	
    /**
     * Same shape as buildICD10HM but with 21 keys; it adds a four-entry list under M1012 that has
     * no counterpart in the other map.
     */
    public static HashMap<String, ArrayList<String>> buildICD9HM() {
	    //fill the hashmap with question code value
	    HashMap<String, ArrayList<String>> hm = new HashMap<String, ArrayList<String>>();
	    
	    // Hospital Data
	    ArrayList<String> M1010 = new ArrayList<String>();
	    M1010.add("M1010_14_DAY_INP1_ICD");
	    M1010.add("M1010_14_DAY_INP2_ICD");
	    M1010.add("M1010_14_DAY_INP3_ICD");
	    M1010.add("M1010_14_DAY_INP4_ICD");
	    M1010.add("M1010_14_DAY_INP5_ICD");
	    M1010.add("M1010_14_DAY_INP6_ICD");
	    hm.put("M1010", M1010);
	    
	    ArrayList<String> M1012 = new ArrayList<String>();
	    M1012.add("M1012_INP_PRCDR1_ICD");
	    M1012.add("M1012_INP_PRCDR2_ICD");
	    M1012.add("M1012_INP_PRCDR3_ICD");
	    M1012.add("M1012_INP_PRCDR4_ICD");
	    hm.put("M1012", M1012);

	    // Data items
	    ArrayList<String> M1016 = new ArrayList<String>();
	    M1016.add("M1016_CHGREG_ICD1");
	    M1016.add("M1016_CHGREG_ICD2");
	    M1016.add("M1016_CHGREG_ICD3");
	    M1016.add("M1016_CHGREG_ICD4");
	    M1016.add("M1016_CHGREG_ICD5");
	    M1016.add("M1016_CHGREG_ICD6");
	    hm.put("M1016", M1016);
	    
	    // column1			
	    ArrayList<String> M1020A_COL1 = new ArrayList<String>();
	    // Like the other column keys, each of the entries below maps to a one-element list.
	    M1020A_COL1.add("M1020_PRIMARY_DIAG_ICD");
	    hm.put("M1020A_COL1", M1020A_COL1);
	
	    // column3 A
	    ArrayList<String> M1024A_COL3 = new ArrayList<String>();
	    M1024A_COL3.add("M1024_PMT_DIAG_ICD_A3");
	    hm.put("M1024A_COL3", M1024A_COL3);
	    // column4 A
	    ArrayList<String> M1024A_COL4 = new ArrayList<String>();
	    M1024A_COL4.add("M1024_PMT_DIAG_ICD_A4");
	    hm.put("M1024A_COL4", M1024A_COL4);
	    
	    // column1	B		
	    ArrayList<String> M1022B_COL1 = new ArrayList<String>();
	    M1022B_COL1.add("M1022_OTH_DIAG1_ICD");
	    hm.put("M1022B_COL1", M1022B_COL1);
	
	    // column3 B
	    ArrayList<String> M1024B_COL3 = new ArrayList<String>();
	    M1024B_COL3.add("M1024_PMT_DIAG_ICD_B3");
	    hm.put("M1024B_COL3", M1024B_COL3);
	    // column4 B
	    ArrayList<String> M1024B_COL4 = new ArrayList<String>();
	    M1024B_COL4.add("M1024_PMT_DIAG_ICD_B4");
	    hm.put("M1024B_COL4", M1024B_COL4);
	    
	    // column1
	    ArrayList<String> M1022C_COL1 = new ArrayList<String>();
	    M1022C_COL1.add("M1022_OTH_DIAG2_ICD");
	    hm.put("M1022C_COL1", M1022C_COL1);
	
	    // column3 C
	    ArrayList<String> M1024C_COL3 = new ArrayList<String>();
	    M1024C_COL3.add("M1024_PMT_DIAG_ICD_C3");
	    hm.put("M1024C_COL3", M1024C_COL3);
	    // column4 C
	    ArrayList<String> M1024C_COL4 = new ArrayList<String>();
	    M1024C_COL4.add("M1024_PMT_DIAG_ICD_C4");
	    hm.put("M1024C_COL4", M1024C_COL4);
	    
	    // column1
	    ArrayList<String> M1022D_COL1 = new ArrayList<String>();
	    M1022D_COL1.add("M1022_OTH_DIAG3_ICD");
	    hm.put("M1022D_COL1", M1022D_COL1);
	    // column3 D
	    ArrayList<String> M1024D_COL3 = new ArrayList<String>();
	    M1024D_COL3.add("M1024_PMT_DIAG_ICD_D3");
	    hm.put("M1024D_COL3", M1024D_COL3);
	    // column4 D
	    ArrayList<String> M1024D_COL4 = new ArrayList<String>();
	    M1024D_COL4.add("M1024_PMT_DIAG_ICD_D4");
	    hm.put("M1024D_COL4", M1024D_COL4);
	    
	    
	    // column1
	    ArrayList<String> M1022E_COL1 = new ArrayList<String>();
	    M1022E_COL1.add("M1022_OTH_DIAG4_ICD");
	    hm.put("M1022E_COL1", M1022E_COL1);
	    // column3 E
	    ArrayList<String> M1024E_COL3 = new ArrayList<String>();
	    M1024E_COL3.add("M1024_PMT_DIAG_ICD_E3");
	    hm.put("M1024E_COL3", M1024E_COL3);
	    // column4 E
	    ArrayList<String> M1024E_COL4 = new ArrayList<String>();
	    M1024E_COL4.add("M1024_PMT_DIAG_ICD_E4");
	    hm.put("M1024E_COL4", M1024E_COL4);
	    
	    
	    // column1
	    ArrayList<String> M1022F_COL1 = new ArrayList<String>();
	    M1022F_COL1.add("M1022_OTH_DIAG5_ICD");
	    hm.put("M1022F_COL1", M1022F_COL1);
	    // column3 F
	    ArrayList<String> M1024F_COL3 = new ArrayList<String>();
	    M1024F_COL3.add("M1024_PMT_DIAG_ICD_F3");
	    hm.put("M1024F_COL3", M1024F_COL3);		
	    // column4 F
	    ArrayList<String> M1024F_COL4 = new ArrayList<String>();
	    M1024F_COL4.add("M1024_PMT_DIAG_ICD_F4");
	    hm.put("M1024F_COL4", M1024F_COL4);	
	    
	    return hm;
	}

}
