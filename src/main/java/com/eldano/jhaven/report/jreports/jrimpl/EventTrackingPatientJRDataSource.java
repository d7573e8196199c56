/*
 * Builds the rows of a JasperReports patient event report, following the same dialog, run() and
 * next() cursor flow as the branch report. For each "patient" audit record in the date range, it
 * looks up the current patient through SearchUtil. If that patient is gone, it falls back to
 * getSinglePatientHistoryDetails, which builds a Hibernate projection query on PatientHistory and
 * its provider. The inner PatientHistoryResultTransformer rebuilds objects from each row by
 * position, so the projection order and the transformer order must stay the same. Any exception
 * inside run() goes to ExceptionHandler, and the rows gathered up to that point are kept.
 */
package com.eldano.jhaven.report.jreports.jrimpl;

import com.eldano.jhaven.app.exception.ExceptionHandler;
import com.eldano.jhaven.dao.Activator;
import com.eldano.jhaven.dao.AuditTableDAO;
import com.eldano.jhaven.dao.dt.AuditTable;
import com.eldano.jhaven.dao.dt.Patient;
import com.eldano.jhaven.dao.dt.PatientHistory;
import com.eldano.jhaven.dao.dt.Provider;
import com.eldano.jhaven.dao.util.BirthdateUtil;
import com.eldano.jhaven.dao.util.PatientMap;
import com.eldano.jhaven.dao.util.SearchUtil;

import java.beans.Statement;
import java.lang.reflect.InvocationTargetException;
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

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.widgets.Shell;
import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.ResultTransformer;
import org.ifmc.qms.hibernate.dao.CriteriaQuery;
import org.ifmc.qms.hibernate.dao.Order;
import org.ifmc.qms.security.ui.timeout.LoginTimeOutManager;
import org.ifmc.qms.util.DateUtils;

public class EventTrackingPatientJRDataSource implements JRDataSource, IRunnableWithProgress{

	protected List<Map<String, Object>> data;
	protected int detailCounter = -1;
	protected Map<String, String> reportMap;

	protected boolean initialized = false;

	public EventTrackingPatientJRDataSource(Map<String, String> reportMap) {
		this.reportMap = reportMap;
	}

	/**
	 * Extracts the data to the report datasource
	 */
	private void doQuery() {

		ProgressMonitorDialog pmd = new ProgressMonitorDialog(null);
		pmd.open();
		final Shell shell = pmd.getShell();
		shell.setText("jHAVEN Search Progress");
		shell.update();
		try {
			// run() executes on a forked thread and can be cancelled. Anything run() does throw is
			// only printed.
			pmd.run(true, true, this);
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		shell.dispose();

	}

	public boolean next() throws JRException {
		// The first call loads data once; after that, each call moves the cursor one row forward.
		if (initialized == false) {
			detailCounter = -1;
			this.doQuery();
			initialized = true;
		}
		if (data == null) {
			return false;
		}
		detailCounter++;
		if (detailCounter < data.size()) {
			return true;
		}
		return false;
	}

	public Object getFieldValue(JRField jrField) throws JRException {
		String fieldName = jrField.getName();

		// Valid only after next() has returned true for the current index.
		Map<String, Object> row = data.get(detailCounter);
		return row.get(fieldName);
	}

	/**
	 * The whole body sits in one try. Parse, search or runtime failures are passed to
	 * ExceptionHandler.handleException(e, false), and run() still returns normally, with data
	 * holding the rows built so far.
	 */
	public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {

		monitor.beginTask("Analyzing data", IProgressMonitor.UNKNOWN);
		monitor.worked(0);
		data = new ArrayList<Map<String, Object>>();

		try{
		CriteriaQuery auditTableQuery = new CriteriaQuery();


		String startDateStr = reportMap.get("start_date");
		// The dates in reportMap must use MM-dd-yyyy; a parse failure jumps to the outer catch
		// before any rows are added.
		Date startDate = DateUtils.getDate(startDateStr,
				"MM-dd-yyyy");



		String endDateStr = reportMap.get("end_date");
		Date endDate = DateUtils.getDate(endDateStr,
				"MM-dd-yyyy");


		auditTableQuery.add(Restrictions.eq("atTable", "patient"));

		/**
		 * Need to start with the beginning hour of start date and end with the last hour of end date
		 */
		Calendar startDateCalendar = DateUtils.getCalendar(startDate);
		startDateCalendar.set(startDateCalendar.get(Calendar.YEAR), startDateCalendar.get(Calendar.MONTH), startDateCalendar.get(Calendar.DATE), 0, 0, 0);
		startDate = startDateCalendar.getTime();

		Calendar endDateCalendar = DateUtils.getCalendar(endDate);
		// The end is set to 23:59:59.999 so the le bound includes the whole end day.
		endDateCalendar.set(endDateCalendar.get(Calendar.YEAR), endDateCalendar.get(Calendar.MONTH), endDateCalendar.get(Calendar.DATE), 23, 59, 59);
		endDateCalendar.set(Calendar.MILLISECOND, 999);
		endDate = endDateCalendar.getTime();

		auditTableQuery.add(Restrictions.ge("atUpdatedDate", startDate));
		auditTableQuery.add(Restrictions.le("atUpdatedDate", endDate));
		auditTableQuery.add(Order.asc("atUpdatedDate"));

		AuditTableDAO at = new AuditTableDAO();
		List<AuditTable> auditTableList = at.find(auditTableQuery);


		monitor.beginTask("Analyzing " + auditTableList.size() + " recorded events...", auditTableList.size());

		Iterator i = auditTableList.iterator();

		while(i.hasNext())
		{
			// Keeps the login session alive while the loop runs.
			LoginTimeOutManager.newInstance().updateLastActivityTime();
			if (monitor.isCanceled())
				break;

			Map<String, Object> row = new HashMap<String, Object>();
			AuditTable a = (AuditTable)i.next();
			
			String eventStr = a.getAtEvent();
			
			// The codes I, U and D become words; other codes pass through unchanged.
			if (eventStr.equals("I"))
				eventStr = "Add";
			if (eventStr.equals("U"))
				eventStr = "Modify";
			if (eventStr.equals("D"))
				eventStr = "Delete";
			
			row.put("event", eventStr);
			row.put("event_name", "Patient");
			row.put("at_updated_date", a.getAtUpdatedDate());
			row.put("at_updated_user", a.getAtUpdatedUser());


			String firstName = "";
			String lastName = "";
			String ssn = "";


			// Fetches only the report columns for the audited key. A null result is taken to mean
			// the patient no longer exists.
			SearchUtil su = new SearchUtil(null,null);
			Patient p = su.getSinglePatientDetails(PatientMap.getDbColumnNamesReport(), a.getAtTableKey(), null);


			if (p != null)
			{
	
			// A null SSN leaves ssn as an empty string.
			if(p.getSocialSecurityNumber() != null)
			{
				ssn = p.getSocialSecurityNumber();
			}

			// If the first name is null, trim() throws and the empty catch leaves firstName as "".
			// lastName has already been set by then.
			try{
			lastName = StringUtils.trimToEmpty(p.getLastName());
			firstName = p.getFirstName().trim();
			}catch(Exception e)
			{}

			
		
			
			row.put("last_name", lastName);
			row.put("first_name", firstName);
			row.put("social_sec_number", ssn);

			// an empty birth date is shown as dashes
			String birthdate ="";
			birthdate = BirthdateUtil.getDisplayFormattedDateString(p.getBirthDate(), p.getBirthDateSubmitCode());
			// If nothing but dashes remains, the field shows "--------". Otherwise each dash
			// becomes a slash, so "a-b-c" becomes "a/b/c".
			birthdate = (birthdate.replace("-", "").length()==0)? "--------":birthdate.replace("-","/") ;
			row.put("birth_dt",birthdate );
			
			
			row.put("hide_resident", p.getHideResident());
			
			data.add(row);
			}
			else
			{
				//has this been deleted?
				PatientHistory ph = getSinglePatientHistoryDetails(PatientMap.getDbColumnNamesReport(), a.getAtTableKey());
				if(ph!= null)
				{
					if(ph.getSocialSecurityNumber() != null)
					{
						ssn = ph.getSocialSecurityNumber();
					}

						try{
						  lastName = StringUtils.trimToEmpty(ph.getLastName());
						  firstName = ph.getFirstName().trim();
						}catch(Exception e)
						{}

						
						row.put("last_name", lastName);
						row.put("first_name", firstName);
						row.put("social_sec_number", ssn);
						
						String birthdate ="";
						// an empty birth date is shown as dashes
						birthdate = BirthdateUtil.getDisplayFormattedDateString(ph.getBirthDate(), ph.getBirthSubmitCode());
						birthdate = (birthdate.replace("-", "").length()==0)? "--------":birthdate.replace("-","/") ;
						row.put("birth_dt",birthdate );
						
						row.put("hide_resident", ph.getHideResident());
						
						data.add(row);
					
				}
				
			}
			
			monitor.worked(1);
		}

		
		// Skipped when an exception reaches the catch; next() sets the flag anyway after doQuery
		// returns.
		initialized = true;
		}catch(Exception e)
		{
			ExceptionHandler.handleException(e, false);
		}
		
		// Placed outside the try so the monitor is closed even after an error.
		monitor.done();
	
	}
	
	
	/**
	 * Runs inside its own transaction on the factory's current session. It returns the
	 * PatientHistory with the given id, or null when none matches.
	 */
	public PatientHistory getSinglePatientHistoryDetails(String[] dbColumns,String ID){
		Session session = null;
		try {
			session = Activator.getDefault().getSessionFactory()
					.getCurrentSession();
		} catch (HibernateException e) {

			e.printStackTrace();
		} catch (org.ifmc.qms.hibernate.HibernateException e) {

			e.printStackTrace();
		}

		Transaction t = session.beginTransaction();
		try {
		Criteria c = (session.createCriteria(PatientHistory.class, "pat")
				.createAlias("provider", "prov"));
		// The transformer reads the result by index in this order: id, each dbColumns property,
		// birthSubmitCode, then provider id, name, facilityId and facilityStateCode.
		ProjectionList pList = Projections.projectionList();
		
		pList.add(Projections.property("pat.id"));
		
        
		for (String col : dbColumns) {
			// Turns the column's setter stem into a property name; for example, "LastName" becomes
			// "lastName".
			String property = formatToPropertyName(PatientMap
					.getMethodNameFromColumnName(col));
			pList.add(Projections.property("pat." + property));
		}
		pList.add(Projections.property("pat.birthSubmitCode"));
		pList.add(Projections.property("prov.id"));
		pList.add(Projections.property("prov.name"));
		pList.add(Projections.property("prov.facilityId"));
		pList.add(Projections.property("prov.facilityStateCode"));
		
		 
		c.setProjection(pList).setResultTransformer(
				new PatientHistoryResultTransformer(dbColumns));
		
		c.setMaxResults(1);
		c.add(Restrictions.eq("pat.id", ID));
		// With setMaxResults(1), uniqueResult returns null when no row matches the id.
		PatientHistory p = (PatientHistory) c.uniqueResult();
		 
		t.commit();
		
		return p;
		} finally {
			// The transaction is still active only if commit was not reached, for example when the
			// query threw, so that path rolls back.
			if (t.isActive())
				t.rollback();
		}
	}
	
	/*
	 * this is the special Criteria query transformer
	 * that will transform the result back into an object
	 */
	class PatientHistoryResultTransformer implements
			ResultTransformer {
		/**
		 * Must be in the same order as the projection built in getSinglePatientHistoryDetails.
		 */
		String[] dbColumnNames;

		private static final long serialVersionUID = 1L;

		

		public PatientHistoryResultTransformer(String[] dbColumnNames) {
			this.dbColumnNames = dbColumnNames;

		}

		/**
		 * Calls "set" + method on obj by reflection through java.beans.Statement. A failed call is
		 * printed, and that field is left unset.
		 */
		private void set(Object obj, String method, Object val) {
			Statement stmt = new Statement(obj, "set"
					+ method, new Object[] { val });
			try {
				stmt.execute();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Example with two columns: rowData[0] is the id, [1] and [2] are the columns, [3] is
		 * birthSubmitCode, and [4] to [7] are the provider id, name (stored as facilityName),
		 * facilityId and facilityStateCode.
		 */
		public Object transformTuple(Object[] rowData, String[] aliasNames) {

			Provider prov = new Provider();
			PatientHistory pat = new PatientHistory();
			
			pat.setId((String) rowData[0]);
			
			int cnt = 1;
			for (String col : dbColumnNames) {

				String method = PatientMap.getMethodNameFromColumnName(col);
				set(pat, method, rowData[cnt]);
				cnt += 1;				
				
			}
			
			pat.setBirthSubmitCode((String) rowData[cnt]);
			
			cnt +=1;

			prov.setId((String) rowData[cnt]);
			cnt += 1;
				
			prov.setFacilityName((String) rowData[cnt]);
			cnt += 1;
			
			prov.setFacilityId((String) rowData[cnt]);
			cnt += 1;
		
			prov.setFacilityStateCode((String) rowData[cnt]);
			
			pat.setProvider(prov);			
			return pat;
		}

		/**
		 * The list is returned unchanged, since each tuple has already been turned into a
		 * PatientHistory.
		 */
		public List transformList(List list) {
			return list;
		}
	}
	
	protected String formatToPropertyName(String formName){
		
		
		// Lowercases only the first character. formName must be non-empty, or substring throws.
		return formName.substring(0,1).toLowerCase()+ formName.substring(1, formName.length());
		
	}
	
}
