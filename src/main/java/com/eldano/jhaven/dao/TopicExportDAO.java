/*
 * Binds BaseDAO to the TopicExport entity; all queries are inherited.
 */
package com.eldano.jhaven.dao;

import com.eldano.jhaven.dao.dt.TopicExport;

/**
 * Reads TopicExport rows.
 */
public class TopicExportDAO extends BaseDAO<TopicExport> {

	public TopicExportDAO() {
		super(TopicExport.class);
	}
}
