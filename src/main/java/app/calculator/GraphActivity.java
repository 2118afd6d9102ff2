/*
 * Shows the graph screen. It reads up to three expressions, an origin and a grid spacing from the
 * launching intent, prepares each expression through the app settings, and passes them all to a
 * GraphView in one setFunctions call. Four buttons then drive that view directly, and reset and
 * trace actions are also reported to the tracker.
 */
package app.calculator;

import util.EventType;
import util.Tracker;
import screen.WindowInsetsHost;
import settings.AppSettings;
import intents.IntentExtras;
import ui.insets.InsetsHelper;
import app.resources2.LayoutIds;
import app.resources2.ViewIds;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ToggleButton;

import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;

import com.norneTia.graph.GraphView;

public class GraphActivity extends BaseCalculatorActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState);

        Tracker.track(EventType.DISPLAY, "Graph", "");
        setContentView(LayoutIds.activityGraph);

        // Pads the content view by the system bar and display cutout insets so the graph and its
        // buttons are not drawn beneath them, and paints the window background black behind that
        // padding.
        InsetsHelper.applyWindowInsets(WindowInsetsHost.getContentView(this), (view, insets, padding) -> {
            Insets systemInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
            view.setPadding(systemInsets.left, systemInsets.top, systemInsets.right, systemInsets.bottom);
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
            return null;
        });

        GraphView graphView = (GraphView) findViewById(ViewIds.graphView);
        Button buttonZoomIn = (Button) findViewById(ViewIds.zoomInButton);
        Button buttonZoomOut = (Button) findViewById(ViewIds.zoomOutButton);
        Button buttonReset = (Button) findViewById(ViewIds.resetButton);
        ToggleButton buttonTrace = (ToggleButton) findViewById(ViewIds.traceButton);

        Bundle extras = IntentExtras.getExtras(getIntent());
        String fx = AppSettings.getInstance().prepareExpression(extras.getString("fx"));
        String gx = AppSettings.getInstance().prepareExpression(extras.getString("gx"));
        String hx = AppSettings.getInstance().prepareExpression(extras.getString("hx"));
        // A missing origin defaults to 0 and a missing spacing to 2; the spacing is read as a
        // float and widened to double for setFunctions.
        float x0 = extras.getFloat("x0", 0);
        float y0 = extras.getFloat("y0", 0);
        double gridSpacing = extras.getFloat("gridSpacing", 2.0f);

        graphView.setFunctions(fx, gx, hx, gridSpacing, x0, y0);

        // Zoom in passes a factor below 1 and zoom out a factor above 1.
        buttonZoomIn.setOnClickListener(v -> graphView.zoom(0.8f));
        buttonZoomOut.setOnClickListener(v -> graphView.zoom(1.4f));
        buttonReset.setOnClickListener(v -> {
            graphView.resetView();
            Tracker.track(EventType.USAGE, "Reset Graph", "");
        });
        buttonTrace.setOnClickListener(v -> {
            // The toggle has already flipped its checked state when the click listener runs, so
            // isChecked gives the new tracing state.
            boolean isTracing = ((ToggleButton) v).isChecked();
            graphView.setTracing(isTracing);
            Tracker.track(EventType.USAGE, "Graph tracing", isTracing ? "on" : "off");
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // The activity is destroyed whenever it leaves the foreground, so each visit starts a new
        // instance built from fresh intent extras.
        finish();
    }
}
