/*
 * Binds BaseDAO to the AuditTable entity; all queries are inherited.
 */
package com.eldano.jhaven.dao;

import com.eldano.jhaven.dao.dt.AuditTable;

/**
 * Reads AuditTable rows.
 */
public class AuditTableDAO extends BaseDAO<AuditTable> {

	public AuditTableDAO() {
		super(AuditTable.class);
	}
}
