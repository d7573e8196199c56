/*
 * A stored agency record holding its facility id, name, city and state code; the caller assigns
 * its ids.
 */
package com.eldano.jhaven.dao.dt;

import javax.persistence.Entity;
import javax.persistence.Id;

/**
 * An agency (home health provider). The facility name is the mapped property {@code name}.
 */
@Entity
public class Provider {

	@Id
	private String id;
	/**
	 * Exposed through getFacilityName and setFacilityName, yet queries and criteria must use the
	 * property "name", which is also the column.
	 */
	private String name;
	private String facilityId;
	private String facilityCity;
	private String facilityStateCode;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getFacilityName() {
		return name;
	}

	public void setFacilityName(String name) {
		this.name = name;
	}

	public String getFacilityId() {
		return facilityId;
	}

	public void setFacilityId(String facilityId) {
		this.facilityId = facilityId;
	}

	public String getFacilityCity() {
		return facilityCity;
	}

	public String getFacilityStateCode() {
		return facilityStateCode;
	}

	public void setFacilityStateCode(String facilityStateCode) {
		this.facilityStateCode = facilityStateCode;
	}
}
