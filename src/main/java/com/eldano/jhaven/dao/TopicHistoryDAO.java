/*
 * Binds BaseDAO to the TopicHistory entity; all queries are inherited.
 */
package com.eldano.jhaven.dao;

import com.eldano.jhaven.dao.dt.TopicHistory;

/**
 * Reads TopicHistory rows.
 */
public class TopicHistoryDAO extends BaseDAO<TopicHistory> {

	public TopicHistoryDAO() {
		super(TopicHistory.class);
	}
}
