/*
 * Binds saved calculations to the rows of a list. Each row reuses the recycled view when the list
 * offers one, else inflates the history item layout, then shows the item's expression and result
 * HTML through ExpressionText.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norneTia.pojo.HistoryItem;

import java.util.List;

import app.resources2.LayoutIds;
import app.resources2.ViewIds;
import util.ExpressionText;

/**
 * Shows each saved calculation as its expression over its result, both HTML.
 */
public class HistoryAdapter extends ArrayAdapter<HistoryItem> {

    public HistoryAdapter(Context context, List<HistoryItem> items) {
        super(context, LayoutIds.historyItem, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The false in inflate leaves attaching the row to the list; the list does that, not this
        // method.
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(LayoutIds.historyItem, parent, false);
        // getItem reads from the list passed to the constructor, so items added to it later show
        // once the adapter is notified.
        HistoryItem item = getItem(position);
        ((TextView) view.findViewById(ViewIds.historyExpression)).setText(ExpressionText.fromHtml(item.getExpression()));
        ((TextView) view.findViewById(ViewIds.historyResult)).setText(ExpressionText.fromHtml(item.getResult()));
        return view;
    }
}
