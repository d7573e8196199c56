package com.eldano.jhaven.dao.dt;

import javax.persistence.Entity;

/**
 * A deleted assessment as it last was.
 */
@Entity
public class TopicHistory extends BaseTopicRecord {
}
