/*
 * Tests the report question calls of ReportUtil, together with the two assessment data sources.
 * createReportQuestions_withoutTable builds a ReportQuestionInfo for one assessment id, holding
 * the measure and determination questions. AssessmentReportJRDataSource then turns that info, plus
 * a map holding topic_id, into rows. AssessmentErrorsReportJRDataSource instead takes the
 * assessment id and a list of errors, and yields one row per error until one lacks a severity.
 */
package com.eldano.jhaven.report;

import static com.eldano.jhaven.report.ReportTestSupport.rows;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.eldano.jhaven.app.Application;
import com.eldano.jhaven.dao.dt.ReportAssDeterQuestions;
import com.eldano.jhaven.dao.dt.ReportAssessmentErrors;
import com.eldano.jhaven.dao.dt.ReportMeasureQuestions;
import com.eldano.jhaven.report.jreports.jrimpl.AssessmentErrorsReportJRDataSource;
import com.eldano.jhaven.report.jreports.jrimpl.AssessmentReportJRDataSource;
import com.eldano.jhaven.report.util.ReportQuestionInfo;
import com.eldano.jhaven.report.util.ReportUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The public calls: ReportUtil with AssessmentReportJRDataSource, and AssessmentErrorsReportJRDataSource. */
class ReportUtilTest {

	/**
	 * Creating a ReportTestSupport first runs its static block, which points the application at
	 * the in-memory sample database before the admin is signed in.
	 */
	@BeforeAll
	static void signIn() throws Exception {
		new ReportTestSupport();
		Application.createMainWindow("admin");
	}

	/**
	 * The value column joins an item's answers with newlines.
	 */
	@Test
	void assessmentReportYieldsTheReasonAndTheClinicalRows() throws Exception {
		ReportQuestionInfo info = ReportUtil.createReportQuestions_withoutTable("T2");
		// the shown questions of the shown categories, and the determination questions
		assertEquals(List.of("M0100", "M1028", "M1030", "M1800"),
				info.getReportMeasureList().stream().map(ReportMeasureQuestions::getQuestionCode).collect(Collectors.toList()));
		assertEquals(List.of("M0100", "M0110"),
				info.getReportAssDeterList().stream().map(ReportAssDeterQuestions::getQuestionCode).collect(Collectors.toList()));
		Map<String, String> map = new HashMap<String, String>();
		map.put("topic_id", "T2");
		assertEquals(List.of(
				"ASSESSMENT DETERMINATION|M0100|01 - Start of care - further visits planned|Johnson, Robert, L|10/20/2026",
				"CLINICAL RECORD ITEMS|M0100|01 - Start of care - further visits planned|Johnson, Robert, L|10/20/2026",
				// M1028's unchecked answers are added
				"PATIENT HISTORY AND DIAGNOSES|M1028|1 - Peripheral Vascular Disease (PVD) or Peripheral Arterial Disease (PAD)"
						+ " - Not Checked\n2 - Diabetes Mellitus (DM)|Johnson, Robert, L|10/20/2026"),
				rows(new AssessmentReportJRDataSource(map, info), "category", "qcode", "value", "patient_name", "abstraction_date"));
	}

	/**
	 * An id with no assessment gives null, not an empty info.
	 */
	@Test
	void anUnknownAssessmentHasNoReportQuestions() {
		assertNull(ReportUtil.createReportQuestions_withoutTable("T99"));
	}

	/**
	 * Reads the version of the first measure question, so it needs a known assessment with at
	 * least one question.
	 */
	private static String definitionVersion(String topicId) {
		return ReportUtil.createReportQuestions_withoutTable(topicId).getReportMeasureList().get(0).getAssessmentVersion();
	}

	/**
	 * Per the test name, these three assessments should each reach one of the three rules, with
	 * the last falling back to version 3.0.
	 */
	@Test
	void theTimePeriodIsFoundByTargetDateElseByVersionElseVersion30() {
		assertEquals("3.0", definitionVersion("T1"));
		assertEquals("2.1", definitionVersion("T10"));
		assertEquals("3.0", definitionVersion("T11"));
	}

	/**
	 * Severity codes zero, one and two are expected to print as Informational, Warning and Error,
	 * with the assessment's last name and type on each row.
	 */
	@Test
	void assessmentErrorsYieldARowPerErrorWithItsSeverityName() throws Exception {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("TOPIC_ID", "T1");
		map.put("Errors", List.of(new ReportAssessmentErrors("0", "100", "Check the date", "M0090"),
				new ReportAssessmentErrors("1", "200", "Unusual answer", "M1028"),
				new ReportAssessmentErrors("2", "300", "Answer required", "M1800")));
		assertEquals(List.of("Informational|100|M0090|Smith|01 - Start of care - further visits planned",
				"Warning|200|M1028|Smith|01 - Start of care - further visits planned",
				"Error|300|M1800|Smith|01 - Start of care - further visits planned"),
				rows(new AssessmentErrorsReportJRDataSource(map), "print_severity", "RAE_ERROR_NUMBER", "RAE_QCODE",
						"last_name", "name"));
		// an error without its severity ends the rows
		map.put("Errors", List.of(new ReportAssessmentErrors("1", "200", "Unusual answer", "M1028"),
				new ReportAssessmentErrors(null, "400", "No severity", "M1030")));
		// Only the row before the error without a severity is returned.
		assertEquals(List.of("Warning|200"), rows(new AssessmentErrorsReportJRDataSource(map), "print_severity", "RAE_ERROR_NUMBER"));
	}
}
