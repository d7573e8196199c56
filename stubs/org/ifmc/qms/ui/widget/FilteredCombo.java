/* Stand-in for the org.ifmc.qms framework (not served by any registry): an editable combo that narrows its items to the typed text. */
package org.ifmc.qms.ui.widget;

import java.util.Arrays;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;

/**
 * A combo whose list shows only the items that contain the typed text (any case); {@link #getItems()} gives the
 * items shown.
 */
public class FilteredCombo extends Combo {

	private String[] all = new String[0];
	private boolean filtering;

	public FilteredCombo(Composite parent, int style) {
		super(parent, style);
		addListener(SWT.Modify, e -> filter());
	}

	@Override
	protected void checkSubclass() {
		// subclassing Combo is meant here
	}

	@Override
	public void setItems(String... items) {
		all = items.clone();
		filtering = true;
		super.setItems(items);
		filtering = false;
	}

	@Override
	public void add(String item) {
		all = Arrays.copyOf(all, all.length + 1);
		all[all.length - 1] = item;
		filtering = true;
		super.add(item);
		filtering = false;
	}

	@Override
	public void removeAll() {
		all = new String[0];
		filtering = true;
		super.removeAll();
		filtering = false;
	}

	/** Shows the items that contain the text, unless the text is one of them (an item was chosen). */
	private void filter() {
		String text = getText();
		if (filtering || Arrays.asList(all).contains(text))
			return;
		filtering = true;
		Point caret = getSelection();
		super.setItems(Arrays.stream(all).filter(i -> i.toLowerCase().contains(text.toLowerCase())).toArray(String[]::new));
		setText(text);
		setSelection(caret);
		filtering = false;
	}
}
