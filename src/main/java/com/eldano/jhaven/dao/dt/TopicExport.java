package com.eldano.jhaven.dao.dt;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.ConstraintMode;
import javax.persistence.Entity;
import javax.persistence.ForeignKey;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;

/**
 * An assessment, exported or not, as the event report reads it: a row of Topic's table.
 */
@Entity
@Table(name = "topic")
public class TopicExport {

	@Id
	private String id;
	private String name;
	private Date effectiveDate;
	@ManyToOne
	@NotFound(action = NotFoundAction.IGNORE)
	@JoinColumn(foreignKey = @ForeignKey(ConstraintMode.NO_CONSTRAINT))
	private Patient patient;
	/** The patient's id as the row holds it, also when the patient is deleted. */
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
