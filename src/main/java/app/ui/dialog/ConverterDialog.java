/*
 * Guides the user through three picks inside one dialog: a category, a source unit, then a target
 * unit. The step field records the current pick. Each click in onItemClick2 stores the clicked
 * position, advances step, and rebuilds the list and title through refreshItems and getTitleText.
 * The last click converts the value passed through newInstance, hands the result to the hosting
 * activity and dismisses. Step, category and source unit survive recreation through the
 * saved-state bundle, which onCreate reads before the base class builds the first list.
 */
package app.ui.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import calc.CalcMode;
import calc.UnitConverter;
import calc.equation.FormattedValue;
import model.ListItem;
import app.resources2.AttrIds;
import app.resources2.StringIds;
import util.EventType;
import util.Tracker;

/**
 * Dialog implementation for converting values to other units.
 */
public class ConverterDialog extends BaseListDialog {
	/**
	 * Overwritten in onCreate from the "extra-input" argument, so this default is only seen before
	 * that runs.
	 */
	private double value = 0.0;
	private ConverterStep step = ConverterStep.CHOOSE_CATEGORY;
	/**
	 * Position clicked in the category list; it selects the unit names and is also the category
	 * argument passed to the converter.
	 */
	private int category;
	/**
	 * Position clicked in the source unit list; it is only read once step has reached
	 * CHOOSE_TO_UNIT.
	 */
	private int fromUnit;
	private UnitConverter converter;
	private ConverterListener listener;

	private enum ConverterStep {
		CHOOSE_CATEGORY,
		CHOOSE_FROM_UNIT,
		CHOOSE_TO_UNIT;
	}

	/**
	 * Interface through which a dialog caller
	 * can be notified when a value has been converted.
	 */
	public interface ConverterListener {
		void onValueConverted(double converterValue);
	}

	/**
	 * Takes the value that will be converted to a new unit/value.
	 *
	 * @param value the value that will be converted.
	 * @return a new dialog object
	 */
	public static ConverterDialog newInstance(double value) {
		ConverterDialog dialog = new ConverterDialog();

		Bundle bundle = new Bundle();
		// Stored as an argument because arguments are restored when the fragment is recreated,
		// whereas the field is not.
		bundle.putDouble("extra-input", value);
		dialog.setArguments(bundle);
		return dialog;
	}

	private List<String> loadCategories() {
		List<String> categories = new ArrayList<>();

		// The order of this array decides which index each category gets in unitsFor and in the
		// converter.
		Collections.addAll(categories, getResources().getStringArray(AttrIds.converterCategories));
		return categories;
	}

	private List<String> unitsFor(int category) {
		List<String> units = new ArrayList<>();

		// The list positions are passed to the unit converter as unit indices.
		switch(category) {
			case 0:
				Collections.addAll(units, getResources().getStringArray(AttrIds.unitsCategory0));
				break;
			case 1:
				Collections.addAll(units, getResources().getStringArray(AttrIds.unitsCategory1));
				break;
			case 2:
				Collections.addAll(units, getResources().getStringArray(AttrIds.unitsCategory2));
				break;
			case 3:
				Collections.addAll(units, getResources().getStringArray(AttrIds.unitsCategory3));
				break;
			case 4:
				Collections.addAll(units, getResources().getStringArray(AttrIds.unitsCategory4));
				break;
			case 5:
				Collections.addAll(units, getResources().getStringArray(AttrIds.unitsCategory5));
				break;
			case 6:
				Collections.addAll(units, getResources().getStringArray(AttrIds.unitsCategory6));
				break;
			case 7:
				Collections.addAll(units, getResources().getStringArray(AttrIds.unitsCategory7));
				break;
			case 8:
				Collections.addAll(units, getResources().getStringArray(AttrIds.unitsCategory8));
				break;
			case 9:
				Collections.addAll(units, getResources().getStringArray(AttrIds.unitsCategory9));
				break;
			case 10:
				Collections.addAll(units, getResources().getStringArray(AttrIds.unitsCategory10));
				break;
			case 11:
				Collections.addAll(units, getResources().getStringArray(AttrIds.unitsCategory11));
				break;
			case 12:
				Collections.addAll(units, getResources().getStringArray(AttrIds.unitsCategory12));
				break;
			// Any index above 12 or below 0 reuses category 12's names. For example, category 13
			// lists the same units as category 12.
			default:
				Collections.addAll(units, getResources().getStringArray(AttrIds.unitsCategory12));
				break;
		}
		return units;
	}

	private List<String> buildToUnitItems(double value, int category, int fromUnit)
	{
		FormattedValue newValue = new FormattedValue(CalcMode.NORMAL, CalcMode.NULL);
		List<String> finalValues = new ArrayList<>();
		List<String> units = unitsFor(category);

		// Row i pairs unit name i with the value converted from fromUnit to unit i. This keeps
		// each row's position equal to the target index used on the final click.
		for(int i = 0; i < units.size(); ++i) {
			newValue.setValue(converter.convert(value, category, fromUnit, i));
			String formattedValue = newValue.format();
			finalValues.add(units.get(i) + "<br/><small>" + formattedValue + "</small>");
		}

		return finalValues;
	}

	@Override
	protected boolean hasExtraButton() {
		return false;
	}

	private List<String> currentLabels() {
		switch(step) {
			case CHOOSE_CATEGORY:
				return loadCategories();
			case CHOOSE_FROM_UNIT:
				return unitsFor(category);
			case CHOOSE_TO_UNIT:
				return buildToUnitItems(value, category, fromUnit);
			default:
				return new ArrayList<>();
		}
	}

	@Override
	protected List<ListItem> buildItems() {
		List<String> labels = currentLabels();
		List<ListItem> items = new ArrayList<>();

		for(int i = 0; i < labels.size(); ++i) {
			// The ids are one-based text, but clicks are handled by zero-based position, not by
			// id.
			items.add(new ListItem("" + (i + 1), labels.get(i)));
		}

		return items;
	}

	@Override
	protected String getTitleText() {
		switch(step) {
			case CHOOSE_CATEGORY:
				return getString(StringIds.chooseCategoryTitle);
			case CHOOSE_FROM_UNIT:
				return getString(StringIds.chooseFromUnitTitle);
			case CHOOSE_TO_UNIT:
				return getString(StringIds.chooseToUnitTitle);
			default:
				return null;
		}
	}

	@Override
	protected void onItemClick2(AdapterView<?> parent, View view, int position, long id) {
		// step and the index are set before refreshItems and setTitle, because buildItems and
		// getTitleText read them.
		if(step == ConverterStep.CHOOSE_CATEGORY) {
			step = ConverterStep.CHOOSE_FROM_UNIT;
			category = position;
			refreshItems();
			setTitle(getTitleText());
		} else if(step == ConverterStep.CHOOSE_FROM_UNIT) {
			step = ConverterStep.CHOOSE_TO_UNIT;
			fromUnit = position;
			refreshItems();
			setTitle(getTitleText());
		} else {
			// Here position is the target unit index, and the result goes only to the listener.
			double newValue = converter.convert(value, category, fromUnit, position);
			listener.onValueConverted(newValue);
			// The detail string is "category:from:to". For example, category 2, source unit 0 and
			// target unit 3 give "2:0:3".
			Tracker.track(EventType.USAGE, "Converting units", String.format("%d:%d:%d",
					category, fromUnit, position));
			dismiss();
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement ConverterListener; otherwise this cast throws
		// ClassCastException on attach.
		listener = (ConverterListener)activity;
	}

	@Override
	public void onCreate(Bundle bundle) {
		Tracker.track(EventType.DISPLAY, "Converter dialog", "");

		super.onCreate(bundle);
		value = getArguments().getDouble("extra-input");
		if(bundle != null) {
			// The step is restored by ordinal, so reordering ConverterStep's constants would
			// change what a saved state means.
			step = ConverterStep.values()[bundle.getInt("state-converter-step")];
			category = bundle.getInt("state-category");
			fromUnit = bundle.getInt("state-from-unit");
		}
		// Created here, before onCreateDialog runs, because a restored CHOOSE_TO_UNIT step needs
		// the converter to build the first list.
		converter = new UnitConverter();
	}

	@Override
	public void onSaveInstanceState(Bundle outBundle) {
		// The value itself is not saved; it is read again from the arguments.
		outBundle.putInt("state-converter-step", step.ordinal());
		outBundle.putInt("state-from-unit", fromUnit);
		outBundle.putInt("state-category", category);
		super.onSaveInstanceState(outBundle);
	}
}
