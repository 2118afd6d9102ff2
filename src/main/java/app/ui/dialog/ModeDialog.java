package app.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import calc.CalcMode;
import app.resources2.AttrIds;
import app.resources2.StringIds;
import state.CalcState;
import util.ContextUtil;
import util.EventType;
import util.ExpressionText;
import util.Tracker;

/**
 * Dialog for choosing a mode.
 */
public class ModeDialog extends DialogFragment
{
	/**
	 * Callback interface to notify the user of this
	 * interface of a newly selected mode
	 */
	public interface ModeListener
	{
		/**
		 * Notifies the implementing class with the
		 * selected mode.
		 *
		 * @param mode the newly selected mode
		 */
		void onModeSelected(final CalcMode mode);

		/**
		 * Notifies the implementing class that the
		 * Graph mode has been selected.
		 */
		void onGraphSelected();
	}

	private CalcMode mode = CalcMode.NULL;
	private ModeListener listener;

	private int modeIndex()
	{
		// Each mode maps to its row in the modeNames array; other modes select row 0.
		switch(mode) {
			case NORMAL:
				return 0;
			case BASIC:
				return 1;
			case COMPLEX:
				return 2;
			case BASEIN:
				return 3;
			case MATRIX:
				return 4;
			case EQUATION:
				return 5;
			case GRAPH:
				return 6;
			default:
				return 0;
		}
	}

	/**
	 * Returns a new mode dialog object
	 *
	 * @param mode The mode to use to initialize the dialog.
	 * @return a new dialog object
	 */
	public static ModeDialog newInstance(CalcMode mode)
	{
		ModeDialog dialog = new ModeDialog();

		Bundle bundle = new Bundle();
		bundle.putInt("extra-mode", mode.ordinal());
		dialog.setArguments(bundle);
		return dialog;
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		// The hosting activity must implement ModeListener, otherwise the cast throws.
		listener = (ModeListener)activity;
	}

	@Override
	public void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);

		mode = CalcMode.fromOrdinal(getArguments().getInt("extra-mode"));
		Tracker.track(EventType.DISPLAY, "Mode dialog", mode.toString());
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		String[] categories = getResources().getStringArray(AttrIds.modeNames);
		String[] descriptions = getResources().getStringArray(AttrIds.modeDescriptions);
		final CharSequence[] labels = new CharSequence[categories.length];
		// When the first name equals the first description, the descriptions are treated as absent
		// and only the names are shown.
		boolean sameLength = categories[0].equals(descriptions[0]);

		for(int i = 0; i < categories.length; ++i) {
			if(!sameLength) {
				// The description is shown smaller on a second line beneath the mode name.
				labels[i] = ExpressionText.
						fromHtml(String.format("%1s<br/><small>%2s</small>",
								categories[i], descriptions[i]));
			} else {
				labels[i] = categories[i];
			}
		}

		builder.setTitle(StringIds.modeTitle)
				.setSingleChoiceItems(labels, modeIndex(), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						CalcMode newMode = null;
						ContextUtil.hideKeyboard(getContext());
						// These cases must mirror modeIndex; positions outside 0 to 6 leave
						// newMode null, and that null is passed to onModeSelected.
						switch(which) {
							case 0:
								newMode = CalcMode.NORMAL;
								break;
							case 1:
								newMode = CalcMode.BASIC;
								break;
							case 2:
								newMode = CalcMode.COMPLEX;
								break;
							case 3:
								newMode = CalcMode.BASEIN;
								break;
							case 4:
								newMode = CalcMode.MATRIX;
								break;
							case 5:
								newMode = CalcMode.EQUATION;
								break;
							case 6:
								newMode = CalcMode.GRAPH;
								break;
							default:
								break;
						}
						// The base goes back to decimal before the listener is notified, so the
						// listener sees it.
						CalcState.getInstance().setBase(10);
						if(newMode == CalcMode.GRAPH) {
							listener.onGraphSelected();
						} else {
							listener.onModeSelected(newMode);
						}
						// Allowing state loss lets the dialog close even if the activity has
						// already saved its state after the click.
						dismissAllowingStateLoss();
					}
				});
		return builder.create();
	}
}
