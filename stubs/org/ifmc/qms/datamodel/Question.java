/* Stand-in for the org.ifmc.qms framework (not served by any registry): one question of a category. */
package org.ifmc.qms.datamodel;

public class Question {

	private final String name;

	private final String shortdescription;

	private final String description;

	private final Display displayType;

	private final boolean hidden;

	public Question(String name, String shortdescription, String description, Display displayType, boolean hidden) {
		this.name = name;
		this.shortdescription = shortdescription;
		this.description = description;
		this.displayType = displayType;
		this.hidden = hidden;
	}

	/** @return the question code, e.g. "M0100" */
	public String getName() {
		return name;
	}

	public String getShortdescription() {
		return shortdescription;
	}

	public String getDescription() {
		return description;
	}

	/** @return how the answer is shown */
	public Display getDisplayType() {
		return displayType;
	}

	/** @return whether the question is left out of the form */
	public boolean isHidden() {
		return hidden;
	}
}
