package com.eldano.jhaven.commons.util;

import com.eldano.jhaven.dao.TopicDAO;
import com.eldano.jhaven.dao.dt.Patient;
import com.eldano.jhaven.dao.dt.Provider;
import com.eldano.jhaven.dao.dt.TopicLT;
import com.eldano.jhaven.dao.util.BirthdateUtil;

import java.util.SortedMap;
import java.util.TreeMap;

import org.ifmc.qms.hibernate.SearchException;

/**
 * Compares the patient and agency as recorded on an assessment with their current records.
 */
public class CompareUtil {

	/**
	 * @param area
	 *            not used
	 * @return the patient fields recorded on the assessment that differ from the current patient, each as
	 *         {recorded value, column, field label, current value}, in form order
	 */
	public static SortedMap<String, String[]> patientUpdatedItems(TopicLT t, Patient p, Object area)
			throws SearchException {
		Patient h = new TopicDAO().find(t.getId()).getHistoryPatient();
		SortedMap<String, String[]> items = new TreeMap<String, String[]>();
		compare(items, "1", "last_name", "Last Name", h.getLastName(), p.getLastName());
		compare(items, "2", "first_name", "First Name", h.getFirstName(), p.getFirstName());
		compare(items, "3", "middle_initial", "Middle Initial", h.getMiddleInitial(), p.getMiddleInitial());
		compare(items, "4", "social_security_number", "SSN", h.getSocialSecurityNumber(),
				p.getSocialSecurityNumber());
		compare(items, "5", "birth_date", "Birth Date",
				BirthdateUtil.getDisplayFormattedDateString(h.getBirthDate(), h.getBirthDateSubmitCode()),
				BirthdateUtil.getDisplayFormattedDateString(p.getBirthDate(), p.getBirthDateSubmitCode()));
		compare(items, "6", "gender_code", "Gender", gender(h.getGenderCode()), gender(p.getGenderCode()));
		return items;
	}

	/**
	 * @param area
	 *            not used
	 * @return the agency fields recorded on the assessment that differ from the patient's current agency, each
	 *         as {recorded value, column, field label, current value}, in form order
	 */
	public static SortedMap<String, String[]> agencyUpdatedItems(TopicLT t, Patient p, Object area)
			throws SearchException {
		Provider h = new TopicDAO().find(t.getId()).getHistoryProvider();
		Provider c = p.getProvider();
		SortedMap<String, String[]> items = new TreeMap<String, String[]>();
		compare(items, "1", "facility_id", "Agency ID", h.getFacilityId(), c.getFacilityId());
		compare(items, "2", "name", "Agency Name", h.getFacilityName(), c.getFacilityName());
		compare(items, "3", "facility_state_code", "Agency State", h.getFacilityStateCode(),
				c.getFacilityStateCode());
		return items;
	}

	private static void compare(SortedMap<String, String[]> items, String key, String column, String label,
			String recorded, String current) {
		recorded = recorded == null ? "" : recorded.trim();
		current = current == null ? "" : current.trim();
		if (!recorded.equals(current))
			items.put(key, new String[] { recorded, column, label, current });
	}

	private static String gender(String code) {
		return "1".equals(code) ? "Male" : "2".equals(code) ? "Female" : "";
	}
}
