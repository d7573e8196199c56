/*
 * Binds BaseDAO to the Topic entity; all queries are inherited.
 */
package com.eldano.jhaven.dao;

import com.eldano.jhaven.dao.dt.Topic;

/**
 * Reads Topic rows.
 */
public class TopicDAO extends BaseDAO<Topic> {

	public TopicDAO() {
		super(Topic.class);
	}
}
