package com.eldano.jhaven.dao.dt;

import java.util.Date;
import java.util.Map;
import java.util.Set;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Transient;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

/**
 * An assessment of a patient. Its name starts with the reason for assessment (OASIS M0100), e.g.
 * "01 - Start of care - further visits planned"; the rec* columns hold the patient and agency as recorded
 * on the assessment.
 */
@Entity
public class Topic {

	private static final Map<String, String> SHORT_DESC = Map.of("01", "SOC", "03", "ROC", "04", "Recert",
			"05", "Other F/U", "06", "Transfer - Not Discharged", "07", "Transfer - Discharged", "08", "Death",
			"09", "Discharge");

	@Id
	private String id;
	private String name;
	private String version;
	private String status;
	private Date abstractionDate;
	private Date targetDate;
	private Date effectiveDate;
	private Date createDate;
	private String createUser;
	private Date updateDate;
	private String updateUser;
	private String abstractor;
	private String totalAbstractionTime;
	private String correctionNumber;
	@ManyToOne
	private Patient patient;
	@ManyToOne
	private Provider provider;
	@ManyToOne
	private Branch branch;
	@OneToMany(fetch = FetchType.EAGER)
	@JoinColumn(name = "topic_id")
	@Fetch(FetchMode.SUBSELECT)
	private Set<Answer> answers;
	@OneToMany(fetch = FetchType.EAGER)
	@JoinColumn(name = "topic_id")
	@Fetch(FetchMode.SUBSELECT)
	private Set<AssessmentDetermination> assessmentDetermination;
	private String recLastName;
	private String recFirstName;
	private String recMiddleInitial;
	private String recSocialSecurityNumber;
	private Date recBirthDate;
	private String recBirthDateSubmitCode;
	private String recGenderCode;
	private String recFacilityId;
	private String recFacilityName;
	private String recFacilityStateCode;

	/**
	 * @param rfaNumber a reason for assessment number, e.g. "01"
	 * @return its short description, e.g. "SOC" (the number itself when unknown)
	 */
	public static String getShortDescFromNumber(String rfaNumber) {
		return SHORT_DESC.getOrDefault(rfaNumber, rfaNumber);
	}

	/**
	 * @param name an assessment name, e.g. "01 - Start of care - further visits planned"
	 * @return the number and short description, e.g. "01 - SOC" (the name itself when unknown)
	 */
	public static String getShortDescWithNumberFromLongDesc(String name) {
		String number = name.split(" - ")[0];
		return SHORT_DESC.containsKey(number) ? number + " - " + SHORT_DESC.get(number) : name;
	}

	/** @return the patient as recorded on this assessment */
	@Transient
	public Patient getHistoryPatient() {
		Patient p = new Patient();
		p.setId(patient.getId());
		p.setLastName(recLastName);
		p.setFirstName(recFirstName);
		p.setMiddleInitial(recMiddleInitial);
		p.setSocialSecurityNumber(recSocialSecurityNumber);
		p.setBirthDate(recBirthDate);
		p.setBirthDateSubmitCode(recBirthDateSubmitCode);
		p.setGenderCode(recGenderCode);
		return p;
	}

	/** @return the agency as recorded on this assessment */
	@Transient
	public Provider getHistoryProvider() {
		Provider p = new Provider();
		p.setId(provider.getId());
		p.setFacilityId(recFacilityId);
		p.setFacilityName(recFacilityName);
		p.setFacilityStateCode(recFacilityStateCode);
		return p;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getVersion() {
		return version;
	}

	public String getStatus() {
		return status;
	}

	public Date getAbstractionDate() {
		return abstractionDate;
	}

	public Date getTargetDate() {
		return targetDate;
	}

	public Date getEffectiveDate() {
		return effectiveDate;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public String getCreateUser() {
		return createUser;
	}

	public Date getUpdateDate() {
		return updateDate;
	}

	public String getUpdateUser() {
		return updateUser;
	}

	public String getAbstractor() {
		return abstractor;
	}

	public String getTotalAbstractionTime() {
		return totalAbstractionTime;
	}

	public String getCorrectionNumber() {
		return correctionNumber;
	}

	public Patient getPatient() {
		return patient;
	}

	public Branch getBranch() {
		return branch;
	}

	public Set<Answer> getAnswers() {
		return answers;
	}

	public Set<AssessmentDetermination> getAssessmentDetermination() {
		return assessmentDetermination;
	}
}
