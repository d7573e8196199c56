/* Stand-in for the org.ifmc.qms framework (not served by any registry): a project's entry for one data model. */
package org.ifmc.qms.project;

public class Model {

	private final String name;

	public Model(String name) {
		this.name = name;
	}

	/** @return the name of the data model definition */
	public String getName() {
		return name;
	}
}
