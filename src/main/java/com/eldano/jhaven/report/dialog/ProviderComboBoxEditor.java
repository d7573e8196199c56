/*
 * Filtered combo editor that lists provider display names and turns the chosen name into the value
 * a report parameter needs. create adds a '*' to the label when required, installs a
 * ProviderComboBoxAdapter and lays out the label and combo controls. The adapter fills the list
 * when it is constructed: a system administrator sees every provider, any other user only the
 * provider of their own account. getEditorValue then maps the selection to a facility id or a
 * name, depending on the parameter name asked for.
 */
package com.eldano.jhaven.report.dialog;

import com.eldano.jhaven.admin.util.AdminBllUtil;
import com.eldano.jhaven.admin.util.AdminUtil;
import com.eldano.jhaven.app.exception.ExceptionHandler;
import com.eldano.jhaven.dao.dt.Provider;
import com.eldano.jhaven.dao.dt.User;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.ifmc.qms.dialog.WidgetGridData;
import org.ifmc.qms.hibernate.SearchException;
import org.ifmc.qms.report.dialog.widget.EditorUtil;
import org.ifmc.qms.report.dialog.widget.IEditor;
import org.ifmc.qms.session.ISession;
import org.ifmc.qms.session.SessionManager;
import org.ifmc.qms.ui.model.attribute.IListContentProvider;
import org.ifmc.qms.ui.model.attribute.adapter.DefaultAttributeListContentProvider;
import org.ifmc.qms.ui.model.attribute.adapter.DefaultComboBoxValueAdapter;
import org.ifmc.qms.ui.model.attribute.editor.FilteredComboBoxEditor;
import org.ifmc.qms.ui.model.attribute.editor.FilteredComboBoxFieldEditor;
import org.ifmc.qms.ui.widget.WhiteSettings;
import org.ifmc.qms.util.PerspectiveUtils;

public class ProviderComboBoxEditor extends FilteredComboBoxEditor implements IEditor {

	/**
	 * Filled by the adapter constructor, which also builds the combo list from it, so replacing
	 * the map later with setProviderMap does not change the listed entries.
	 */
	private HashMap<String, String> providerMap = new HashMap<String, String>();
	private List<String> providerList;
	
	public ProviderComboBoxEditor() {
		super( new WhiteSettings() );
	}	
		
	public IEditor create(Composite parent, String label, Boolean isRequired,
			WidgetGridData labelGridData, WidgetGridData editorGridData) {
		
		label = isRequired ? label + "*" : label;
		setLabelText( label );
		setInput(new ProviderComboBoxAdapter());		
		
		// Set field editor properties.
		FilteredComboBoxFieldEditor providerComboFieldEditor = 
			(FilteredComboBoxFieldEditor)getFieldEditor( parent );
		
		providerComboFieldEditor.setValidateStrategy( 1 );
        providerComboFieldEditor.setDropDown( true );
        providerComboFieldEditor.setRequired(isRequired);
        
		// Get the controls and set their layouts data so that they will display correctly
		// in the parent composite.		
		Control [] providerComboEditorCtl =  providerComboFieldEditor.getControls( parent );
		// Control 0 takes the label grid data and control 1 the combo grid data.
		EditorUtil.setLayoutData( providerComboEditorCtl[0], labelGridData);
		EditorUtil.setLayoutData( providerComboEditorCtl[1], editorGridData);
		
		return 	this;
	}

	class ProviderComboBoxAdapter extends DefaultComboBoxValueAdapter {

		public ProviderComboBoxAdapter() {

			ISession session = SessionManager.newInstance().getSession(
					PerspectiveUtils.getCurrentPerspectiveId());
			User loggedInUser = (User) session.getAttribute("USER");
			// A SearchException is reported and leaves the model object unset.
			try {
				if (AdminUtil.isUserSystemAdmin(loggedInUser)) {
					providerMap = AdminUtil.getAllDisplayProviderNamesForDropdown();
				}
				else {
					providerList = new ArrayList<String>(1);
					providerMap = AdminUtil.getDisplayProviderNamesHashMap(loggedInUser.getProvider());
				}
				providerList = AdminUtil.createProviderList(providerMap);
				setModelObject( providerList );
			}
			catch (SearchException se) {
				ExceptionHandler.handleException(se, true);
			}
			labelProvider = new LabelProvider();
		}

		public void setValue( Object newValue ) {

			// A label string is first swapped for the list element with that text, so a value set
			// by name and one set by element compare as equal.
			newValue = getModelObject( newValue );
			if ( valueChanged( newValue ) ) {
				Object oldValue = value;
				value = newValue;
				fireValueChange( labelProvider.getText( oldValue ), labelProvider.getText( value ) );
			}
		}
    
		protected boolean valueChanged( Object newValue ) {
			// Null-aware equality: no change event fires when both values are null or equal.
			if ( (value == null) ? (newValue == null) : value.equals(newValue) )
				return false;

			return true;
		}
    
	/**
	 * Relies on the model object being a collection. With the JFace LabelProvider, getText is the
	 * element's toString, so with the String provider list a name maps to the equal list entry;
	 * non-String values and names not found are returned unchanged.
	 */
	private Object getModelObject( Object value ) {
		if ( value instanceof String ) { 
			Object o = getModelObject();
			for ( Iterator ite = ((Collection)o).iterator(); ite.hasNext(); ) {
				Object obj = ite.next();
				if ( labelProvider.getText( obj ).equals( value ) ) 
					return obj;
			}
		}
		return value;
	}
    
    protected IListContentProvider createListContentProvider( Object object ) {
		return new DefaultAttributeListContentProvider() {
			public Object[] getElements(Object inputElement) {
				// The combo shows the provider list in the order AdminUtil.createProviderList
				// built it.
				return ((List) ProviderComboBoxAdapter.this.getModelObject()).toArray();
			}
		};
	}
    
	}

	@Override
	public Object getEditorValue(String reportParamName) {
		if (getValue() instanceof Provider ) {
			Provider provider = (Provider)getValue();
			return provider.getFacilityStateCode();	
		}
		// Returning provider code for the passed-in provider name
		if ( (getValue() instanceof String) && (reportParamName != null) 
				&& (reportParamName.equals("providerId") || reportParamName.equals("provider_id") )) {
			return AdminBllUtil.getProviderFacId( (String) getValue() );
		}
		// Returning provider name for the passed-in provider code
		else if ( (getValue() instanceof String) && (reportParamName != null) 
					&& (reportParamName.equals("providerName")) ) {
			return AdminBllUtil.getProviderName((String)getValue());
		}
		return getValue();
	}
	
	/**
	 * @return the provider map
	 */
	public HashMap<String, String> getProviderMap() {
		return providerMap;
	}

	/**
	 * @param providerMap the provider map to set
	 */
	public void setProviderMap(HashMap<String, String> providerMap) {
		this.providerMap = providerMap;
	}

}
