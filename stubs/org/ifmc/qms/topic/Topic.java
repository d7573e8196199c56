/* Stand-in for the org.ifmc.qms framework (not served by any registry): a topic (an assessment form) with its categories of questions. */
package org.ifmc.qms.topic;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.ifmc.qms.datamodel.Category;

public class Topic {

	private final String name;

	private final String version;

	private final EList<Category> category = new BasicEList<Category>();

	public Topic(String name, String version) {
		this.name = name;
		this.version = version;
	}

	public String getName() {
		return name;
	}

	public String getVersion() {
		return version;
	}

	public EList<Category> getCategory() {
		return category;
	}
}
