package app.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import java.util.List;

import adapters.ItemAdapter;
import model.ListItem;
import app.resources2.LayoutIds;
import app.resources2.ViewIds;

/**
 * Base dialog that can display a list of rich text items.
 */
public abstract class BaseListDialog extends DialogFragment {

	/**
	 * Created in onCreateDialog; refreshItems must not be called before that.
	 */
	private ItemAdapter adapter;
	/**
	 * Set in onCreateDialog, so setTitle only works after the dialog has been created.
	 */
	private TextView titleView;

	/**
	 * Indicates whether the dialog has an
	 * extra button in the button-menu.
	 * @return whether the dialog has an extra button or not.
	 */
	protected abstract boolean hasExtraButton();

	/**
	 * Builds the list of items to be displayed in the dialog.
	 * @return a list of list-items
	 */
	protected abstract List<ListItem> buildItems();

	/**
	 * Returns the title text to be displayed alongside dialog items
	 * @return the title text to be displayed
	 */
	protected abstract String getTitleText();

	/**
	 * Callback function for list item menu. Not required to implement.
	 *
	 * @param parent  the AdapterView where the click happened.
	 * @param view    the view within the AdapterView that was clicked (this will be a view
	 *                provided by the adapter)
	 * @param position the position of the view in the adapter.
	 * @param id      the row id of the item that was clicked.
	 */
	protected void onItemClick2(AdapterView<?> parent, View view, int position, long id)
	{}

	/**
	 * Callback function for extra-button menu. Not required to implement.
	 */
	protected void onExtraClick()
	{ }

	/**
	 * Clears the dialog item list and refreshes the list with the latest
	 * state-dependent list of {@link ListItem}s.
	 */
	protected void refreshItems()
	{
		// Replaces the whole list rather than merging, so subclasses can rebuild items from
		// scratch after a state change.
		adapter.clear();
		adapter.addAll(buildItems());
	}


	/**
	 * Sets the title text to be displayed
	 * with the dialog items.
	 * @param title the dialog title to be set
	 */
	protected void setTitle(String title)
	{
		titleView.setText(title);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View view = inflater.inflate(LayoutIds.listDialog, null);

		builder.setView(view);

		// The title view is stored before setTitle, which writes to it.
		titleView = (TextView)view.findViewById(ViewIds.dialogTitle);
		setTitle(getTitleText());

		// buildItems is called here, so any state that subclasses need for it must be set before
		// onCreateDialog, for example in onCreate.
		adapter = new ItemAdapter(getActivity(), LayoutIds.listItem, buildItems());
		ListView listView = (ListView)view.findViewById(ViewIds.itemList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
			{
				// Forwards to the overridable hook so subclasses do not need their own listener.
				onItemClick2(adapterView, view, i, l);
			}
		});

		ImageView button = (ImageView)view.findViewById(ViewIds.extraButton);
		if(hasExtraButton()) {
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					onExtraClick();
				}
			});
		}
		else {
			// INVISIBLE rather than GONE, so the hidden button still takes up its space in the
			// layout.
			button.setVisibility(View.INVISIBLE);
		}

		return builder.create();
	}
}
