/*
 * Binds BaseDAO to the BranchHistory entity; all queries are inherited.
 */
package com.eldano.jhaven.dao;

import com.eldano.jhaven.dao.dt.BranchHistory;

/**
 * Reads BranchHistory rows.
 */
public class BranchHistoryDAO extends BaseDAO<BranchHistory> {

	public BranchHistoryDAO() {
		super(BranchHistory.class);
	}
}
