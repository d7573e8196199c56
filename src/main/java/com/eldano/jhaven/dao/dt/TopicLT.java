/*
 * Immutable list row for an assessment search, copied from a loaded Topic; it keeps a few fields
 * and the branch's id instead of the branch entity.
 */
package com.eldano.jhaven.dao.dt;

import java.util.Date;

/**
 * An assessment as a search lists it.
 */
public class TopicLT {

	private final String id;
	private final String name;
	private final String status;
	private final String abstractor;
	private final Date effectiveDate;
	private final String branch;
	private final Patient patient;

	public TopicLT(Topic t) {
		id = t.getId();
		name = t.getName();
		status = t.getStatus();
		abstractor = t.getAbstractor();
		effectiveDate = t.getEffectiveDate();
		// A Topic without a branch gives a null id here instead of a NullPointerException.
		branch = t.getBranch() == null ? null : t.getBranch().getId();
		// The Patient reference itself is shared with the Topic.
		patient = t.getPatient();
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getStatus() {
		return status;
	}

	public String getAbstractor() {
		return abstractor;
	}

	public Date getEffectiveDate() {
		return effectiveDate;
	}

	/** @return the id of the assessment's branch, or null */
	public String getBranch() {
		return branch;
	}

	public Patient getPatient() {
		return patient;
	}
}
