package com.eldano.jhaven.report;

import com.eldano.jhaven.app.Application;
import com.eldano.jhaven.dao.Activator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintFrame;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.design.JRDesignField;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.ifmc.qms.report.ui.dialog.MultipleReportDialog;

/**
 * Runs the application as a user would: signs in on a fresh in-memory copy of the sample records, picks a
 * menu item and fills the dialog that it opens; gathers what the dialog and the report then show.
 */
public class ReportTestSupport {

	static {
		// DB_CLOSE_DELAY=-1 keeps the in-memory H2 database after its last connection closes.
		// Every test in the JVM shares one copy, so tests must undo their changes.
		System.setProperty("jhaven.db.url", "jdbc:h2:mem:jhaven-test;DB_CLOSE_DELAY=-1");
		// Set in a static block so that both properties are in place before any test creates the
		// application.
		System.setProperty("jhaven.db.import", "stubs/sample-data.sql");
	}

	/** The texts of the error boxes that the dialog showed. */
	public final List<String> errors = new ArrayList<String>();
	/** Whether the menu item opened a dialog. */
	public boolean dialogOpened;
	/** Whether the dialog was still open after OK. */
	public boolean dialogStayedOpen;

	/**
	 * Signs the user in, chooses the menu item, lets the filler fill the open dialog and presses OK.
	 *
	 * @return the report shown, or null when none was
	 */
	public JasperPrint run(String userId, String menuItem, Consumer<Shell> filler) throws Exception {
		Shell main = Application.createMainWindow(userId);
		Display display = main.getDisplay();
		MenuItem item = null;
		// Only the first menu of the menu bar is searched. The text must match exactly, mnemonic
		// included, or item stays null.
		for (MenuItem i : main.getMenuBar().getItem(0).getMenu().getItems())
			if (i.getText().equals(menuItem))
				item = i;
		MultipleReportDialog viewer = MultipleReportDialog.getReportDialog();
		// Kept so that a new report can be told from the old one by identity afterwards.
		JasperPrint before = viewer.getJasperPrint();
		// Queued before the menu item fires, so it runs once events are dispatched after the
		// item's handler has started.
		display.asyncExec(() -> {
			Shell dialog = null;
			// The last visible shell is taken as the dialog; with none visible, nothing is filled
			// or pressed.
			for (Shell s : main.getShells())
				if (s.isVisible())
					dialog = s;
			dialogOpened = dialog != null;
			if (dialog == null)
				return;
			filler.accept(dialog);
			// Started before OK, so the error boxes that OK's handler opens are read and closed
			// while it waits on them.
			closeErrorBoxes(dialog);
			Button ok = find(dialog, Button.class, b -> b.getText().equals("&OK"));
			ok.notifyListeners(SWT.Selection, new Event());
			// The dialog disposes itself only when it accepts the input; one still standing is
			// closed here so later tests start clean.
			dialogStayedOpen = !dialog.isDisposed();
			if (dialogStayedOpen)
				dialog.close();
		});
		item.notifyListeners(SWT.Selection, new Event());
		// Dispatches until the event queue is empty.
		while (display.readAndDispatch()) {
		}
		if (viewer.getJasperPrint() == before)
			return null;
		viewer.getShell().close();
		return viewer.getJasperPrint();
	}

	private void closeErrorBoxes(Shell dialog) {
		Display display = dialog.getDisplay();
		// Polls every 100 ms and reschedules itself until the dialog is disposed.
		display.timerExec(100, () -> {
			if (dialog.isDisposed())
				return;
			for (Shell s : display.getShells())
				if ("Error(s)".equals(s.getText())) {
					collectLabels(s);
					s.close();
				}
			closeErrorBoxes(dialog);
		});
	}

	private void collectLabels(Control c) {
		// Labels with no text are skipped, so only message texts reach errors.
		if (c instanceof Label && ((Label) c).getText().length() > 0)
			errors.add(((Label) c).getText());
		if (c instanceof Composite)
			for (Control child : ((Composite) c).getChildren())
				collectLabels(child);
	}

	/** The first control of that type under the parent that the test accepts. */
	public static <T extends Control> T find(Composite parent, Class<T> type, java.util.function.Predicate<T> test) {
		for (T c : findAll(parent, type))
			if (test.test(c))
				return c;
		return null;
	}

	/** All controls of that type under the parent, in order. */
	public static <T extends Control> List<T> findAll(Composite parent, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Control c : parent.getChildren()) {
			if (type.isInstance(c))
				found.add(type.cast(c));
			if (c instanceof Composite)
				found.addAll(findAll((Composite) c, type));
		}
		return found;
	}

	/** Chooses the combo's item that starts with the text, as a user would. */
	public static void choose(Combo combo, String text) {
		for (int i = 0; i < combo.getItemCount(); i++)
			if (combo.getItem(i).startsWith(text)) {
				// select sends no Selection event, so the text is also set and the event is sent
				// by hand, as a user's pick would.
				combo.select(i);
				combo.setText(combo.getItem(i));
				combo.notifyListeners(SWT.Selection, new Event());
				return;
			}
		// No item starting with the text fails the test and lists the items there were.
		throw new IllegalArgumentException(text + " not in " + java.util.Arrays.toString(combo.getItems()));
	}

	/** Types the text into the field, as a user would. */
	public static void type(Text field, String text) {
		field.setText(text);
		field.notifyListeners(SWT.Modify, new Event());
	}

	/**
	 * The rows that the data source yields, each its fields' values joined by "|"; at most 50, so that a
	 * source that never ends fails the test instead of hanging it.
	 */
	public static List<String> rows(JRDataSource source, String... fields) throws JRException {
		List<String> rows = new ArrayList<String>();
		// The size is checked before next(), so no 51st row is read from the source.
		while (rows.size() < 50 && source.next()) {
			StringBuilder row = new StringBuilder();
			for (String field : fields) {
				JRDesignField f = new JRDesignField();
				f.setName(field);
				// A null field value is appended as "null".
				row.append(row.length() == 0 ? "" : "|").append(source.getFieldValue(f));
			}
			rows.add(row.toString());
		}
		return rows;
	}

	/** Runs the SQL statement on the test database. */
	public static void sql(String statement) throws Exception {
		// Each statement runs and commits in its own transaction before this returns.
		Activator.getDefault().inTransaction(session -> session.createNativeQuery(statement).executeUpdate());
	}

	/** A report map holding the two dates, "MM-dd-yyyy". */
	public static Map<String, String> dates(String from, String to) {
		Map<String, String> map = new HashMap<String, String>();
		// The data sources read the dates under these two keys.
		map.put("start_date", from);
		map.put("end_date", to);
		return map;
	}

	/** The texts of the report's pages, one line per printed text element, in print order. */
	public static List<String> texts(JasperPrint print) {
		List<String> texts = new ArrayList<String>();
		for (JRPrintPage page : print.getPages())
			collect(page.getElements(), texts);
		return texts;
	}

	private static void collect(List<JRPrintElement> elements, List<String> texts) {
		for (JRPrintElement e : elements) {
			if (e instanceof JRPrintText)
				texts.add(((JRPrintText) e).getFullText());
			if (e instanceof JRPrintFrame)
				collect(((JRPrintFrame) e).getElements(), texts);
		}
	}
}
