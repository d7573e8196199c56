package com.eldano.jhaven.dao.dt;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.ConstraintMode;
import javax.persistence.ForeignKey;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.MappedSuperclass;

import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;

/**
 * What the event report reads of an assessment, live (TopicExport) or deleted (TopicHistory). Its patient may
 * be deleted since: then getPatient is null and getPatientId still gives the id that the row holds.
 */
@MappedSuperclass
public abstract class BaseTopicRecord {

	@Id
	private String id;
	private String name;
	private Date effectiveDate;
	@ManyToOne
	@NotFound(action = NotFoundAction.IGNORE)
	@JoinColumn(foreignKey = @ForeignKey(ConstraintMode.NO_CONSTRAINT))
	private Patient patient;
	@Column(name = "patient_id", insertable = false, updatable = false)
	private String patientId;

	public String getName() {
		return name;
	}

	public Date getEffectiveDate() {
		return effectiveDate;
	}

	public Patient getPatient() {
		return patient;
	}

	public String getPatientId() {
		return patientId;
	}
}
