package com.eldano.jhaven.dao.util;

import java.util.Date;

import org.ifmc.qms.util.DateUtils;

/**
 * Shows a birth date with only the parts that were given.
 */
public class BirthdateUtil {

	/**
	 * @param submitCode
	 *            "2" month and year given, "3" year only, else the full date
	 * @return "MM-dd-yyyy" with blanks for the parts not given, "--" for no date
	 */
	public static String getDisplayFormattedDateString(Date date, String submitCode) {
		if (date == null)
			return "--";
		String s = DateUtils.getDate(date, "MM-dd-yyyy");
		if ("2".equals(submitCode))
			return s.substring(0, 3) + "  " + s.substring(5);
		if ("3".equals(submitCode))
			return "  -  " + s.substring(5);
		return s;
	}
}
