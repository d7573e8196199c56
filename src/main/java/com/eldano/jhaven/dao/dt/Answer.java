/*
 * A stored answer to one assessment question, with a natural ordering so that sorted collections
 * group answers by question.
 */
package com.eldano.jhaven.dao.dt;

import java.util.Comparator;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

/**
 * One answer of an assessment (column topic_id); answers sort by question code, then name.
 */
@Entity
public class Answer implements Comparable<Answer> {

	/**
	 * Question codes compare as strings, so "M0100" sorts before "M0110" and both before "M1000";
	 * equal codes fall back to name.
	 */
	private static final Comparator<Answer> ORDER = Comparator.comparing(Answer::getQuestionCode)
			.thenComparing(Answer::getName);

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;
	private String name;
	private String description;
	private String questionCode;
	private String parentQuestionCode;

	/**
	 * Ignores id and description, so two answers with the same question code and name compare as
	 * 0, and a sorted set keeps only one of them.
	 */
	@Override
	public int compareTo(Answer other) {
		return ORDER.compare(this, other);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getQuestionCode() {
		return questionCode;
	}

	public void setQuestionCode(String questionCode) {
		this.questionCode = questionCode;
	}

	public String getParentQuestionCode() {
		return parentQuestionCode;
	}
}
