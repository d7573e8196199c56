/* Stand-in for the org.ifmc.qms framework (not served by any registry): gives the elements a list or combo editor offers. */
package org.ifmc.qms.ui.model.attribute;

/**
 * Gives the elements a list or combo editor offers.
 */
public interface IListContentProvider {

	/** @return the elements to offer for that input (the adapter's model object) */
	Object[] getElements(Object inputElement);
}
