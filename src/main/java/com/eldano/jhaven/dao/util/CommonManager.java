/*
 * Bulk-deletes one user's rows from a named report question entity with one HQL delete in its own
 * transaction; the two public methods differ only in the entity name they pass.
 */
package com.eldano.jhaven.dao.util;

import com.eldano.jhaven.dao.Activator;

import org.ifmc.qms.hibernate.PersistenceException;

/**
 * Removes the report question rows that a user's report runs left.
 */
public class CommonManager {

	public static CommonManager newInstance() {
		return new CommonManager();
	}

	public void deleteReportMeasureQuestionsForUser(String userId) throws PersistenceException {
		delete("ReportMeasureQuestions", userId);
	}

	public void deleteReportAssDeterQuestionsForUser(String userId) throws PersistenceException {
		delete("ReportAssDeterQuestions", userId);
	}

	/**
	 * The entity name is joined into the query text, while userId is bound as a parameter; the row
	 * count from executeUpdate is ignored.
	 */
	private void delete(String entity, String userId) throws PersistenceException {
		try {
			Activator.getDefault().inTransaction(session -> session
					.createQuery("delete from " + entity + " where userId = :userId")
					.setParameter("userId", userId).executeUpdate());
		} catch (Exception e) {
			// Any failure is rethrown with the entity and user in the message.
			throw new PersistenceException("Could not delete the " + entity + " of user " + userId, e);
		}
	}
}
