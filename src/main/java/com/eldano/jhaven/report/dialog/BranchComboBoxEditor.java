/*
 * Filtered combo-box editor that lists branch names for a report dialog and turns the chosen entry
 * into a report parameter. create builds the label and combo through the inherited field editor,
 * and fireListChange must run after create, because it reuses that field editor. fireListChange
 * rebuilds branchList and branchMap from AdminUtil for the current provider and refills the combo.
 * The inner adapter holds branchList as its model and maps a typed label back to the matching
 * element. getEditorValue then converts the selection according to the report parameter's name.
 */
package com.eldano.jhaven.report.dialog;

import com.eldano.jhaven.admin.util.AdminBllUtil;
import com.eldano.jhaven.admin.util.AdminUtil;
import com.eldano.jhaven.app.exception.ExceptionHandler;
import com.eldano.jhaven.dao.dt.Branch;
import com.eldano.jhaven.dao.dt.Provider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.ifmc.qms.dialog.WidgetGridData;
import org.ifmc.qms.report.dialog.widget.EditorUtil;
import org.ifmc.qms.report.dialog.widget.IEditor;
import org.ifmc.qms.ui.model.attribute.IListContentProvider;
import org.ifmc.qms.ui.model.attribute.adapter.DefaultAttributeListContentProvider;
import org.ifmc.qms.ui.model.attribute.adapter.DefaultComboBoxValueAdapter;
import org.ifmc.qms.ui.model.attribute.editor.FilteredComboBoxEditor;
import org.ifmc.qms.ui.model.attribute.editor.FilteredComboBoxFieldEditor;
import org.ifmc.qms.ui.widget.FilteredCombo;
import org.ifmc.qms.ui.widget.WhiteSettings;

public class BranchComboBoxEditor extends FilteredComboBoxEditor implements IEditor {
    /**
     * Replaced wholesale by the map returned from each reload. It stays empty if the lookup fails.
     */
    private HashMap<String, Branch> branchMap = new HashMap<>();
    /**
     * Serves as the adapter's model and as the output list handed to AdminUtil during a reload.
     */
    private List<String> branchList = new ArrayList<>();
    private Provider provider;

    public BranchComboBoxEditor() {
        super(new WhiteSettings());
    }

    @SuppressWarnings("rawtypes")
    @Override
    public IEditor create(Composite parent, String label, Boolean isRequired, WidgetGridData labelGridData, WidgetGridData editorGridData) {
        // A required field gets a trailing asterisk, so "Branch" becomes "Branch*".
        label = (isRequired) ? label + "*" : label;
        setLabelText(label);
        setInput(new BranchComboBoxAdapter());
        final FilteredComboBoxFieldEditor branchComboFieldEditor = (FilteredComboBoxFieldEditor) getFieldEditor(parent);
        branchComboFieldEditor.setValidateStrategy(1);
        branchComboFieldEditor.setDropDown(true);

        branchComboFieldEditor.setRequired(isRequired);

        // Index 0 is laid out as the label and index 1 as the combo.
        Control[] branchComboEditorCtl = branchComboFieldEditor.getControls(parent);
        EditorUtil.setLayoutData(branchComboEditorCtl[0], labelGridData);
        EditorUtil.setLayoutData(branchComboEditorCtl[1], editorGridData);

        return this;
    }

    public void setProvider(Provider provider) {
        this.provider = provider;
    }

    public Provider getProvider()
    {
        return provider;
    }

    public void fireListChange() {
        // New collections are created, so the adapter keeps its previous list until setModelObject
        // below switches it over.
        branchList = new ArrayList<>();
        branchMap = new HashMap<>();

        // getFieldEditor(null) returns the editor that create built, so create must already have
        // run.
        FilteredCombo branchCombo = ((FilteredComboBoxFieldEditor) getFieldEditor(null)).getFilteredCombo();
        branchCombo.removeAll();


        branchCombo.setItems(branchCombo.getItems());

        BranchComboBoxAdapter adapter = (BranchComboBoxAdapter) getInput();
        try
        {
            // If this throws, the error is reported and the refresh goes on with whatever
            // branchList holds.
            branchMap = AdminUtil.getAllDisplayBranchNamesForDropdown_Report(getProvider(), branchList);
        }
        catch (Exception se)
        {
            ExceptionHandler.handleException(se, true);
        }
        // A new LabelProvider renders each element's toString(), which for these String entries is
        // the name itself.
        adapter.resetLabelProvider();
        // Adds each entry of branchList to the combo in list order.
        for (int i=0; i < branchList.size(); i++)
        {
            branchCombo.add(branchList.get(i));
        }

        branchCombo.setItems(branchCombo.getItems());


        // Points the adapter at the new list so that its content provider and label lookup see the
        // refreshed names.
        adapter.setModelObject(branchList);
        setInput(adapter);
        branchCombo.redraw();
        try
        {
            this.finalize();
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }

        // Listeners are notified before the field editor reloads its displayed value from the new
        // input.
        fireInputChanged();
        getFieldEditor(null).load();
    }

    /**
     * Adapter whose model is the list of branch names. It converts string input back into list
     * elements and raises change events carrying labels.
     */
    class BranchComboBoxAdapter extends DefaultComboBoxValueAdapter {

        public BranchComboBoxAdapter() {
            super();
            // Binds to the branchList that exists at construction. fireListChange rebinds it after
            // each reload.
            setModelObject(branchList);
            labelProvider = new LabelProvider();
        }

        public void resetLabelProvider()
        {
            labelProvider = new LabelProvider();
        }

        @Override
        public void setValue(Object newValue) {
            // A string equal to a listed label is replaced by that list element. Any other value
            // passes through unchanged.
            newValue=getModelObject(newValue);
            if (valueChanged(newValue)) {
                Object oldValue = value;
                value = newValue;
                // Listeners get the old and new labels, not the raw objects, and only when the
                // value actually differs.
                fireValueChange(labelProvider.getText(oldValue), labelProvider.getText(value));
            }
        }

        protected boolean valueChanged(Object newValue) {
            // Null-safe comparison: null to "A" counts as a change, while "A" to "A" does not.
            return value == null ? newValue != null : !value.equals(newValue);
        }

        // Maps a displayed label back to the matching model element, if any
        @SuppressWarnings("rawtypes")
        private Object getModelObject(Object value) {
            if (value instanceof String) {
                Object o = getModelObject();
                // Scans the list linearly and returns the first element whose label equals the
                // string.
                for (Iterator ite = ((Collection) o).iterator(); ite.hasNext();) {
                    Object obj = ite.next();
                    if ((labelProvider.getText(obj)).equals(value))
                        return obj;
                }
            }
            return value;
        }
        @Override
        protected IListContentProvider createListContentProvider(Object object) {
            return new DefaultAttributeListContentProvider() {
                @Override
                public Object[] getElements(Object inputElement) {
                    // The model is read on every call, so the drop-down always shows the current
                    // list.
                    return ((List<?>) BranchComboBoxAdapter.this.getModelObject()).toArray();
                }
            };
        }
    }

    @Override
    public Object getEditorValue(String reportParamName)
    {
        // A Provider value yields its facility state code, whatever the parameter name.
        if (getValue() instanceof Provider)
        {
            return ((Provider) getValue()).getFacilityStateCode();
        }
        else if (getValue() instanceof String && reportParamName != null && (reportParamName.equals("branchId") || reportParamName.equals("branch_id")))
        {
            // For "branchId" or "branch_id", the selected string is converted to an ID through
            // AdminBllUtil.getProviderFacId.
            return AdminBllUtil.getProviderFacId((String) getValue());
        }
        else if (getValue() instanceof String && reportParamName != null && reportParamName.equals("branchName"))
        {
            return AdminBllUtil.getProviderName((String) getValue());
        }
        else
        {
            // Values of other types, strings for other or null parameter names, and a null value
            // are returned as they are.
            return getValue();
        }
    }

    /**
     * Holds the map from the most recent reload, or one set through setBranchMap until the next
     * reload replaces it.
     */
    public HashMap<String, Branch> getBranchMap() {
        return branchMap;
    }

    public void setBranchMap(HashMap<String, Branch> branchMap) {
        this.branchMap = branchMap;
    }
}
