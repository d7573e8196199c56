/* Stand-in for the org.ifmc.qms framework (not served by any registry): offers the elements of a collection. */
package org.ifmc.qms.ui.model.attribute.adapter;

import java.util.Collection;

import org.ifmc.qms.ui.model.attribute.IListContentProvider;

/**
 * Offers the elements of the input collection.
 */
public class DefaultAttributeListContentProvider implements IListContentProvider {

	public Object[] getElements(Object inputElement) {
		return ((Collection<?>) inputElement).toArray();
	}
}
