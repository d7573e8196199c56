package com.eldano.jhaven.admin.util;

import com.eldano.jhaven.dao.BranchDAO;
import com.eldano.jhaven.dao.ProviderDAO;
import com.eldano.jhaven.dao.dt.Branch;
import com.eldano.jhaven.dao.dt.Provider;
import com.eldano.jhaven.dao.dt.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.hibernate.criterion.Restrictions;
import org.ifmc.qms.hibernate.SearchException;
import org.ifmc.qms.hibernate.dao.CriteriaQuery;
import org.ifmc.qms.hibernate.dao.Order;
import org.ifmc.qms.session.SessionManager;
import org.ifmc.qms.util.DateUtils;
import org.ifmc.qms.util.PerspectiveUtils;

/**
 * The signed-in user's roles and the display texts of agencies and branches.
 */
public class AdminUtil {

	private static User getUser() {
		return (User) SessionManager.newInstance().getSession(PerspectiveUtils.getCurrentPerspectiveId())
				.getAttribute("USER");
	}

	public static boolean isAdmin() {
		return "ADMIN".equals(getUser().getRole());
	}

	public static boolean isDataEntry() {
		return "DATAENTRY".equals(getUser().getRole());
	}

	public static boolean isDefaultUser() {
		return "DEFAULT".equals(getUser().getRole());
	}

	/**
	 * @return true for an administrator who belongs to no agency
	 */
	public static boolean isUserSystemAdmin(User user) {
		return "ADMIN".equals(user.getRole()) && user.getProvider() == null;
	}

	/**
	 * @return display name ("facility id - name") to id of every agency
	 */
	public static HashMap<String, String> getAllDisplayProviderNamesForDropdown() throws SearchException {
		HashMap<String, String> map = new HashMap<String, String>();
		for (Provider p : new ProviderDAO().find(new CriteriaQuery()))
			map.put(getSingleDisplayProviderName(p), p.getId());
		return map;
	}

	/**
	 * @return display name to id of the one agency
	 */
	public static HashMap<String, String> getDisplayProviderNamesHashMap(Provider provider) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put(getSingleDisplayProviderName(provider), provider.getId());
		return map;
	}

	/**
	 * @return the sorted display names of the map
	 */
	public static List<String> createProviderList(HashMap<String, String> providerMap) {
		List<String> list = new ArrayList<String>(providerMap.keySet());
		Collections.sort(list);
		return list;
	}

	/**
	 * Fills the list with "All" and then the display names ("branch id - name") of the agency's
	 * branches, without the special "P" and "N" branches.
	 * 
	 * @return display name to branch ("All" is not in it)
	 */
	public static HashMap<String, Branch> getAllDisplayBranchNamesForDropdown_Report(Provider provider,
			List<String> fillMe) throws SearchException {
		HashMap<String, Branch> map = new HashMap<String, Branch>();
		fillMe.add("All");
		CriteriaQuery cq = new CriteriaQuery();
		cq.add(Restrictions.eq("provider.id", provider.getId()));
		cq.add(Order.asc("branchId"));
		for (Branch b : new BranchDAO().find(cq)) {
			if (b.getBranchId().equalsIgnoreCase("P") || b.getBranchId().equalsIgnoreCase("N"))
				continue;
			map.put(getDisplayBranchName(b), b);
			fillMe.add(getDisplayBranchName(b));
		}
		return map;
	}

	/**
	 * @return "facility id - name" of the agency, "" when there is none
	 */
	public static String getReportProviderName(String providerId) throws SearchException {
		return getSingleDisplayProviderName(providerId == null ? null : new ProviderDAO().find(providerId));
	}

	/**
	 * @return "branch id - name" of the branch
	 */
	public static String getReportBranchName(String branchId) throws SearchException {
		return getDisplayBranchName(new BranchDAO().find(branchId));
	}

	/**
	 * @return "facility id - name" of the agency, "" for null
	 */
	public static String getSingleDisplayProviderName(Provider provider) {
		return provider == null ? "" : provider.getFacilityId() + " - " + provider.getFacilityName();
	}

	private static String getDisplayBranchName(Branch branch) {
		return branch.getBranchId() + " - " + branch.getName();
	}

	/**
	 * @return the date as "MM/dd/yyyy", "" for null
	 */
	public static String formatDateForReport(Date date) {
		return date == null ? "" : DateUtils.getDate(date, "MM/dd/yyyy");
	}
}
