/*
 * Binds BaseDAO to the Provider entity; all queries are inherited.
 */
package com.eldano.jhaven.dao;

import com.eldano.jhaven.dao.dt.Provider;

/**
 * Reads Provider rows.
 */
public class ProviderDAO extends BaseDAO<Provider> {

	public ProviderDAO() {
		super(Provider.class);
	}
}
