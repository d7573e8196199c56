/*
 * Read-only snapshot of an agency: the persistence provider fills the fields directly, because @Id
 * is on a field, and the class offers getters but no setters.
 */
package com.eldano.jhaven.dao.dt;

import javax.persistence.Entity;
import javax.persistence.Id;

/**
 * A deleted agency as it last was.
 */
@Entity
public class ProviderHistory {

	@Id
	private String id;
	private String facId;
	private String name;
	private String city;
	private String stateCode;

	public String getFacId() {
		return facId;
	}

	public String getName() {
		return name;
	}

	public String getCity() {
		return city;
	}

	public String getStateCode() {
		return stateCode;
	}
}
