/*
 * Tests the two assessment data entry reports, By Status and By Branch. Most tests drive them
 * through ReportTestSupport, which signs a user in on the sample records, picks the menu item,
 * fills the dialog and presses OK. Those tests then check the printed texts, the validator's error
 * codes, which roles get which dialog, and how the branch combo follows the agency combo. The rest
 * read rows straight from StatusReportJRDataSource or StatusReportByBranchJRDataSource, using a
 * hand-built parameter map. Each test that edits a sample patient through sql puts the value back
 * in a finally block, because the in-memory database outlives the test (DB_CLOSE_DELAY=-1).
 */
package com.eldano.jhaven.report;

import static com.eldano.jhaven.report.ReportTestSupport.choose;
import static com.eldano.jhaven.report.ReportTestSupport.dates;
import static com.eldano.jhaven.report.ReportTestSupport.findAll;
import static com.eldano.jhaven.report.ReportTestSupport.rows;
import static com.eldano.jhaven.report.ReportTestSupport.sql;
import static com.eldano.jhaven.report.ReportTestSupport.texts;
import static com.eldano.jhaven.report.ReportTestSupport.type;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.eldano.jhaven.report.jreports.jrimpl.StatusReportByBranchJRDataSource;
import com.eldano.jhaven.report.jreports.jrimpl.StatusReportJRDataSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JasperPrint;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.ifmc.qms.session.SessionManager;
import org.ifmc.qms.util.PerspectiveUtils;
import org.junit.jupiter.api.Test;

/** Assessment Data Entry - By Status and By Branch. */
class AssessmentDataEntryTest {

	/**
	 * The ampersands stay because run compares MenuItem.getText, which keeps the mnemonic marker,
	 * with these strings exactly.
	 */
	private static final String BY_STATUS = "Assessment Data Entry - By &Status";
	private static final String BY_BRANCH = "Assessment Data Entry - By &Branch";
	/**
	 * choose matches by prefix, so this full item text and a bare agency id both select the same
	 * entry.
	 */
	private static final String AGENCY = "HHA001 - Sunrise Home Health";

	/** Fills the dialog: the agency, the branch (By Branch only), the statuses and the dates; null leaves one out. */
	private static void fill(Shell dialog, String agency, String branch, String[] statuses, String from, String to) {
		// findAll walks the widget tree in order, so the first combo is the agency and the second
		// the branch; By Status callers pass a null branch and never touch the second.
		List<Combo> combos = findAll(dialog, Combo.class);
		if (agency != null)
			choose(combos.get(0), agency);
		if (branch != null)
			choose(combos.get(1), branch);
		// The first SWT list holds the statuses; setSelection does not send a Selection event, so
		// one is sent by hand, and an empty array clears the choice.
		org.eclipse.swt.widgets.List list = findAll(dialog, org.eclipse.swt.widgets.List.class).get(0);
		list.setSelection(statuses);
		list.notifyListeners(SWT.Selection, new Event());
		// The dates are the last two text fields, from before to, so any text fields placed
		// earlier in the dialog are skipped.
		List<Text> fields = findAll(dialog, Text.class);
		type(fields.get(fields.size() - 2), from);
		type(fields.get(fields.size() - 1), to);
	}

	/**
	 * Every report here uses the same two-month range; null means no report was shown, because the
	 * dialog never opened or stayed open on errors.
	 */
	private static String report(ReportTestSupport ui, String user, String menuItem, String agency, String branch,
			String... statuses) throws Exception {
		JasperPrint print = ui.run(user, menuItem, d -> fill(d, agency, branch, statuses, "10-01-2026", "11-30-2026"));
		return print == null ? null : String.join("\n", texts(print));
	}

	/**
	 * The typed dash-form dates come back in slash form, and the chosen statuses are printed as
	 * one comma-joined line.
	 */
	@Test
	void byStatusListsTheAgencysAssessmentsOfTheChosenStatuses() throws Exception {
		String text = report(new ReportTestSupport(), "entry", BY_STATUS, AGENCY, null, "COMPLETE", "INCOMPLETE");
		for (String expected : new String[] { "Assessment Data Entry - By Status", "10/01/2026 thru 11/30/2026",
				"Status: COMPLETE, INCOMPLETE", "Smith, Mary", "Williams, Linda", "Johnson, Robert", "Male", "04/12/1938",
				"01 - SOC", "05 - Other F/U" })
			assertTrue(text.contains(expected), expected + " in " + text);
		// a LOCKED and an EXPORTED assessment of the agency, and the other agency's
		for (String left : new String[] { "Brown", "Recert", "Davis", "Miller" })
			assertFalse(text.contains(left), left + " in " + text);
	}

	/**
	 * All four statuses are chosen so that only the branch filter decides which assessments
	 * appear.
	 */
	@Test
	void byBranchListsOneBranchOrAll() throws Exception {
		String[] all = { "COMPLETE", "EXPORTED", "INCOMPLETE", "LOCKED" };
		String one = report(new ReportTestSupport(), "admin", BY_BRANCH, AGENCY, "B01 - North Office", all);
		assertTrue(one.contains("Assessment Data Entry - By Branch"), one);
		for (String expected : new String[] { "B01 - North Office", "Smith, Mary", "Recert", "Johnson, Robert" })
			assertTrue(one.contains(expected), expected + " in " + one);
		// This patient's assessment belongs to the agency's other branch, so it only shows under
		// All.
		assertFalse(one.contains("Williams"), one);
		String allBranches = report(new ReportTestSupport(), "admin", BY_BRANCH, AGENCY, "All", all);
		for (String expected : new String[] { "Smith, Mary", "Williams, Linda", "Brown, Patricia", "Johnson, Robert" })
			assertTrue(allBranches.contains(expected), expected + " in " + allBranches);
		// All covers every branch of the chosen agency but none of the other agency's patients.
		assertFalse(allBranches.contains("Miller"), allBranches);
	}

	/**
	 * Choosing the second agency and then going back shows that the branch list is rebuilt on each
	 * change, not appended to, and always starts with All.
	 */
	@Test
	void theBranchListFollowsTheChosenAgency() throws Exception {
		List<String[]> branches = new ArrayList<String[]>();
		new ReportTestSupport().run("admin", BY_BRANCH, dialog -> {
			List<Combo> combos = findAll(dialog, Combo.class);
			choose(combos.get(0), "HHA002");
			branches.add(combos.get(1).getItems());
			choose(combos.get(0), AGENCY);
			branches.add(combos.get(1).getItems());
		});
		assertArrayEquals(new String[] { "All", "B03 - Peoria Office" }, branches.get(0));
		assertArrayEquals(new String[] { "All", "B01 - North Office", "B02 - South Office" }, branches.get(1));
	}

	/**
	 * The admin gets both agencies, while the data entry user gets only its own.
	 */
	@Test
	void theAgencyListFollowsTheRole() throws Exception {
		List<String[]> agencies = new ArrayList<String[]>();
		new ReportTestSupport().run("admin", BY_STATUS, d -> agencies.add(findAll(d, Combo.class).get(0).getItems()));
		new ReportTestSupport().run("entry", BY_STATUS, d -> agencies.add(findAll(d, Combo.class).get(0).getItems()));
		assertArrayEquals(new String[] { AGENCY, "HHA002 - Prairie Home Care" }, agencies.get(0));
		assertArrayEquals(new String[] { AGENCY }, agencies.get(1));
	}

	/**
	 * By Status with no agency, no status and an empty from date should yield three codes; By
	 * Branch with no branch and an empty to date should yield two.
	 */
	@Test
	void missingFieldsShowTheValidatorsErrorsAndKeepTheDialogOpen() throws Exception {
		ReportTestSupport byStatus = new ReportTestSupport();
		assertNull(byStatus.run("admin", BY_STATUS, d -> fill(d, null, null, new String[0], "", "10-01-2026")));
		assertTrue(byStatus.dialogStayedOpen);
		String errors = String.join("\n", byStatus.errors);
		for (String code : new String[] { "03940000", "03940002", "03940003" })
			assertTrue(errors.contains(code), code + " in " + errors);
		ReportTestSupport byBranch = new ReportTestSupport();
		assertNull(byBranch.run("admin", BY_BRANCH, d -> fill(d, AGENCY, null, new String[] { "LOCKED" }, "10-01-2026", "")));
		assertTrue(byBranch.dialogStayedOpen);
		errors = String.join("\n", byBranch.errors);
		for (String code : new String[] { "03940001", "03940004" })
			assertTrue(errors.contains(code), code + " in " + errors);
	}

	/**
	 * The session's accessibility attribute is cleared before filling, and the validator must
	 * still show its error box.
	 */
	@Test
	void theErrorsAreShownWhenTheSessionHasNoAccessibilitySetting() throws Exception {
		ReportTestSupport byBranch = new ReportTestSupport();
		assertNull(byBranch.run("admin", BY_BRANCH, d -> {
			SessionManager.newInstance().getSession(PerspectiveUtils.getCurrentPerspectiveId())
					.setAttribute("enable508features", null);
			fill(d, AGENCY, "All", new String[] { "LOCKED" }, "10-01-2026", "");
		}));
		assertTrue(byBranch.dialogStayedOpen);
		assertTrue(String.join("\n", byBranch.errors).contains("03940004"), byBranch.errors.toString());
	}

	/**
	 * The map is widened to Object values so it fits the data source's parameters.
	 * ASSESSMENT_STATUS carries the printed status line, not a list.
	 */
	@Test
	void aPatientWithoutGenderCodeIsListedAndTheReportEnds() throws Exception {
		Map<String, Object> map = new HashMap<String, Object>(dates("10-01-2026", "11-30-2026"));
		map.put("providerId", "P1");
		map.put("branchId", "All");
		map.put("ASSESSMENT_STATUS", "Status: COMPLETE, INCOMPLETE");
		// PT2 has two assessments in range, so its empty gender appears twice. Exactly four rows
		// prove the source stops, since rows would otherwise stop at fifty.
		sql("UPDATE patient SET gender_code = NULL WHERE id = 'PT2'");
		try {
			assertEquals(List.of("Smith, Mary|Female", "Johnson, Robert|", "Williams, Linda|Female", "Johnson, Robert|"),
					rows(new StatusReportByBranchJRDataSource(map), "patient_name", "gender"));
		} finally {
			// Puts back the sample value so that later tests see the gender again.
			sql("UPDATE patient SET gender_code = '1' WHERE id = 'PT2'");
		}
	}

	/**
	 * The fillers do nothing; the tests check only that no dialog became visible for a role
	 * without access.
	 */
	@Test
	void theDialogsOpenOnlyForTheirRoles() throws Exception {
		ReportTestSupport guest = new ReportTestSupport();
		guest.run("guest", BY_STATUS, d -> {
		});
		assertFalse(guest.dialogOpened);
		ReportTestSupport entry = new ReportTestSupport();
		entry.run("entry", BY_BRANCH, d -> {
		});
		assertFalse(entry.dialogOpened);
	}

	/**
	 * Only the LOCKED assessment of provider P1 falls in range, and its missing birth date prints
	 * as two dashes.
	 */
	@Test
	void anEmptyBirthDateIsShownAsDashes() throws Exception {
		Map<String, String> map = dates("10-01-2026", "11-30-2026");
		map.put("providerId", "P1");
		map.put("ASSESSMENT_STATUS", "Status: LOCKED");
		assertEquals(List.of("Brown, Patricia|--|Female|09 - Discharge|LOCKED"),
				rows(new StatusReportJRDataSource(map), "patient_name", "birth_dt", "gender", "name", "status"));
	}
}
