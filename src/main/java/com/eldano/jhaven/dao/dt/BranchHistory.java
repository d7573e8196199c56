/*
 * A snapshot of a branch row that reports read; it keeps its agency link even when that agency row
 * is gone.
 */
package com.eldano.jhaven.dao.dt;

import javax.persistence.ConstraintMode;
import javax.persistence.Entity;
import javax.persistence.ForeignKey;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;

/**
 * A deleted branch as it last was; its agency may be deleted too.
 */
@Entity
public class BranchHistory {

	@Id
	private String id;
	private String branchId;
	private String name;
	private String city;
	private String stateCode;
	/**
	 * No foreign key is declared and a missing agency row is ignored, so getProvider returns null
	 * once the agency is gone instead of making the load fail.
	 */
	@ManyToOne
	@NotFound(action = NotFoundAction.IGNORE)
	@JoinColumn(foreignKey = @ForeignKey(ConstraintMode.NO_CONSTRAINT))
	private Provider provider;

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
