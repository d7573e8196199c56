/* Stand-in for the org.ifmc.qms framework (not served by any registry): the kinds of question display, as EMF enum literals. */
package org.ifmc.qms.datamodel;

public enum Display {
	RADIO(2), CHECKBOX(5), DISPLAYTEXT(14);

	private final int value;

	Display(int value) {
		this.value = value;
	}

	/** @return the number that the report tables store */
	public int getValue() {
		return value;
	}
}
