/*
 * Builds report rows of patient and topic details for assessments within a date range, for one
 * provider and optionally one branch. Only the statuses chosen in the report setup are kept. The
 * search runs directly through AssessmentSearchUtil on the active workbench window's shell, with
 * no progress dialog of its own. The first next() call runs doQuery() once; next() then advances
 * detailCounter over the built list, and getFieldValue() reads field values from the current row
 * map. Any failure inside the search or row building goes to ExceptionHandler, and the rows built
 * until then are kept.
 */
package com.eldano.jhaven.report.jreports.jrimpl;

import com.eldano.jhaven.admin.util.AdminUtil;
import com.eldano.jhaven.app.exception.ExceptionHandler;
import com.eldano.jhaven.dao.dt.Branch;
import com.eldano.jhaven.dao.dt.Patient;
import com.eldano.jhaven.dao.dt.Topic;
import com.eldano.jhaven.dao.dt.TopicLT;
import com.eldano.jhaven.dao.util.AssessmentSearchUtil;
import com.eldano.jhaven.dao.util.BirthdateUtil;
import com.eldano.jhaven.dao.util.CriteriaUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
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

public class StatusReportByBranchJRDataSource implements JRDataSource {
	protected List<Map<String, Object>> data;
	protected int detailCounter = -1; // MUST START AT - 1;
	/**
	 * Values are mixed: the dates, ids and status list are read as Strings, while the branch entry
	 * is a Branch object.
	 */
	protected Map<String, Object> reportMap;
	protected boolean initialized = false;

	/**
	 * Provide the loader with the report configuration map. This map has been
	 * set up during the setup of the criteria/configuration ui
	 * 
	 * @param reportMap
	 *            the configuration map
	 */
	public StatusReportByBranchJRDataSource(Map<String, Object> reportMap) {
		this.reportMap = reportMap;
	}

	/*
	 * (non-Javadoc) This method is where the actual query is performed and
	 * where the data is formatted for the report
	 */
	private void doQuery() {
		data = new ArrayList<Map<String, Object>>();
		String selectedStatuses = (String) reportMap.get("ASSESSMENT_STATUS");
		// Splits the chosen status list on commas and spaces and removes any "Status: " text from
		// each token, so "Open, Closed" yields Open and Closed.
		StringTokenizer tokenizer = new StringTokenizer(selectedStatuses,
				", ");
		String[] statuses = new String[tokenizer.countTokens()];
		int count = 0;
		while (tokenizer.hasMoreTokens()) {
			statuses[count] = tokenizer.nextToken().replace("Status: ", "");
			count++;
		}
		String branchId = (String) reportMap.get("branchId");
		Branch branch = (Branch) reportMap.get("branch");
		String provID = (String) reportMap.get("providerId");
		try {
			String startDateStr = (String) reportMap.get("start_date");
			Date startDate = DateUtils.getDate(startDateStr, "MM-dd-yyyy");
			String endDateStr = (String) reportMap.get("end_date");
			Date endDate = DateUtils.getDate(endDateStr, "MM-dd-yyyy");
			List<SearchCriteria> cList = new ArrayList<SearchCriteria>();
			// Two criteria bound abstractionDate to the inclusive range between the parsed start
			// and end dates.
			cList.addAll(Arrays.asList(CriteriaUtil.newCriteria("abstractionDate", startDate,
					3, "", Operator.GTE)));
			cList.addAll(Arrays.asList(CriteriaUtil.newCriteria("abstractionDate", endDate,
					3, "", Operator.LTE)));
			// The provider id goes in the last of the four slots of the value array.
			cList.addAll(Arrays.asList(CriteriaUtil.newCriteria("provider", new String[] { "",
					"", "", provID }, 4, "",
					Operator.EQ)));
			// A branchId of All adds no branch criterion; any other value filters on the id of the
			// branch entry, which must then be present.
			if (!branchId.equalsIgnoreCase("All")) {
				cList.addAll(Arrays.asList(CriteriaUtil.newCriteria("branch", new String[] { "",
						"", "", branch.getId() },
						4, "", Operator.EQ)));
			}
			SearchCriteria[] criteria = cList
					.toArray(new SearchCriteria[cList.size()]);

			AssessmentSearchUtil searchUtil = new AssessmentSearchUtil(
					criteria, null);
			// The active workbench window supplies the shell the search is started with, and the
			// search returns the matching topics.
			Collection<TopicLT> topicList = searchUtil
					.start(PlatformUI.getWorkbench()
							.getActiveWorkbenchWindow().getShell());

			Iterator<TopicLT> it = topicList.iterator();
			while (it.hasNext()) {
				TopicLT topicLt = it.next();
				LoginTimeOutManager.newInstance().updateLastActivityTime();

				// Check for matched statuses
				boolean matchFound = false;
				// The status comparison ignores case; a topic whose status matches none of the
				// selected ones is skipped.
				for (String status : statuses) {
					if (topicLt.getStatus().equalsIgnoreCase(status)) {
						matchFound = true;
						break;
					}
				}
				if (!matchFound)
					continue;
				Patient p = topicLt.getPatient();
				// Patient properties that are still null are loaded one at a time through
				// getSingleProperty before the row is formatted.
				if (p.getBirthDateSubmitCode() == null) {
					p.setBirthDateSubmitCode((String) p
							.getSingleProperty("birthDateSubmitCode"));
				}
				if (p.getBirthDate() == null) {
					p.setBirthDate((Date) p.getSingleProperty("birthDate"));
				}
				if (p.getSocialSecurityNumber() == null) {
					p.setSocialSecurityNumber((String) p
							.getSingleProperty("socialSecurityNumber"));
				}
				if (p.getGenderCode() == null) {
					p.setGenderCode((String) p
							.getSingleProperty("genderCode"));
				}
				HashMap<String, Object> row = new HashMap<String, Object>();
				String patientName = "";
				String firstName = "";
				String lastName = "";
				String ssn = "";
				if (p.getSocialSecurityNumber() != null)
					ssn = p.getSocialSecurityNumber();
				// A null first name makes trim() throw, and the empty catch leaves firstName
				// empty. The name is then just the last name; otherwise it is the last name, a
				// comma and the first name.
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

				String gender = p.getGenderCode();
				// Gender code 1 shows Male, 2 shows Female, and anything else, including null,
				// shows blank.
				if ("1".equals(gender)) {
					gender = "Male";
				} else if ("2".equals(gender)) {
					gender = "Female";
				} else {
					gender = "";
				}
				row.put("gender", gender);
				String birthdate = BirthdateUtil
						.getDisplayFormattedDateString(
								p.getBirthDate(),
								p.getBirthDateSubmitCode());
				// A date string containing a double dash is kept as it is; otherwise every dash
				// becomes a slash.
				birthdate = (birthdate.contains("--") ? birthdate
						: birthdate.replace("-", "/"));
				row.put("birth_dt", birthdate);
				row.put("birth_submit_code",
						p.getBirthDateSubmitCode());
				row.put("name", Topic
						.getShortDescWithNumberFromLongDesc(topicLt.getName()));
				row.put("abstractor", topicLt.getAbstractor());
				row.put("effective_date", AdminUtil
						.formatDateForReport(topicLt.getEffectiveDate()));
				row.put("status", topicLt.getStatus());
				// Topics without a branch show an empty branch column.
				if (topicLt.getBranch() != null) {
					row.put("displayBranchID",
							AdminUtil.getReportBranchName(topicLt.getBranch()));
				} else {
					row.put("displayBranchID", "");
				}
				data.add(row);

			}

			initialized = true;
		} catch (Exception e) {
			// Failures are reported through ExceptionHandler. initialized stays false here, but
			// next() sets it anyway, so the query is not repeated.
			ExceptionHandler.handleException(e, false);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see net.sf.jasperreports.engine.JRDataSource#next()
	 */
	public boolean next() throws JRException {
		// The query runs only on the first call; later calls just move the cursor.
		if (!initialized) {
			detailCounter = -1;
			doQuery();
			initialized = true;
		}

		if (data == null)
			return false;

		// Starting from -1, the first call lands on index 0, and the call after the last row
		// returns false.
		detailCounter++;

		if (detailCounter < data.size())
			return true;
		else
			return false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * net.sf.jasperreports.engine.JRDataSource#getFieldValue(net.sf.jasperreports
	 * .engine.JRField)
	 */
	public Object getFieldValue(JRField jrField) throws JRException {
		String fieldName = jrField.getName();
		// Reads the row chosen by the latest next(); names not put in the map give null.
		Map<String, Object> row = data.get(detailCounter);
		return row.get(fieldName);
	}

}
