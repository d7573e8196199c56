package com.eldano.jhaven.dao.dt;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

/**
 * A branch office of an agency; the branch ids "P" and "N" are special rows that reports skip.
 */
@Entity
public class Branch {

	@Id
	private String id;
	private String branchId;
	private String name;
	private String city;
	private String stateCode;
	@ManyToOne
	private Provider provider;

	public String getId() {
		return id;
	}

	public String getBranchId() {
		return branchId;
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

	public Provider getProvider() {
		return provider;
	}
}
