package com.eldano.jhaven.dao.util;

/**
 * The patient columns the reports read.
 */
public class PatientMap {

	private static final String[] DB_COLUMN_NAMES_REPORT = { "last_name", "first_name", "middle_initial",
			"social_security_number", "birth_date", "gender_code", "hide_resident" };

	/**
	 * Nothing to load: the columns are fixed.
	 */
	public static void loadSearchArea(Object area) {
	}

	public static String[] getDbColumnNamesReport() {
		return DB_COLUMN_NAMES_REPORT;
	}

	/**
	 * @return the bean name after get/set, e.g. "LastName" for "last_name"
	 */
	public static String getMethodNameFromColumnName(String column) {
		StringBuilder sb = new StringBuilder();
		for (String part : column.split("_"))
			sb.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
		return sb.toString();
	}
}
