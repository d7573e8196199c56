package com.eldano.jhaven.dao.dt;

import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * An assessment, exported or not, as the event report reads it: a row of Topic's table.
 */
@Entity
@Table(name = "topic")
public class TopicExport extends BaseTopicRecord {
}
