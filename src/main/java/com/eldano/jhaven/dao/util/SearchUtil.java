package com.eldano.jhaven.dao.util;

import com.eldano.jhaven.dao.Activator;
import com.eldano.jhaven.dao.dt.Patient;
import com.eldano.jhaven.dao.dt.Provider;

import java.beans.Statement;

import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.ifmc.qms.hibernate.SearchException;

/**
 * Reads single patients with only the columns a report needs.
 */
public class SearchUtil {

	/**
	 * @param searchArea
	 *            not used
	 * @param shell
	 *            not used
	 */
	public SearchUtil(Object searchArea, Object shell) {
	}

	/**
	 * @param dbColumns
	 *            the patient columns to read (see PatientMap)
	 * @param id
	 *            the patient's id
	 * @param searchArea
	 *            not used
	 * @return the patient with those columns, its birth date submit code and its agency, or null
	 */
	public Patient getSinglePatientDetails(String[] dbColumns, String id, Object searchArea) throws SearchException {
		try {
			ProjectionList pList = Projections.projectionList();
			pList.add(Projections.property("pat.id"));
			for (String col : dbColumns) {
				String method = PatientMap.getMethodNameFromColumnName(col);
				pList.add(Projections.property("pat." + method.substring(0, 1).toLowerCase() + method.substring(1)));
			}
			pList.add(Projections.property("pat.birthDateSubmitCode"));
			pList.add(Projections.property("prov.id"));
			pList.add(Projections.property("prov.name"));
			pList.add(Projections.property("prov.facilityId"));
			pList.add(Projections.property("prov.facilityStateCode"));
			Object[] row = (Object[]) Activator.getDefault().inTransaction(session -> session
					.createCriteria(Patient.class, "pat").createAlias("provider", "prov").setProjection(pList)
					.add(Restrictions.eq("pat.id", id)).setMaxResults(1).uniqueResult());
			if (row == null)
				return null;

			Patient pat = new Patient();
			pat.setId((String) row[0]);
			int cnt = 1;
			for (String col : dbColumns)
				new Statement(pat, "set" + PatientMap.getMethodNameFromColumnName(col), new Object[] { row[cnt++] })
						.execute();
			pat.setBirthDateSubmitCode((String) row[cnt++]);
			Provider prov = new Provider();
			prov.setId((String) row[cnt++]);
			prov.setFacilityName((String) row[cnt++]);
			prov.setFacilityId((String) row[cnt++]);
			prov.setFacilityStateCode((String) row[cnt]);
			pat.setProvider(prov);
			return pat;
		} catch (Exception e) {
			throw new SearchException("Could not read patient " + id, e);
		}
	}
}
