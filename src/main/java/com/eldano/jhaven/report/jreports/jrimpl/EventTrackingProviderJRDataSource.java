/*
 * Turns audit-table entries recorded against the provider table within a chosen date range into
 * rows for a JasperReports report. On the first next() call the query runs once inside a
 * cancelable progress dialog. run() fills data with one map per event, keyed by report field
 * names. Later next() calls step detailCounter through that list, and getFieldValue() reads the
 * current map. The start_date and end_date entries of reportMap must parse as MM-dd-yyyy; a parse
 * or search failure ends run() and leaves whatever rows were built so far.
 */
package com.eldano.jhaven.report.jreports.jrimpl;

import com.eldano.jhaven.dao.AuditTableDAO;
import com.eldano.jhaven.dao.ProviderDAO;
import com.eldano.jhaven.dao.ProviderHistoryDAO;
import com.eldano.jhaven.dao.dt.AuditTable;
import com.eldano.jhaven.dao.dt.Provider;
import com.eldano.jhaven.dao.dt.ProviderHistory;

import java.lang.reflect.InvocationTargetException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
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

public class EventTrackingProviderJRDataSource implements JRDataSource, IRunnableWithProgress {
	/**
	 * One map per report row, keyed by field name. It stays null until run() assigns it, and
	 * next() treats null as no rows.
	 */
	protected List<Map<String,Object>> data;
	/**
	 * Cursor into data; starting below zero lets the first next() increment land on index 0.
	 */
	protected int detailCounter = -1; // MUST START AT - 1;
	protected Map<String, String> reportMap;
	/**
	 * Set once the query has been attempted, so later next() calls only advance the cursor and
	 * never query again.
	 */
	protected boolean initialized = false;
	
	/**
	 * Provide the loader with the report configuration map. This map has been set up during
	 * the setup of the criteria/configuration ui
	 * 
	 * @param reportMap the configuration map
	 */
	public EventTrackingProviderJRDataSource(Map<String, String> reportMap) {
		this.reportMap = reportMap;
	}

	/**
	 * calls the run method (which executes the query) within a progress dialog modal
	 */
	private void doQuery() {
		ProgressMonitorDialog pmd = new ProgressMonitorDialog(null);
		pmd.open();
		Shell shell = pmd.getShell();
		shell.setText("jHAVEN Search Progress"); //$NON-NLS-1$
		shell.update();
		
		try {
			// Forks run() onto a non-UI thread with cancel enabled. Its failures arrive wrapped
			// and are only printed, so next() goes on with whatever data holds.
			pmd.run(true, true, this);
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// The dialog's shell is disposed here once run() returns or fails.
		shell.dispose();
	}

	/*
	 *  (non-Javadoc)
	 * @see net.sf.jasperreports.engine.JRDataSource#next()
	 */
	public boolean next() throws JRException {
		// The query runs lazily on the first row request; initialized is set even after a failed
		// run, so it is not retried.
		if (!initialized) {
			detailCounter = -1;
			doQuery();
			initialized = true;
		}
		
		if (data == null)
			return false;
		
		// With the counter at -1 and three rows, calls return true for indexes 0, 1 and 2 and
		// false at 3.
		detailCounter++;
		
		if (detailCounter < data.size())
			return true;
		else
			return false;
	}

	/*
	 *  (non-Javadoc)
	 * @see net.sf.jasperreports.engine.JRDataSource#getFieldValue(net.sf.jasperreports.engine.JRField)
	 */
	public Object getFieldValue(JRField jrField) throws JRException {
		String fieldName = jrField.getName();
		// Reads the row the last next() call moved to; field names absent from the map yield null.
		Map<String,Object> row = data.get(detailCounter);
		return row.get(fieldName);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.operation.IRunnableWithProgress#run(org.eclipse.core.runtime.IProgressMonitor)
	 * This method is where the actual query is performed and where the data is formatted for the report
	 */
	public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
		monitor.beginTask("Analyzing data",IProgressMonitor.UNKNOWN); //$NON-NLS-1$
		monitor.worked(0);
		// Assigned before the dates are parsed, so a date failure still leaves an empty, non-null
		// list.
		data = new ArrayList<Map<String,Object>>();
		
		CriteriaQuery auditTableQuery = new CriteriaQuery();
		
		String startDateStr = reportMap.get("start_date"); //$NON-NLS-1$
		Date startDate = null;
		try {
			startDate = DateUtils.getDate(startDateStr, "MM-dd-yyyy"); //$NON-NLS-1$
		} catch (ParseException e) {
			throw new InvocationTargetException(e);
		}
		String endDateStr = reportMap.get("end_date"); //$NON-NLS-1$
		Date endDate = null;
		try {
			endDate = DateUtils.getDate(endDateStr, "MM-dd-yyyy"); //$NON-NLS-1$
		} catch (ParseException e) {
			throw new InvocationTargetException(e);
		}
		
		auditTableQuery.add(Restrictions.eq("atTable", "provider")); //$NON-NLS-1$ //$NON-NLS-2$
		Calendar startDateCalendar = DateUtils.getCalendar(startDate);
		// Clears the time of day so the range starts at midnight of the start day.
		startDateCalendar.set(startDateCalendar.get(Calendar.YEAR), startDateCalendar.get(Calendar.MONTH), startDateCalendar.get(Calendar.DATE), 0,0,0);
		startDate = startDateCalendar.getTime();
		
		Calendar endDateCalendar = DateUtils.getCalendar(endDate);
		// Pushes the end to 23:59:59.999 of the end day, so the le test below includes events from
		// anywhere in that day.
		endDateCalendar.set(endDateCalendar.get(Calendar.YEAR), endDateCalendar.get(Calendar.MONTH), endDateCalendar.get(Calendar.DATE), 23,59,59);
		endDateCalendar.set(Calendar.MILLISECOND, 999);
		endDate = endDateCalendar.getTime();
		
		auditTableQuery.add(Restrictions.ge("atUpdatedDate", startDate));
		auditTableQuery.add(Restrictions.le("atUpdatedDate", endDate));
		// Ascending update time gives the report its chronological order.
		auditTableQuery.add(Order.asc("atUpdatedDate")); //$NON-NLS-1$
		AuditTableDAO auditTableDao = new AuditTableDAO();
		List<AuditTable> auditTableList = null;
		try {
			auditTableList = auditTableDao.find(auditTableQuery);
		} catch (SearchException e1) {
			throw new InvocationTargetException(e1);
		}
		// Restarts the task with a known total, so each audit entry advances the bar by one unit.
		monitor.beginTask("Analyzing " + auditTableList.size() + " recorded events...", auditTableList.size()); //$NON-NLS-1$
		
		for (AuditTable auditTable : auditTableList) {
		    // Each entry refreshes the login activity time, so a long run does not count as idle.
		    LoginTimeOutManager.newInstance().updateLastActivityTime();
			// A cancel keeps the rows built so far.
			if (monitor.isCanceled())
				break;
			HashMap<String, Object> row = new HashMap<String,Object>();
			// Codes I, U and D become Add, Modify and Delete; any other code is passed through
			// unchanged.
			String eventStr = auditTable.getAtEvent();
			if (eventStr.equals("I"))
				eventStr = "Add";
			if (eventStr.equals("U"))
				eventStr = "Modify";
			if (eventStr.equals("D"))
				eventStr = "Delete";
			row.put("event", eventStr); //$NON-NLS-1$
			row.put("event_name", "Provider"); //$NON-NLS-1$
			row.put("at_updated_date", auditTable.getAtUpdatedDate()); //$NON-NLS-1$
			row.put("at_updated_user", auditTable.getAtUpdatedUser()); //$NON-NLS-1$
			
			Provider p = null;
			try {
				// The audit key is looked up as a current provider first. A match fills the
				// facility columns, and a null city is shown as empty.
				p = new ProviderDAO().find(auditTable.getAtTableKey());
			} catch (SearchException e) {
				throw new InvocationTargetException(e);
			}
			if (p != null) {
				String aCity = ""; //$NON-NLS-1$
				if (p.getFacilityCity() != null)
					aCity = p.getFacilityCity();
				row.put("fac_id", p.getFacilityId()); //$NON-NLS-1$
				row.put("city", aCity); //$NON-NLS-1$
				row.put("name", p.getFacilityName()); //$NON-NLS-1$
				row.put("state_cd", p.getFacilityStateCode()); //$NON-NLS-1$
				data.add(row);
			} else {
				// if we don't find it in a provider, look it up in provider history
				ProviderHistory ph = null;
				try {
					// Falls back to provider history. If neither holds the key, the event produces
					// no row, but the monitor still advances.
					ph = new ProviderHistoryDAO().find(auditTable.getAtTableKey());
				} catch (SearchException e) {
					throw new InvocationTargetException(e);
				}
				if (ph != null) {
					String aCity = ""; //$NON-NLS-1$
					if (ph.getCity() != null)
						aCity = ph.getCity();
					row.put("fac_id", ph.getFacId()); //$NON-NLS-1$
					row.put("city", aCity); //$NON-NLS-1$
					row.put("name", ph.getName()); //$NON-NLS-1$
					row.put("state_cd", ph.getStateCode()); //$NON-NLS-1$
					data.add(row);
				} 
			}
			
			monitor.worked(1);
		}
		monitor.done();
		
		// we are complete
		initialized = true;
	}	
}
