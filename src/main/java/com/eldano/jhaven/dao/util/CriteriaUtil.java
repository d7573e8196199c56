package com.eldano.jhaven.dao.util;

import org.ifmc.qms.search.util.Operator;
import org.ifmc.qms.search.util.SearchCriteria;

/**
 * Builds the search criteria that AssessmentSearchUtil takes.
 */
public class CriteriaUtil {

	/**
	 * @return an array holding one criterion on the field
	 */
	public static SearchCriteria[] newCriteria(String fieldName, Object value, int displayType,
			String formName, Operator op) {
		SearchCriteria criteria = new SearchCriteria();
		criteria.setFieldName(fieldName);
		criteria.setFormName(formName);
		criteria.setValue(value);
		criteria.setOp(op);
		criteria.setDisplayType(displayType);
		return new SearchCriteria[] { criteria };
	}

	/**
	 * @return an array holding one plain criterion (display type 0) on the field
	 */
	public static SearchCriteria[] newCriteria(String fieldName, Object value, Operator op) {
		return newCriteria(fieldName, value, 0, "", op);
	}
}
