/* Stand-in for the org.ifmc.qms framework (not served by any registry): the data types of form values. */
package org.ifmc.qms.expression.engine.data;

public class DataTypes {

	/** The type of a form value. */
	public enum Type {
		String, Date
	}
}
