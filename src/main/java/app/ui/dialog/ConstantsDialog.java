/*
 * Lists physical constants 1 through 40 as rich list items, each showing the constant's label with
 * its formatted value beneath it. A click passes the chosen constant's label to the hosting
 * activity and closes the dialog.
 */
package app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

import calc.CalcMode;
import calc.equation.FormattedValue;
import calc.equation.PhysicalConstants;
import model.ListItem;
import app.resources2.StringIds;
import util.EventType;
import util.Tracker;

/**
 * Dialog implementation for selecting a constant value from a list.
 */
public class ConstantsDialog extends BaseListDialog {
	private ConstantListener listener;

	@Override
	protected boolean hasExtraButton() {
		return false;
	}

	@Override
	protected List<ListItem> buildItems() {
		List<ListItem> items = new ArrayList<>();
		// One FormattedValue is reused for every row; setValue replaces its value before each
		// format call.
		FormattedValue value = new FormattedValue(CalcMode.NORMAL, CalcMode.NULL);

		// Entry 0 of both constant arrays is never shown, so each array needs at least 41 entries.
		for(int i = 1; i <= 40; ++i) {
			value.setValue(PhysicalConstants.constantValues[i]);
			// The id is the one-based index as text, and the value sits in small text on a second
			// line.
			items.add(new ListItem("" + i, PhysicalConstants.constantLabels[i] + "<br/><small>" + value.format() + "</small>"));
		}

		return items;
	}

	@Override
	protected String getTitleText() {
		return getActivity().getString(StringIds.constantsTitle);
	}

	@Override
	protected void onItemClick2(AdapterView<?> parent, View view, int position, long id) {
		// +1 because list positions start at 0 while the listed constants start at index 1.
		listener.onConstantSelected(PhysicalConstants.constantLabels[position + 1]);
		dismiss();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement ConstantListener; otherwise this cast throws
		// ClassCastException on attach.
		listener = (ConstantListener)activity;
	}

	public interface ConstantListener {
		void onConstantSelected(String constant);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Tracker.track(EventType.DISPLAY, "Constants dialog", "");
		return super.onCreateDialog(savedInstanceState);
	}
}
