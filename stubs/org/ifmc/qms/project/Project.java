/* Stand-in for the org.ifmc.qms framework (not served by any registry): the project, its time periods and its models. */
package org.ifmc.qms.project;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;

public class Project {

	private final EList<TimePeriod> timePeriod = new BasicEList<TimePeriod>();

	private final EList<Model> model = new BasicEList<Model>();

	/** @return the project's time periods */
	public EList<TimePeriod> getTimePeriod() {
		return timePeriod;
	}

	/** @return the project's models (data model definitions) */
	public EList<Model> getModel() {
		return model;
	}
}
