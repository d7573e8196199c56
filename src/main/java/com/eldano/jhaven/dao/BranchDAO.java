/*
 * Binds BaseDAO to the Branch entity; all queries are inherited.
 */
package com.eldano.jhaven.dao;

import com.eldano.jhaven.dao.dt.Branch;

/**
 * Reads Branch rows.
 */
public class BranchDAO extends BaseDAO<Branch> {

	public BranchDAO() {
		super(Branch.class);
	}
}
