package com.eldano.jhaven.dao.dt;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

/**
 * One recorded add ("I"), modify ("U") or delete ("D") of a row of the table atTable ("assessment",
 * "patient", "provider", "branch" or "users"); atTableKey is the row's id (for "users" encrypted).
 */
@Entity
public class AuditTable {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;
	private String atTable;
	private String atEvent;
	private Date atUpdatedDate;
	private String atUpdatedUser;
	private String atTableKey;

	public String getAtEvent() {
		return atEvent;
	}

	public Date getAtUpdatedDate() {
		return atUpdatedDate;
	}

	public String getAtUpdatedUser() {
		return atUpdatedUser;
	}

	public String getAtTableKey() {
		return atTableKey;
	}
}
