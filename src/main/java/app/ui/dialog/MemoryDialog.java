package app.ui.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.norneTia.pojo.MemoryItem;

import java.util.ArrayList;
import java.util.List;

import calc.AngleUnit;
import application.DatabaseHolder;
import calc.equation.FormattedValue;
import memory.MemoryStore;
import model.ListItem;
import app.resources2.StringIds;
import state.CalcState;
import util.ContextUtil;
import util.EventType;
import util.Tracker;

/**
 * The MemoryDialog that shows a list of values stored in the memory,
 * allows recalling a value from memory or storing a new value in
 * the memory. Implements the BaseListDialog.
 */
public class MemoryDialog extends BaseListDialog {
	private static final int DIALOG_STORE_TO_MEM = 1;
	private static final int DIALOG_RECALL_FROM_MEM = 2;

	/**
	 * Callback listener interface informs caller
	 * when a memory has been stored or recalled.
	 */
	public interface MemoryListener {
		void onStore(MemoryItem memoryItem);
		void onRecall(MemoryItem memoryItem);
	}

	private int dialogType;
	private MemoryItem item;
	private List<MemoryItem> items;
	private MemoryListener listener;

	/**
	 * Clears the memory, reloads the items and sets the calculator state to "0".
	 */
	private void clearMemory() {
		Tracker.track(EventType.USAGE, "Clear memory", "");
		// Clearing updates the stored data, and the local item list is reloaded so the displayed
		// rows match it.
		new MemoryStore(DatabaseHolder.getInstance().getDatabase()).clear();
		items = loadItems();
		// After clearing memory, the display is also reset to "0".
		CalcState.getInstance().setDisplay("0");
	}

	private List<MemoryItem> loadItems() {
		return new MemoryStore(DatabaseHolder.getInstance().getDatabase()).loadAll();
	}

	/**
	 * Creates a dialog for recalling a value from memory.
	 * @return a new memory dialog object
	 */
	public static MemoryDialog newClearDialog() {
		MemoryDialog dialog = new MemoryDialog();

		Bundle bundle = new Bundle();
		bundle.putInt("extra-dialog-type", DIALOG_RECALL_FROM_MEM);
		dialog.setArguments(bundle);
		return dialog;
	}

	/**
	 * Creates a dialog for storing the given item to memory.
	 * @param item the memory item to be stored
	 * @return a new memory dialog object
	 */
	public static MemoryDialog newStoreDialog(MemoryItem item) {
		MemoryDialog dialog = new MemoryDialog();

		Bundle bundle = new Bundle();
		bundle.putInt("extra-dialog-type", DIALOG_STORE_TO_MEM);
		bundle.putParcelable("extra-store-memory-item", item);
		dialog.setArguments(bundle);
		return dialog;
	}

	@Override
	protected boolean hasExtraButton() {
		return true;
	}

	@Override
	protected List<ListItem> buildItems() {
		List<ListItem> listItems = new ArrayList<>();
		// The stored angle unit defaults to DEGREE when nothing has been set.
		AngleUnit angleUnit = AngleUnit.fromOrdinal(CalcState.getInstance().getAngleUnitOrdinal(AngleUnit.DEGREE.ordinal()));

		for (int i = 0; i < items.size(); ++i) {
			MemoryItem memoryItem = items.get(i);
			FormattedValue value = new FormattedValue(memoryItem.getValue(),
					memoryItem.getInputFormat(), memoryItem.getOutputFormat(), angleUnit);

			// The first entry shows the bare memory label and later ones add their index, for
			// example label, label1, label2.
			if (i != 0) {
				listItems.add(new ListItem(getString(StringIds.memoryLabel) + i, value.format()));
			} else {
				listItems.add(new ListItem(getString(StringIds.memoryLabel), value.format()));
			}
		}

		return listItems;
	}

	@Override
	protected String getTitleText() {
		return getActivity().getString(dialogType == DIALOG_RECALL_FROM_MEM ? StringIds.memoryRecallTitle : StringIds.memoryStoreTitle);
	}

	@Override
	protected void onExtraClick() {
		ContextUtil.hideKeyboard(getContext());
		// clearMemory reloads items first, so refreshItems then shows the emptied list.
		clearMemory();
		refreshItems();
	}

	@Override
	protected void onItemClick2(AdapterView<?> parent, View view, int position, long id) {
		ContextUtil.hideKeyboard(getContext());
		if(dialogType == DIALOG_RECALL_FROM_MEM) {
			// The listener is optional because it is set through setListener and not taken from
			// the activity.
			if(listener != null) {
				Tracker.track(EventType.USAGE, "Recall from additional memory", String.valueOf(position));
				// The click position indexes the loaded items, so the list and the adapter must
				// stay in the same order.
				listener.onRecall(items.get(position));
			}
			dismiss();
		} else {
			// In store mode the item is written to the slot at the clicked position, whether or
			// not a listener is set.
			new MemoryStore(DatabaseHolder.getInstance().getDatabase()).store(position, item);
			if(listener != null) {
				Tracker.track(EventType.USAGE, "Store to additional memory", String.valueOf(position));
				listener.onStore(item);
			}
			dismiss();
		}
	}

	/**
	 * Attaches a listener to this memory dialog. If a listener
	 * has already been attached it will be replaced.
	 *
	 * @param listener the new memory listener to attach.
	 */
	public void setListener(MemoryListener listener) {
		this.listener = listener;
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		dialogType = getArguments().getInt("extra-dialog-type");
		if(dialogType == DIALOG_STORE_TO_MEM) {
			// The item is only read in store mode; in recall mode it stays null.
			item = getArguments().getParcelable("extra-store-memory-item");
		}
		Tracker.track(EventType.DISPLAY, "Memory dialog", ((Integer)dialogType).toString());
		// Items are loaded here so that buildItems has them when onCreateDialog runs.
		items = loadItems();
	}
}
