/*
 * A copy of a patient as last stored, with the same fields as Patient; it is filled field by field
 * through its setters.
 */
package com.eldano.jhaven.dao.dt;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

/**
 * A deleted patient as it last was.
 */
@Entity
public class PatientHistory {

	/**
	 * The id is assigned by the caller through setId; no generator is declared.
	 */
	@Id
	private String id;
	private String lastName;
	private String firstName;
	private String middleInitial;
	private String socialSecurityNumber;
	private Date birthDate;
	/**
	 * This field is named birthSubmitCode, not birthDateSubmitCode as in Patient, so it maps to
	 * the column birth_submit_code, and copying between the two classes must pair these accessors
	 * by hand.
	 */
	private String birthSubmitCode;
	private String genderCode;
	private String hideResident;
	@ManyToOne
	private Provider provider;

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

	public String getBirthSubmitCode() {
		return birthSubmitCode;
	}

	public void setBirthSubmitCode(String birthSubmitCode) {
		this.birthSubmitCode = birthSubmitCode;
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

	public void setProvider(Provider provider) {
		this.provider = provider;
	}
}
