/*
 * Builds the rows of a JasperReports branch event report. The first call to next() runs doQuery,
 * which shows a progress dialog that runs run() on a worker thread. run() reads the "branch" audit
 * records between the start and end dates in reportMap and turns each event into one map in data.
 * It takes the branch details from the current Branch or, if that is gone, from BranchHistory.
 * next() then steps detailCounter through data, and getFieldValue reads the named key from the
 * current map.
 */
package com.eldano.jhaven.report.jreports.jrimpl;

import com.eldano.jhaven.admin.util.AdminUtil;
import com.eldano.jhaven.dao.AuditTableDAO;
import com.eldano.jhaven.dao.BranchDAO;
import com.eldano.jhaven.dao.BranchHistoryDAO;
import com.eldano.jhaven.dao.dt.AuditTable;
import com.eldano.jhaven.dao.dt.Branch;
import com.eldano.jhaven.dao.dt.BranchHistory;

import java.lang.reflect.InvocationTargetException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.widgets.Shell;
import org.hibernate.criterion.Restrictions;
import org.ifmc.qms.hibernate.SearchException;
import org.ifmc.qms.hibernate.dao.CriteriaQuery;
import org.ifmc.qms.hibernate.dao.Order;
import org.ifmc.qms.security.ui.timeout.LoginTimeOutManager;
import org.ifmc.qms.util.DateUtils;

public class EventTrackingBranchJRDataSource  implements JRDataSource, IRunnableWithProgress{

	protected List<Map<String, Object>> data;
	/**
	 * Starts at -1 so the first successful next() moves it to index 0.
	 */
	protected int detailCounter = -1;
	protected Map<String, String> reportMap;

	/**
	 * Set both by run() and by next(), so the query runs at most once per instance.
	 */
	protected boolean initialized = false;

	public EventTrackingBranchJRDataSource(Map<String, String> reportMap) {
		this.reportMap = reportMap;
	}

	/**
	 * Extracts the data to the report datasource
	 */
	private void doQuery() {

		// The dialog has no parent shell. run(true, true, this) runs run() on a forked thread and
		// lets the user cancel it. Failures from run() are printed and swallowed, so the report
		// shows whatever rows data already holds.
		ProgressMonitorDialog pmd = new ProgressMonitorDialog(null);
		pmd.open();
		final Shell shell = pmd.getShell();
		shell.setText("jHAVEN Search Progress");
		shell.update();
		try {
			pmd.run(true, true, this);
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		shell.dispose();

	}

	public boolean next() throws JRException {
		// Only the first call loads data; later calls just advance the cursor.
		if (initialized == false) {
			detailCounter = -1;
			this.doQuery();
			initialized = true;
		}
		// data stays null only if run() never started.
		if (data == null) {
			return false;
		}
		// With two rows, next() returns true (index 0), then true (index 1), then false (index 2).
		detailCounter++;
		if (detailCounter < data.size()) {
			return true;
		}
		return false;
	}

	public Object getFieldValue(JRField jrField) throws JRException {
		String fieldName = jrField.getName();

		// Valid only after next() has returned true; otherwise detailCounter is out of range.
		Map<String, Object> row = data.get(detailCounter);
		return row.get(fieldName);
	}

	public void run(IProgressMonitor monitor) throws InvocationTargetException,
			InterruptedException {

		// The total is unknown until the audit query returns, so the task is restarted with a real
		// count further down.
		monitor.beginTask("Analyzing data", IProgressMonitor.UNKNOWN);
		monitor.worked(0);
		data = new ArrayList<Map<String, Object>>();

		CriteriaQuery auditTableQuery = new CriteriaQuery();

		String startDateStr = reportMap.get("start_date");
		Date startDate = null;
		try {
			startDate = DateUtils.getDate(startDateStr,
					"MM-dd-yyyy");
		} catch (ParseException e) {
			// A bad date string ends run() here, before any rows are added, so the report comes
			// out empty.
			throw new InvocationTargetException(e);
		}

		String endDateStr = reportMap.get("end_date");
		Date endDate = null;
		try {
			endDate = DateUtils.getDate(endDateStr,
					"MM-dd-yyyy");
		} catch (ParseException e) {
			throw new InvocationTargetException(e);
		}

		auditTableQuery.add(Restrictions.eq("atTable", "branch"));

		/**
		 * Need to start with the beginning hour of start date and end with the last hour of end date
		 */
		Calendar startDateCalendar = DateUtils.getCalendar(startDate);
		// The start is moved to midnight so audit records from early in the start day are
		// included.
		startDateCalendar.set(startDateCalendar.get(Calendar.YEAR), startDateCalendar.get(Calendar.MONTH), startDateCalendar.get(Calendar.DATE), 0, 0, 0);
		startDate = startDateCalendar.getTime();

		Calendar endDateCalendar = DateUtils.getCalendar(endDate);
		// The end is moved to 23:59:59.999 so the le bound covers the whole end day.
		endDateCalendar.set(endDateCalendar.get(Calendar.YEAR), endDateCalendar.get(Calendar.MONTH), endDateCalendar.get(Calendar.DATE), 23, 59, 59);
		endDateCalendar.set(Calendar.MILLISECOND, 999);
		endDate = endDateCalendar.getTime();

		auditTableQuery.add(Restrictions.ge("atUpdatedDate", startDate));
		auditTableQuery.add(Restrictions.le("atUpdatedDate", endDate));
		// Ascending order makes the report rows come out in time order.
		auditTableQuery.add(Order.asc("atUpdatedDate"));

		AuditTableDAO at = new AuditTableDAO();
		List<AuditTable> auditTableList = null;
		try {
			auditTableList = at.find(auditTableQuery);
		} catch (SearchException e) {
			throw new InvocationTargetException(e);
		}

		// Restarting with the event count lets each worked(1) advance the bar by one event.
		monitor.beginTask("Analyzing " + auditTableList.size()
				+ " recorded events...", auditTableList.size());

		Iterator i = auditTableList.iterator();

		while (i.hasNext()) {
			// Refreshes the login timeout on every event so a long report does not log the user
			// out.
			LoginTimeOutManager.newInstance().updateLastActivityTime();
			// A cancel stops the loop but keeps the rows already built.
			if (monitor.isCanceled())
				break;

			Map<String, Object> row = new HashMap<String, Object>();
			AuditTable a = (AuditTable) i.next();

			String eventStr = a.getAtEvent();

			// The codes I, U and D become words; any other code is shown as stored.
			if (eventStr.equals("I")) {
				eventStr = "Add";
			}
			if (eventStr.equals("U")) {
				eventStr = "Modify";
			}

			if (eventStr.equals("D")) {
				eventStr = "Delete";
			}

			row.put("event", eventStr);
			row.put("event_name", "Branch");
			row.put("at_updated_date", a.getAtUpdatedDate());
			row.put("at_updated_user", a.getAtUpdatedUser());

			Branch b = null;
			try {
				b = new BranchDAO().find(a.getAtTableKey());
			} catch (SearchException e) {
				throw new InvocationTargetException(e);
			}

			// If the object was deleted then this is null
			if (b != null) {
				// The continue also skips monitor.worked(1), so the progress bar does not advance
				// for these events.
				if (b.getBranchId().equalsIgnoreCase("P") || b.getBranchId().equalsIgnoreCase("N")) // skip the special P and N branches
					continue;
				
				row.put("branch_id", b.getBranchId());
				// A null name or city becomes an empty string, but the state code is passed
				// through as is.
				row.put("branch_name", (b.getName() != null) ? b.getName() : "");
				row.put("branch_city", (b.getCity() != null) ? b.getCity() : "");
				row.put("branch_state", b.getStateCode());
				row.put("agency_id", AdminUtil.getSingleDisplayProviderName(b.getProvider()));
				data.add(row);
			} else {
				// When neither the branch nor its history is found, the event is left out of the
				// report.
				BranchHistory bh = null;
				try {
					bh = new BranchHistoryDAO().find(a
							.getAtTableKey());

				} catch (SearchException e) {
					throw new InvocationTargetException(e);
				}

				if (bh != null) {
					row.put("branch_id", bh.getBranchId());
					row.put("branch_name", (bh.getName() != null) ? bh.getName() : "");
					row.put("branch_city", (bh.getCity() != null) ? bh.getCity() : "");
					row.put("branch_state", bh.getStateCode());
					row.put("agency_id", AdminUtil.getSingleDisplayProviderName(bh.getProvider()));
					data.add(row);
				}
			}
			monitor.worked(1);
		}
		monitor.done();
		initialized = true;

	}
}
