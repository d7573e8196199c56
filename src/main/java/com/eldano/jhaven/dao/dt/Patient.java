/*
 * A stored patient record that belongs to an agency. Besides plain accessors, it can re-read one
 * stored column in a short transaction, so callers can compare the saved value with what this
 * object holds. Its fields map to snake_case columns, for example birthDateSubmitCode to
 * birth_date_submit_code.
 */
package com.eldano.jhaven.dao.dt;

import com.eldano.jhaven.dao.Activator;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import org.ifmc.qms.hibernate.HibernateException;

/**
 * A patient of an agency; genderCode "1" is male, "2" female, hideResident "Y" or "N".
 */
@Entity
public class Patient {

	@Id
	private String id;
	private String lastName;
	private String firstName;
	private String middleInitial;
	private String socialSecurityNumber;
	private Date birthDate;
	private String birthDateSubmitCode;
	private String genderCode;
	private String hideResident;
	@ManyToOne
	private Provider provider;

	/**
	 * Reads one property of this patient from the database.
	 *
	 * @param property the mapped property, e.g. "birthDate"
	 * @return its stored value
	 */
	public Object getSingleProperty(String property) throws HibernateException {
		// The property name is placed into the HQL text and the id is bound as a parameter. The
		// value comes from the database, not from this object's fields, so unsaved changes are not
		// seen. A name that is not a mapped property makes the query fail, and when no row
		// matches, uniqueResult yields null. The transaction commits on success and rolls back on
		// a runtime failure.
		return Activator.getDefault().inTransaction(session -> session
				.createQuery("select p." + property + " from Patient p where p.id = :id")
				.setParameter("id", id).uniqueResult());
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getMiddleInitial() {
		return middleInitial;
	}

	public void setMiddleInitial(String middleInitial) {
		this.middleInitial = middleInitial;
	}

	public String getSocialSecurityNumber() {
		return socialSecurityNumber;
	}

	public void setSocialSecurityNumber(String socialSecurityNumber) {
		this.socialSecurityNumber = socialSecurityNumber;
	}

	public Date getBirthDate() {
		return birthDate;
	}

	public void setBirthDate(Date birthDate) {
		this.birthDate = birthDate;
	}

	public String getBirthDateSubmitCode() {
		return birthDateSubmitCode;
	}

	public void setBirthDateSubmitCode(String birthDateSubmitCode) {
		this.birthDateSubmitCode = birthDateSubmitCode;
	}

	public String getGenderCode() {
		return genderCode;
	}

	public void setGenderCode(String genderCode) {
		this.genderCode = genderCode;
	}

	public String getHideResident() {
		return hideResident;
	}

	public void setHideResident(String hideResident) {
		this.hideResident = hideResident;
	}

	public Provider getProvider() {
		return provider;
	}

	public void setProvider(Provider provider) {
		this.provider = provider;
	}
}
