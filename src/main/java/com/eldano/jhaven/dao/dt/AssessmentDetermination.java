package com.eldano.jhaven.dao.dt;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

/**
 * One assessment determination of an assessment (column topic_id), e.g. question M0100, name "01".
 */
@Entity
public class AssessmentDetermination {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;
	private String questionCode;
	private String description;
	private String name;

	public String getQuestionCode() {
		return questionCode;
	}

	public String getDescription() {
		return description;
	}

	public String getName() {
		return name;
	}
}
