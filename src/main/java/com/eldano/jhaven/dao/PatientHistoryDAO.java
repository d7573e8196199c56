/*
 * Binds BaseDAO to the PatientHistory entity; all queries are inherited.
 */
package com.eldano.jhaven.dao;

import com.eldano.jhaven.dao.dt.PatientHistory;

/**
 * Reads PatientHistory rows.
 */
public class PatientHistoryDAO extends BaseDAO<PatientHistory> {

	public PatientHistoryDAO() {
		super(PatientHistory.class);
	}
}
