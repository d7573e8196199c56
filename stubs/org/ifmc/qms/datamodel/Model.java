/* Stand-in for the org.ifmc.qms framework (not served by any registry): a data model, its categories of questions. */
package org.ifmc.qms.datamodel;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;

public class Model {

	private final EList<Category> category = new BasicEList<Category>();

	public EList<Category> getCategory() {
		return category;
	}
}
