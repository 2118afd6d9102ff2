/*
 * Help screen that shows a bundled HTML page in a WebView under a title bar with a back button and
 * a scroll-to-top button. onCreate logs a display event, inflates the layout, pads the content for
 * system bars through applyWindowInsets, then loads the page. Both buttons log or report a user
 * action before acting.
 */
package com.norneTia.ui;

import kotlin.Unit;

import util.ContextUtil;
import util.EventType;
import util.Tracker;

import screen.WindowInsetsHost;

import app.calculator.BaseCalculatorActivity;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;

import ui.insets.InsetsHelper;
import ui.insets.InsetsState;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;

public class HelpActivity extends BaseCalculatorActivity {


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

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Display event is tracked before the layout is inflated.
        Tracker.track(EventType.DISPLAY, "Help", "");
        setContentView(LayoutIds.activityHelp);
        InsetsHelper.applyWindowInsets(WindowInsetsHost.getContentView(this), this::applyWindowInsets);

        ((TextView) findViewById(ViewIds.title)).setText(StringIds.helpTitle);
        findViewById(ViewIds.backButton).setOnClickListener(view -> goBack(view));

        WebView webView = (WebView) findViewById(ViewIds.helpWebView);
        // Colour 0 is fully transparent, letting the black window background show behind the page.
        webView.setBackgroundColor(0);
        // The page comes from the app's own assets folder, so no network is involved.
        webView.loadUrl("file:///android_asset/help.html");

        // The lambda captures the local webView; scrolling to (0, 0) returns the page to its
        // top-left corner.
        findViewById(ViewIds.scrollToTop).setOnClickListener(clicked -> {
                Tracker.track(EventType.USAGE, "Scroll help to top", "");
                webView.scrollTo(0, 0);
        });
    }
}
