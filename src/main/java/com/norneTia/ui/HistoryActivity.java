/*
 * Screen that lists saved calculations and hands the chosen one back to the calling activity.
 * onCreate loads all entries through HistoryRepository into a HistoryAdapter on a ListView with an
 * empty-state view. A tap returns the item with history type 2, a long press returns it with type
 * 1; both put the HistoryItem under "arg-history", set RESULT_OK and finish. The clear button
 * wipes the store and refreshes the adapter. A tips dialog appears when CalcState asks for it, and
 * dismissing it records that in CalcState.
 */
package com.norneTia.ui;

import kotlin.Unit;

import util.ContextUtil;
import util.EventType;
import util.Tracker;

import screen.WindowInsetsHost;

import adapter.HistoryAdapter;

import app.calculator.BaseCalculatorActivity;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;

import app.ui.dialog.TipDialog;

import application.DatabaseHolder;

import state.CalcState;

import storage.HistoryRepository;

import ui.insets.InsetsHelper;
import ui.insets.InsetsState;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;

import com.norneTia.pojo.HistoryItem;

import java.util.List;

public class HistoryActivity extends BaseCalculatorActivity implements TipDialog.TipListener {

    /**
     * Builds a repository on the shared database for this one call; no repository is kept between
     * calls.
     */
    private void clearHistory() {
        new HistoryRepository(DatabaseHolder.getInstance().getDatabase()).clear();
    }

    /**
     * Reads every stored entry fresh from the database each time it is called.
     */
    private List<HistoryItem> loadHistory() {
        return new HistoryRepository(DatabaseHolder.getInstance().getDatabase()).getAll();
    }


    /**
     * Pads the content view by system-bar and display-cutout insets and sets a black window
     * background; null stands in for Unit.
     */
    private Unit applyWindowInsets(View view, WindowInsetsCompat windowInsets, InsetsState initialState) {
        Insets systemBarInsets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
        view.setPadding(systemBarInsets.left, systemBarInsets.top, systemBarInsets.right, systemBarInsets.bottom);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        return null;
    }

    private void goBack(View view) {
        ContextUtil.onUserAction(this);
        onBackPressed();
    }

    /**
     * Tap handler: the item at the tapped position is returned with type 2; -1 is
     * Activity.RESULT_OK, so the caller sees a successful result.
     */
    private void returnHistoryResult(AdapterView parent, View view, int position, long id) {
        Tracker.track(EventType.USAGE, "Input result from history", "");
        ContextUtil.onUserAction(this);
        HistoryItem item = (HistoryItem) ((HistoryAdapter) parent.getAdapter()).getItem(position);
        Intent intent = new Intent();
        intent.putExtra("arg-history-type", 2);
        intent.putExtra("arg-history", item);
        setResult(-1, intent);
        finish();
    }

    /**
     * Long-press handler: same result as a tap but with type 1; returning true consumes the long
     * press so the click handler does not also run.
     */
    private boolean returnHistoryExpression(AdapterView parent, View view, int position, long id) {
        Tracker.track(EventType.USAGE, "Input expression from history", "");
        ContextUtil.onUserAction(this);
        HistoryItem item = (HistoryItem) ((HistoryAdapter) parent.getAdapter()).getItem(position);
        Intent intent = new Intent();
        intent.putExtra("arg-history-type", 1);
        intent.putExtra("arg-history", item);
        setResult(-1, intent);
        finish();
        return true;
    }


    /**
     * After clearing, the adapter is refilled from the repository instead of only emptied, so the
     * list shows what the database now holds and the empty view appears if nothing is left.
     */
    private void onClearHistoryClicked(HistoryAdapter adapter, View view) {
        Tracker.track(EventType.USAGE, "Clear history", "");
        ContextUtil.onUserAction(this);
        clearHistory();
        adapter.clear();
        adapter.addAll(loadHistory());
    }


    /**
     * The key "showHistoryTips" comes back to onTipDismissed as its argument; the tag names the
     * dialog fragment in the manager.
     */
    private void showHistoryTips() {
        TipDialog.newInstance("showHistoryTips", getString(StringIds.historyTipsTitle), getString(StringIds.historyTipsText)).show(getSupportFragmentManager(), "tips-dialog");
    }


    /**
     * Records in CalcState that the history tips were shown; onCreate asks the same CalcState
     * whether to show them.
     */
    @Override // app.ui.dialog.TipDialog.TipListener
    public void onTipDismissed(String str) {
        CalcState.getInstance().markHistoryTipsShown();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Tracker.track(EventType.DISPLAY, "History", "");
        setContentView(LayoutIds.activityHistory);
        InsetsHelper.applyWindowInsets(WindowInsetsHost.getContentView(this), this::applyWindowInsets);
        ((TextView) findViewById(ViewIds.historyTitle)).setText(StringIds.historyTitle);
        findViewById(ViewIds.backButton).setOnClickListener(view -> goBack(view));
        ListView listView = (ListView) findViewById(ViewIds.historyList);
        View emptyView = findViewById(ViewIds.emptyHistoryView);

        // Final so the clear button's lambda can capture the same adapter the list uses.
        final HistoryAdapter historyArrayAdapter = new HistoryAdapter(this, loadHistory());

        listView.setAdapter(historyArrayAdapter);
        // The list switches to this view on its own whenever the adapter has no items.
        listView.setEmptyView(emptyView);
        listView.setOnItemClickListener((adapterView, view, position, id) -> returnHistoryResult(adapterView, view, position, id));
        listView.setOnItemLongClickListener((adapterView, view, position, id) -> returnHistoryExpression(adapterView, view, position, id));
        ((ImageView) findViewById(ViewIds.clearHistoryButton)).setOnClickListener(view1 -> onClearHistoryClicked(historyArrayAdapter, view1));

        // The tips check runs last, after the list and handlers are set up.
        if (CalcState.getInstance().shouldShowHistoryTips()) {
            showHistoryTips();
        }
    }
}
