/*
 * Shared column mapping for report question tables: as a mapped superclass it has no table of its
 * own, and each entity that extends it gets these columns plus a key generated by the database.
 * Each row copies one question's definition for an assessment name and version, tagged with the
 * user it belongs to. Report code fills a row through the plain setters before saving it.
 */
package com.eldano.jhaven.dao.dt;

import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;

/**
 * The columns shared by the report question tables: one question of an assessment definition, kept per
 * user for the assessment report.
 */
@MappedSuperclass
public abstract class ReportQuestions {

	/**
	 * IDENTITY leaves the key to the database's auto-increment column, so it is only assigned when
	 * the row is inserted; no getter or setter exposes it.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;
	private String assessmentName;
	private String assessmentVersion;
	private String topicId;
	private String category;
	/**
	 * The only per-user column, so it is what separates different users' rows for the same
	 * question.
	 */
	private String userId;
	private String shortDescription;
	private String description;
	private String displayType;
	private String questionCode;

	public String getAssessmentName() {
		return assessmentName;
	}

	public void setAssessmentName(String assessmentName) {
		this.assessmentName = assessmentName;
	}

	public String getAssessmentVersion() {
		return assessmentVersion;
	}

	public void setAssessmentVersion(String assessmentVersion) {
		this.assessmentVersion = assessmentVersion;
	}

	public String getTopicId() {
		return topicId;
	}

	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getShortDescription() {
		return shortDescription;
	}

	public void setShortDescription(String shortDescription) {
		this.shortDescription = shortDescription;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDisplayType() {
		return displayType;
	}

	public void setDisplayType(String displayType) {
		this.displayType = displayType;
	}

	public String getQuestionCode() {
		return questionCode;
	}

	public void setQuestionCode(String questionCode) {
		this.questionCode = questionCode;
	}
}
