package com.eldano.jhaven.admin.util;

import com.eldano.jhaven.dao.ProviderDAO;
import com.eldano.jhaven.dao.dt.Provider;

import org.ifmc.qms.hibernate.SearchException;

/**
 * Agency look-ups for the agency and branch editors.
 */
public class AdminBllUtil {

	/**
	 * @return the id part of a display name "id - name" (the whole text when it has no name part)
	 */
	public static String getProviderFacId(String displayName) {
		int i = displayName.indexOf(" - ");
		return i < 0 ? displayName : displayName.substring(0, i);
	}

	/**
	 * @return the name part of a display name "id - name" (the whole text when it has no id part)
	 */
	public static String getProviderName(String displayName) {
		int i = displayName.indexOf(" - ");
		return i < 0 ? displayName : displayName.substring(i + 3);
	}

	/**
	 * @return the agency with that id, or null
	 */
	public static Provider getProviderFromID(String providerId) throws SearchException {
		return new ProviderDAO().find(providerId);
	}
}
