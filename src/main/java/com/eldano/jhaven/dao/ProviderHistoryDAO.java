/*
 * Binds BaseDAO to the ProviderHistory entity; all queries are inherited, nothing added.
 */
package com.eldano.jhaven.dao;

import com.eldano.jhaven.dao.dt.ProviderHistory;

/**
 * Reads ProviderHistory rows.
 */
public class ProviderHistoryDAO extends BaseDAO<ProviderHistory> {

	public ProviderHistoryDAO() {
		super(ProviderHistory.class);
	}
}
