/* Stand-in for the org.ifmc.qms framework (not served by any registry): the value an editor edits, with its choices and change listeners. */
package org.ifmc.qms.ui.model.attribute.adapter;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.ifmc.qms.ui.model.attribute.IListContentProvider;

/**
 * Holds an editor's value and its model object (the choices, given by the list content provider); tells the
 * value change listeners (property "value", old and new label) when the value changes.
 */
public class DefaultComboBoxValueAdapter {

	protected Object value;
	protected ILabelProvider labelProvider = new LabelProvider();
	private Object modelObject;
	private final PropertyChangeSupport listeners = new PropertyChangeSupport(this);

	public void setModelObject(Object modelObject) {
		this.modelObject = modelObject;
	}

	public Object getModelObject() {
		return modelObject;
	}

	/** @return the value, or {@link #defaultEmptyValue()} when there is none */
	public Object getValue() {
		return value == null ? defaultEmptyValue() : value;
	}

	public void setValue(Object newValue) {
		Object oldValue = value;
		value = newValue;
		fireValueChange(labelProvider.getText(oldValue), labelProvider.getText(value));
	}

	/** @return the value while none is set: "" */
	public Object defaultEmptyValue() {
		return "";
	}

	protected IListContentProvider createListContentProvider(Object object) {
		return new DefaultAttributeListContentProvider();
	}

	/** @return the labels of the elements the list content provider offers for the model object */
	public String[] getItems() {
		Object[] elements = createListContentProvider(modelObject).getElements(modelObject);
		String[] items = new String[elements.length];
		for (int i = 0; i < items.length; i++)
			items[i] = labelProvider.getText(elements[i]);
		return items;
	}

	/** @return the label of the value ("" for none) */
	public String getValueText() {
		return labelProvider.getText(value);
	}

	protected void fireValueChange(String oldValue, String newValue) {
		listeners.firePropertyChange("value", oldValue, newValue);
	}

	public void addValueChangeListener(PropertyChangeListener listener) {
		listeners.addPropertyChangeListener(listener);
	}
}
