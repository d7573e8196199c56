/* Stand-in for the org.ifmc.qms framework (not served by any registry): a category of questions of a topic or data model. */
package org.ifmc.qms.datamodel;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;

public class Category {

	private final String description;

	private final boolean hidden;

	private final EList<Question> question = new BasicEList<Question>();

	public Category(String description, boolean hidden) {
		this.description = description;
		this.hidden = hidden;
	}

	public String getDescription() {
		return description;
	}

	/** @return whether the category is left out of the form */
	public boolean isHidden() {
		return hidden;
	}

	public EList<Question> getQuestion() {
		return question;
	}
}
