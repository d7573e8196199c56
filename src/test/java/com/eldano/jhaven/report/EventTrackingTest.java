/*
 * Tests the event tracking report, which only an admin can open. The report lists add, modify and
 * delete events for one kind of record over a date range. Some tests go through the dialog; others
 * read the five data sources (assessment, provider, branch, patient, user) with a map from dates.
 * Between them they check that a day range covers whole days and that deleted records still print
 * their values. They also check that an audit row without an event code ends a report and that the
 * special branches never appear.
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

import com.eldano.jhaven.report.jreports.jrimpl.EventTrackingAssessmentJRDataSource;
import com.eldano.jhaven.report.jreports.jrimpl.EventTrackingBranchJRDataSource;
import com.eldano.jhaven.report.jreports.jrimpl.EventTrackingPatientJRDataSource;
import com.eldano.jhaven.report.jreports.jrimpl.EventTrackingProviderJRDataSource;
import com.eldano.jhaven.report.jreports.jrimpl.EventTrackingUserJRDataSource;

import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JasperPrint;

import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;

class EventTrackingTest {

	/**
	 * The ampersand is part of the menu text that run compares against.
	 */
	private static final String MENU_ITEM = "&Event Tracking";

	/**
	 * In this dialog the event combo is the first combo and the dates are the first two text
	 * fields, unlike the other dialogs, which use the last two; a null event leaves the combo
	 * unchosen.
	 */
	private static JasperPrint eventTracking(ReportTestSupport ui, String user, String event, String from, String to)
			throws Exception {
		return ui.run(user, MENU_ITEM, dialog -> {
			if (event != null)
				choose(findAll(dialog, Combo.class).get(0), event);
			List<Text> fields = findAll(dialog, Text.class);
			type(fields.get(0), from);
			type(fields.get(1), to);
		});
	}

	/**
	 * Choosing Patient makes the title name that kind, and all three event words are expected in
	 * the range.
	 */
	@Test
	void adminSeesTheChosenEventsReport() throws Exception {
		ReportTestSupport ui = new ReportTestSupport();
		JasperPrint report = eventTracking(ui, "admin", "Patient", "10-01-2026", "11-30-2026");
		String text = String.join("\n", texts(report));
		assertTrue(text.contains("Event Tracking Report by Patient"), text);
		assertTrue(text.contains("10/01/2026 thru 11/30/2026"), text);
		for (String expected : new String[] { "Add", "Modify", "Delete", "Smith", "Williams", "Wilson", "02/08/1939" })
			assertTrue(text.contains(expected), expected + " in " + text);
	}

	/**
	 * No event, a from date with an impossible month and day, and a far-off to date should each
	 * add their own code.
	 */
	@Test
	void wrongFieldsShowTheValidatorsErrorsAndKeepTheDialogOpen() throws Exception {
		ReportTestSupport ui = new ReportTestSupport();
		assertNull(eventTracking(ui, "admin", null, "13-45-2026", "12-31-2099"));
		assertTrue(ui.dialogStayedOpen);
		String errors = String.join("\n", ui.errors);
		for (String code : new String[] { "03940009", "03940005", "03940007" })
			assertTrue(errors.contains(code), code + " in " + errors);
	}

	/**
	 * A data entry user gets no dialog, so run returns null, as no report was shown.
	 */
	@Test
	void onlyAnAdminGetsTheDialog() throws Exception {
		ReportTestSupport ui = new ReportTestSupport();
		assertNull(eventTracking(ui, "entry", "Patient", "10-01-2026", "11-30-2026"));
		assertFalse(ui.dialogOpened);
	}

	/**
	 * From and to are the same day, yet both of that day's adds are returned, so the range runs
	 * from the day's first moment to its last.
	 */
	@Test
	void eventsAreCountedFromTheStartOfTheFirstDayToTheEndOfTheLast() throws Exception {
		assertEquals(List.of("Add|admin|admin", "Add|admin|entry"),
				rows(new EventTrackingUserJRDataSource(dates("10-01-2026", "10-01-2026")), "event", "at_updated_user", "user_id"));
		// a key that does not decrypt is shown as it is
		assertEquals(List.of("Delete|nurse2"),
				rows(new EventTrackingUserJRDataSource(dates("11-28-2026", "11-28-2026")), "event", "user_id"));
	}

	/**
	 * Each range is a single day; the deleted branch prints an empty agency id.
	 */
	@Test
	void deletedRowsAreReadFromTheHistoryTables() throws Exception {
		assertEquals(List.of("Delete|HHA003|Lakeside Home Health|Chicago"),
				rows(new EventTrackingProviderJRDataSource(dates("11-25-2026", "11-25-2026")), "event", "fac_id", "name", "city"));
		assertEquals(List.of("Delete|B04|Lakeside Office|"),
				rows(new EventTrackingBranchJRDataSource(dates("11-15-2026", "11-15-2026")), "event", "branch_id", "branch_name", "agency_id"));
		assertEquals(List.of("Delete|Wilson|Dorothy|02/08/1939"),
				rows(new EventTrackingPatientJRDataSource(dates("11-20-2026", "11-20-2026")), "event", "last_name", "first_name", "birth_dt"));
		// T1 is live and not exported; T9 is deleted, its patient kept; T12 is deleted together with its patient
		assertEquals(List.of("Add|Smith|Mary|SOC|10/05/2026", "Add|Miller|Susan|SOC|10/08/2026", "Delete|Miller|Susan|SOC|10/08/2026"),
				rows(new EventTrackingAssessmentJRDataSource(dates("10-05-2026", "10-09-2026")), "event", "last_name", "first_name", "name", "effective_date"));
		assertEquals(List.of("Delete|Wilson|Dorothy|Recert"),
				rows(new EventTrackingAssessmentJRDataSource(dates("11-20-2026", "11-20-2026")), "event", "last_name", "first_name", "name"));
	}

	/**
	 * For each kind the sample gets an add and, an hour later, a row with a null event; only the
	 * add may come back, so the bad row ends the rows instead of being skipped or printed.
	 */
	@Test
	void anEventThatCannotBeReadEndsTheReport() throws Exception {
		// each kind gets a readable event and, after it, one recorded without its event code
		for (String[] row : new String[][] { { "assessment", "T1" }, { "provider", "P1" }, { "branch", "B1" },
				{ "patient", "PT1" }, { "users", "nurse2" } })
			sql(String.format("INSERT INTO audit_table (at_table, at_event, at_updated_date, at_updated_user, at_table_key) VALUES"
					+ " ('%1$s', 'I', '2026-09-15 10:00:00', 'admin', '%2$s'), ('%1$s', NULL, '2026-09-15 11:00:00', 'admin', '%2$s')",
					row[0], row[1]));
		// The try makes the cleanup run even when an assertion fails, so later tests never see the
		// inserted rows.
		try {
			Map<String, String> day = dates("09-15-2026", "09-15-2026");
			// The class name is the assertion message, so a failure names the data source that
			// went wrong.
			for (JRDataSource source : List.of(new EventTrackingAssessmentJRDataSource(day), new EventTrackingProviderJRDataSource(day),
					new EventTrackingBranchJRDataSource(day), new EventTrackingPatientJRDataSource(day), new EventTrackingUserJRDataSource(day)))
				assertEquals(List.of("Add|admin"), rows(source, "event", "at_updated_user"), source.getClass().getSimpleName());
		} finally {
			// Deletes every audit row of that day, which removes both inserted rows of each kind.
			sql("DELETE FROM audit_table WHERE at_updated_date BETWEEN '2026-09-15 00:00:00' AND '2026-09-15 23:59:59'");
		}
	}

	/**
	 * Only B01's add is expected in these three days, so any other branch events there must be
	 * filtered out.
	 */
	@Test
	void theSpecialBranchesAreLeftOut() throws Exception {
		assertEquals(List.of("Add|B01|North Office"),
				rows(new EventTrackingBranchJRDataSource(dates("10-01-2026", "10-03-2026")), "event", "branch_id", "branch_name"));
	}
}
