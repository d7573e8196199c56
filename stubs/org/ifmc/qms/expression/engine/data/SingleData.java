/* Stand-in for the org.ifmc.qms framework (not served by any registry): one typed form value. */
package org.ifmc.qms.expression.engine.data;

public class SingleData {

	private final Object value;

	public SingleData(Object value, DataTypes.Type type) {
		this.value = value;
	}

	public Object getValue() {
		return value;
	}
}
