/*
 * Tests the required update report, which the tests expect to list assessments whose patient or
 * agency data changed. It prints each change as an old value that "will change to" a new one. One
 * test drives the dialog through ReportTestSupport; another reads DataComparisonReportJRDataSource
 * directly with a provider and date map. The last two check the validator's error codes and that a
 * guest gets no dialog.
 */
package com.eldano.jhaven.report;

import static com.eldano.jhaven.report.ReportTestSupport.choose;
import static com.eldano.jhaven.report.ReportTestSupport.dates;
import static com.eldano.jhaven.report.ReportTestSupport.findAll;
import static com.eldano.jhaven.report.ReportTestSupport.rows;
import static com.eldano.jhaven.report.ReportTestSupport.sql;
import static com.eldano.jhaven.report.ReportTestSupport.texts;
import static com.eldano.jhaven.report.ReportTestSupport.type;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.eldano.jhaven.report.jreports.jrimpl.DataComparisonReportJRDataSource;

import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JasperPrint;

import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;

/** Assessment Data Entry - By Required Update. */
class DataComparisonTest {

	/**
	 * Kept with its ampersand because run matches menu texts exactly.
	 */
	private static final String MENU_ITEM = "Assessment Data Entry - By &Required Update";

	/**
	 * A null agency leaves the combo unchosen; the dates are the dialog's last two text fields.
	 */
	private static void fill(Shell dialog, String agency, String from, String to) {
		if (agency != null)
			choose(findAll(dialog, Combo.class).get(0), agency);
		List<Text> fields = findAll(dialog, Text.class);
		type(fields.get(fields.size() - 2), from);
		type(fields.get(fields.size() - 1), to);
	}

	/**
	 * Each change line puts tabs between its label and values, and an empty old value prints as
	 * "blank".
	 */
	@Test
	void listsTheAssessmentsWhosePatientOrAgencyChanged() throws Exception {
		JasperPrint report = new ReportTestSupport().run("entry", MENU_ITEM,
				d -> fill(d, "HHA001 - Sunrise Home Health", "10-01-2026", "11-30-2026"));
		String text = String.join("\n", texts(report));
		for (String expected : new String[] { "Assessment Data Entry - By Required Update", "PATIENT:",
				"Last Name: \t\tWalker will change to Williams", "Birth Date: \t\t01-25-1945 will change to 01-27-1945",
				"AGENCY:", "Sunrise Home Health Services will change to Sunrise Home Health", "Williams, Linda",
				"Brown, Patricia", "Middle Initial: \t\tblank will change to L" })
			assertTrue(text.contains(expected), expected + " in " + text);
		// unchanged (T1) and exported (T5, first name Marie) assessments are left out
		for (String left : new String[] { "Marie", "Smith" })
			assertFalse(text.contains(left), left + " in " + text);
	}

	/**
	 * PT4's gender is cleared to check that the patient is still listed, with an empty gender, and
	 * that the three rows end the source.
	 */
	@Test
	void aPatientWithoutGenderCodeIsListedAndTheReportEnds() throws Exception {
		Map<String, String> map = dates("10-01-2026", "11-30-2026");
		map.put("providerId", "P1");
		sql("UPDATE patient SET gender_code = NULL WHERE id = 'PT4'");
		try {
			assertEquals(List.of("Williams, Linda|Female", "Brown, Patricia|", "Johnson, Robert|Male"),
					rows(new DataComparisonReportJRDataSource(map), "patient_name", "gender"));
		} finally {
			// Puts back PT4's sample gender for later tests.
			sql("UPDATE patient SET gender_code = '2' WHERE id = 'PT4'");
		}
	}

	/**
	 * No agency and an empty from date should yield these two codes, with no report and the dialog
	 * still open.
	 */
	@Test
	void missingFieldsShowTheValidatorsErrorsAndKeepTheDialogOpen() throws Exception {
		ReportTestSupport ui = new ReportTestSupport();
		assertNull(ui.run("admin", MENU_ITEM, d -> fill(d, null, "", "11-30-2026")));
		assertTrue(ui.dialogStayedOpen);
		String errors = String.join("\n", ui.errors);
		for (String code : new String[] { "03940000", "03940003" })
			assertTrue(errors.contains(code), code + " in " + errors);
	}

	/**
	 * The empty filler runs only if a dialog opens; for a guest none should.
	 */
	@Test
	void onlyAdminsAndDataEntryGetTheDialog() throws Exception {
		ReportTestSupport ui = new ReportTestSupport();
		ui.run("guest", MENU_ITEM, d -> {
		});
		assertFalse(ui.dialogOpened);
	}
}
