/*
 * Binds ListItem entries to rows of a layout the caller chooses. Rows are reused when recycled,
 * the title is set as plain text and the body is rendered from HTML through ExpressionText.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import app.resources2.ViewIds;
import model.ListItem;
import util.ExpressionText;

/**
 * Shows list items in a layout with a title view and a text view; the text is HTML.
 */
public class ItemAdapter extends ArrayAdapter<ListItem> {

    /**
     * Kept because getView inflates rows itself and needs the same layout that went to the
     * superclass.
     */
    private final int layoutId;

    public ItemAdapter(Context context, int layoutId, List<ListItem> items) {
        super(context, layoutId, items);
        this.layoutId = layoutId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(layoutId, parent, false);
        // The layout has to contain views with the ids itemTitle and itemText, or the lookups
        // return null and setText throws.
        ListItem item = getItem(position);
        ((TextView) view.findViewById(ViewIds.itemTitle)).setText(item.getTitle());
        ((TextView) view.findViewById(ViewIds.itemText)).setText(ExpressionText.fromHtml(item.getText()));
        return view;
    }
}
