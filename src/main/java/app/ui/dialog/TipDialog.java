package app.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.resources2.LayoutIds;
import app.resources2.ViewIds;
import util.EventType;
import util.ExpressionText;
import util.Tracker;

/**
 * Dialog showing an informational tip.
 */
public class TipDialog extends DialogFragment
{
	/**
	 * Callback listener interface
	 * that informs that a tip has been dismissed.
	 */
	public interface TipListener
	{
		/**
		 * Notifies the implementing class of the
		 * dismiss callback.
		 * @param id the tip id that can be used to identify the tip.
		 */
		void onTipDismissed(String id);
	}

	private String tipId;
	private String title;
	private String message;

	private TipListener listener;

	public TipDialog()
	{ }

	/**
	 * Returns a new tip dialog object.
	 *
	 * @param tipId     is required to identify the already displayed tip
	 * @param title     is the title for the dialog
	 * @param message   is the information that will be displayed
	 * @return a new tip dialog object
	 */
	public static TipDialog newInstance(String tipId, String title, String message)
	{
		TipDialog dialog = new TipDialog();
		Bundle bundle = new Bundle();

		bundle.putString("extra-tip-id", tipId);
		bundle.putString("extra-title", title);
		bundle.putString("extra-msg", message);
		dialog.setArguments(bundle);
		return dialog;
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);

		// The listener is optional, so a host that does not implement TipListener can still show
		// tips.
		try {
			listener = (TipListener)activity;
		} catch(ClassCastException castEx2) {
			// The activity does not implement TipListener; no listener is set.
		}
	}

	@Override
	public void onCreate(Bundle bundle)
	{
		Tracker.track(EventType.DISPLAY, "Tips dialog", "");
		super.onCreate(bundle);
		tipId = getArguments().getString("extra-tip-id");
		title = getArguments().getString("extra-title");
		message = getArguments().getString("extra-msg");
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View view = inflater.inflate(LayoutIds.tipDialog, null);

		builder.setView(view)
				.setTitle(ExpressionText.fromHtml("<small>" + title + "</small>"))
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int id)
					{
						if(listener != null) {
							// The tip id lets the host record which tip was dismissed.
							listener.onTipDismissed(tipId);
						}
						dismiss();
					}
				});

		TextView textView = (TextView)view.findViewById(ViewIds.tipMessage);
		// The message is set as plain text, unlike the title, which is read as HTML.
		textView.setText(message);
		return builder.create();
	}
}
