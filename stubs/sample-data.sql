-- Stand-in for the records that jHAVEN's admin, patient and assessment screens would have entered (run by Activator when jhaven.db.import names this file).
DELETE FROM answer;
DELETE FROM assessment_determination;
DELETE FROM topic_history;
DELETE FROM topic;
DELETE FROM report_measure_questions;
DELETE FROM report_ass_deter_questions;
DELETE FROM audit_table;
DELETE FROM patient_history;
DELETE FROM patient;
DELETE FROM users;
DELETE FROM branch_history;
DELETE FROM branch;
DELETE FROM provider_history;
DELETE FROM provider;

INSERT INTO provider (id, name, facility_id, facility_city, facility_state_code) VALUES
('P1', 'Sunrise Home Health', 'HHA001', 'Springfield', 'IL'),
('P2', 'Prairie Home Care', 'HHA002', 'Peoria', 'IL');
INSERT INTO provider_history (id, fac_id, name, city, state_code) VALUES
('P3', 'HHA003', 'Lakeside Home Health', 'Chicago', 'IL');

INSERT INTO branch (id, branch_id, name, city, state_code, provider_id) VALUES
('B1', 'B01', 'North Office', 'Springfield', 'IL', 'P1'),
('B2', 'B02', 'South Office', 'Springfield', 'IL', 'P1'),
('BP', 'P', 'Parent Agency', 'Springfield', 'IL', 'P1'),
('BN', 'N', 'No Branch', 'Springfield', 'IL', 'P1'),
('B3', 'B03', 'Peoria Office', 'Peoria', 'IL', 'P2');
INSERT INTO branch_history (id, branch_id, name, city, state_code, provider_id) VALUES
('B4', 'B04', 'Lakeside Office', 'Chicago', 'IL', 'P3');

INSERT INTO users (id, name, role, provider_id) VALUES
('admin', 'System Administrator', 'ADMIN', NULL),
('entry', 'Erin Entry', 'DATAENTRY', 'P1'),
('guest', 'Gary Guest', 'DEFAULT', 'P1');

INSERT INTO patient (id, last_name, first_name, middle_initial, social_security_number, birth_date,
		birth_date_submit_code, gender_code, hide_resident, provider_id) VALUES
('PT1', 'Smith', 'Mary', 'A', '123-45-6781', '1938-04-12', '1', '2', 'N', 'P1'),
('PT2', 'Johnson', 'Robert', 'L', '123-45-6782', '1941-09-03', '1', '1', 'N', 'P1'),
('PT3', 'Williams', 'Linda', 'R', '123-45-6783', '1945-01-27', '1', '2', 'N', 'P1'),
('PT4', 'Brown', 'Patricia', 'M', '123-45-6784', NULL, NULL, '2', 'N', 'P1'),
('PT5', 'Davis', 'Barbara', 'J', '123-45-6785', '1936-11-30', '1', '2', 'Y', 'P2'),
('PT6', 'Miller', 'Susan', 'K', '123-45-6786', '1950-06-15', '1', '2', 'N', 'P2');
INSERT INTO patient_history (id, last_name, first_name, middle_initial, social_security_number, birth_date,
		birth_submit_code, gender_code, hide_resident, provider_id) VALUES
('PT7', 'Wilson', 'Dorothy', 'E', '123-45-6787', '1939-02-08', '1', '2', 'N', 'P1');

-- rec_* = the patient and agency as recorded on the assessment; they differ from the current records on
-- T3 (patient: last name Walker, birth date 01-25-1945), T4 (agency: former name), T5 (exported; first name Marie)
-- and T8 (no middle initial recorded).
INSERT INTO topic (id, name, version, status, abstraction_date, target_date, effective_date, create_date,
		create_user, update_date, update_user, abstractor, total_abstraction_time, correction_number,
		patient_id, provider_id, branch_id, rec_last_name, rec_first_name, rec_middle_initial,
		rec_social_security_number, rec_birth_date, rec_birth_date_submit_code, rec_gender_code,
		rec_facility_id, rec_facility_name, rec_facility_state_code) VALUES
('T1', '01 - Start of care - further visits planned', '3.0', 'COMPLETE', '2026-10-05', '2026-10-05', '2026-10-05',
	'2026-10-05 09:15:00', 'entry', '2026-10-06 10:00:00', 'entry', 'Nancy Nurse', '45', '00', 'PT1', 'P1', 'B1',
	'Smith', 'Mary', 'A', '123-45-6781', '1938-04-12', '1', '2', 'HHA001', 'Sunrise Home Health', 'IL'),
('T2', '01 - Start of care - further visits planned', '3.0', 'INCOMPLETE', '2026-10-20', '2026-10-20', '2026-10-20',
	'2026-10-20 13:40:00', 'entry', '2026-10-20 14:25:00', 'entry', 'Nancy Nurse', '30', '00', 'PT2', 'P1', 'B2',
	'Johnson', 'Robert', 'L', '123-45-6782', '1941-09-03', '1', '1', 'HHA001', 'Sunrise Home Health', 'IL'),
('T3', '01 - Start of care - further visits planned', '3.0', 'COMPLETE', '2026-10-12', '2026-10-12', '2026-10-12',
	'2026-10-12 08:50:00', 'entry', '2026-10-13 09:05:00', 'entry', 'Carl Clinician', '50', '00', 'PT3', 'P1', 'B2',
	'Walker', 'Linda', 'R', '123-45-6783', '1945-01-25', '1', '2', 'HHA001', 'Sunrise Home Health', 'IL'),
('T4', '09 - Discharge from agency', '3.0', 'LOCKED', '2026-11-03', '2026-11-03', '2026-11-03',
	'2026-11-03 10:30:00', 'entry', '2026-11-04 11:15:00', 'admin', 'Carl Clinician', '25', '00', 'PT4', 'P1', 'B2',
	'Brown', 'Patricia', 'M', '123-45-6784', NULL, NULL, '2', 'HHA001', 'Sunrise Home Health Services', 'IL'),
('T5', '04 - Recertification (follow-up) reassessment', '3.0', 'EXPORTED', '2026-10-28', '2026-10-28', '2026-10-28',
	'2026-10-28 09:30:00', 'entry', '2026-10-29 15:00:00', 'admin', 'Nancy Nurse', '35', '00', 'PT1', 'P1', 'B1',
	'Smith', 'Marie', 'A', '123-45-6781', '1938-04-12', '1', '2', 'HHA001', 'Sunrise Home Health', 'IL'),
('T6', '03 - Resumption of care (after inpatient stay)', '3.0', 'COMPLETE', '2026-10-15', '2026-10-15', '2026-10-15',
	'2026-10-15 11:00:00', 'admin', '2026-10-16 08:20:00', 'admin', 'Paula Provider', '40', '00', 'PT5', 'P2', 'B3',
	'Davis', 'Barbara', 'J', '123-45-6785', '1936-11-30', '1', '2', 'HHA002', 'Prairie Home Care', 'IL'),
('T7', '09 - Discharge from agency', '3.0', 'EXPORTED', '2026-11-10', '2026-11-10', '2026-11-10',
	'2026-11-10 14:05:00', 'admin', '2026-11-12 08:45:00', 'admin', 'Paula Provider', '20', '00', 'PT6', 'P2', 'B3',
	'Miller', 'Susan', 'K', '123-45-6786', '1950-06-15', '1', '2', 'HHA002', 'Prairie Home Care', 'IL'),
('T8', '05 - Other follow-up', '3.0', 'INCOMPLETE', '2026-11-18', '2026-11-18', '2026-11-18',
	'2026-11-18 10:10:00', 'entry', '2026-11-18 10:55:00', 'entry', 'Nancy Nurse', '15', '00', 'PT2', 'P1', 'B1',
	'Johnson', 'Robert', NULL, '123-45-6782', '1941-09-03', '1', '1', 'HHA001', 'Sunrise Home Health', 'IL'),
-- older assessments: T10 of version 2.1 without a target date, T11 of a version and date no time period holds
('T10', '01 - Start of care - further visits planned', '2.1', 'EXPORTED', '2025-03-02', NULL, '2025-03-02',
	'2025-03-02 09:00:00', 'admin', '2025-03-02 09:30:00', 'admin', 'Paula Provider', '40', '00', 'PT5', 'P2', 'B3',
	'Davis', 'Barbara', 'J', '123-45-6785', '1936-11-30', '1', '2', 'HHA002', 'Prairie Home Care', 'IL'),
('T11', '09 - Discharge from agency', '1.0', 'EXPORTED', '2019-05-06', '2019-05-06', '2019-05-06',
	'2019-05-06 09:00:00', 'admin', '2019-05-06 09:30:00', 'admin', 'Paula Provider', '20', '00', 'PT6', 'P2', 'B3',
	'Miller', 'Susan', 'K', '123-45-6786', '1950-06-15', '1', '2', 'HHA002', 'Prairie Home Care', 'IL');

INSERT INTO answer (topic_id, question_code, name, description, parent_question_code) VALUES
('T1', 'M0100', 'M0100_ASSMT_REASON|01', '01 - Start of care - further visits planned', NULL),
('T1', 'M1028', 'M1028_ACTV_DIAG_PVD_PAD|1', '1 - Peripheral Vascular Disease (PVD) or Peripheral Arterial Disease (PAD)', NULL),
('T1', 'M1028', 'M1028_ACTV_DIAG_DM|1', '2 - Diabetes Mellitus (DM)', NULL),
('T1', 'M1030', 'M1030_THH_NONE_ABOVE|1', '4 - None of the above', NULL),
('T1', 'M1800', 'M1800_CRNT_GROOMING|01', '1 - Grooming utensils must be placed within reach', NULL),
('T2', 'M0100', 'M0100_ASSMT_REASON|01', '01 - Start of care - further visits planned', NULL),
('T2', 'M1028', 'M1028_ACTV_DIAG_DM|1', '2 - Diabetes Mellitus (DM)', NULL),
('T3', 'M0100', 'M0100_ASSMT_REASON|01', '01 - Start of care - further visits planned', NULL),
('T3', 'M1028', 'M1028_ACTV_DIAG_PVD_PAD|1', '1 - Peripheral Vascular Disease (PVD) or Peripheral Arterial Disease (PAD)', NULL),
('T3', 'M1800', 'M1800_CRNT_GROOMING|00', '0 - Able to groom self unaided', NULL),
('T4', 'M0100', 'M0100_ASSMT_REASON|09', '09 - Discharge from agency', NULL),
('T4', 'M1800', 'M1800_CRNT_GROOMING|02', '2 - Someone must assist the patient to groom self', NULL),
('T5', 'M0100', 'M0100_ASSMT_REASON|04', '04 - Recertification (follow-up) reassessment', NULL),
('T5', 'M1028', 'M1028_ACTV_DIAG_DM|1', '2 - Diabetes Mellitus (DM)', NULL),
('T5', 'M1030', 'M1030_THH_IV_INFUSION|1', '1 - Intravenous or infusion therapy', NULL),
('T6', 'M0100', 'M0100_ASSMT_REASON|03', '03 - Resumption of care (after inpatient stay)', NULL),
('T6', 'M1800', 'M1800_CRNT_GROOMING|01', '1 - Grooming utensils must be placed within reach', NULL),
('T7', 'M0100', 'M0100_ASSMT_REASON|09', '09 - Discharge from agency', NULL),
('T7', 'M1030', 'M1030_THH_NONE_ABOVE|1', '4 - None of the above', NULL),
('T8', 'M0100', 'M0100_ASSMT_REASON|05', '05 - Other follow-up', NULL),
('T8', 'M1800', 'M1800_CRNT_GROOMING|00', '0 - Able to groom self unaided', NULL);

INSERT INTO assessment_determination (topic_id, question_code, name, description) VALUES
('T1', 'M0100', '01', '01 - Start of care - further visits planned'),
('T1', 'M0090', 'M0090_INFO_COMPLETED_DT', '10/05/2026'),
('T2', 'M0100', '01', '01 - Start of care - further visits planned'),
('T3', 'M0100', '01', '01 - Start of care - further visits planned'),
('T4', 'M0100', '09', '09 - Discharge from agency'),
('T5', 'M0100', '04', '04 - Recertification (follow-up) reassessment'),
('T6', 'M0100', '03', '03 - Resumption of care (after inpatient stay)'),
('T7', 'M0100', '09', '09 - Discharge from agency'),
('T8', 'M0100', '05', '05 - Other follow-up');

-- deleted assessments: T9 (its patient kept) and T12 (deleted together with its patient PT7)
INSERT INTO topic_history (id, name, effective_date, patient_id) VALUES
('T9', '01 - Start of care - further visits planned', '2026-10-08', 'PT6'),
('T12', '04 - Recertification (follow-up) reassessment', '2026-10-30', 'PT7');

-- the "users" keys are the user ids encrypted (AES/ECB/PKCS5Padding, key "jHAVEN-report-16", Base64),
-- except the deleted user nurse2, kept plain
INSERT INTO audit_table (at_table, at_event, at_updated_date, at_updated_user, at_table_key) VALUES
('users', 'I', '2026-10-01 07:55:00', 'admin', '1jfdwMDFtm/B1w8YN/D5uw=='),
('provider', 'I', '2026-10-01 08:00:00', 'admin', 'P2'),
('users', 'I', '2026-10-01 08:05:00', 'admin', '+rk1PmuQr2pRM09QvCxRdw=='),
('branch', 'I', '2026-10-01 08:10:00', 'admin', 'B1'),
('patient', 'I', '2026-10-01 08:30:00', 'entry', 'PT1'),
('patient', 'I', '2026-10-02 10:00:00', 'entry', 'PT7'),
('branch', 'U', '2026-10-03 14:20:00', 'admin', 'BP'),
('assessment', 'I', '2026-10-05 09:15:00', 'entry', 'T1'),
('assessment', 'I', '2026-10-08 11:20:00', 'entry', 'T9'),
('assessment', 'D', '2026-10-09 16:40:00', 'admin', 'T9'),
('assessment', 'I', '2026-10-28 09:30:00', 'entry', 'T5'),
('provider', 'U', '2026-11-02 11:00:00', 'admin', 'P1'),
('patient', 'U', '2026-11-05 13:10:00', 'entry', 'PT3'),
('assessment', 'I', '2026-11-10 14:05:00', 'admin', 'T7'),
('assessment', 'U', '2026-11-12 08:45:00', 'admin', 'T7'),
('branch', 'D', '2026-11-15 09:00:00', 'admin', 'B4'),
('users', 'U', '2026-11-18 12:00:00', 'admin', '+aFgOUWDtwPq9UOqRk8AKQ=='),
('assessment', 'D', '2026-11-20 15:40:00', 'admin', 'T12'),
('patient', 'D', '2026-11-20 15:45:00', 'admin', 'PT7'),
('provider', 'D', '2026-11-25 17:30:00', 'admin', 'P3'),
('users', 'D', '2026-11-28 16:20:00', 'admin', 'nurse2');
