/*
 * Collects the three graph functions and the origin and grid settings, then opens the graph
 * screen. Touching a function field opens the calculator in GRAPH mode with that function's
 * current display text. The edited expression comes back in onActivityResult, which stores an HTML
 * display form and an evaluable form in the shared CalcState singleton and fills the field.
 * onResume reloads the display forms from CalcState, and the plot button sends the evaluable forms
 * plus the parsed origin and spacing to the graph activity. Request codes 1, 2 and 3 tie each
 * editor launch to its f, g or h slot.
 */
package app.calculator;

import util.ExpressionText;
import util.EventType;
import util.Tracker;
import screen.WindowInsetsHost;
import launcher.ActivityLauncher;
import calc.CalcMode;
import calc.equation.EquationFormatter;
import ui.insets.InsetsHelper;
import state.CalcState;
import app.resources2.LayoutIds;
import app.resources2.ViewIds;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;

public class GraphInputActivity extends BaseCalculatorActivity {

    /**
     * Display (HTML) forms of f, g and h, reloaded from CalcState on each resume and sent as the
     * starting text when an editor is opened.
     */
    private String fxFunction;
    private String gxFunction;
    private String hxFunction;
    private Button plotButton;
    private EditText fxInput;
    private EditText gxInput;
    private EditText hxInput;
    private EditText xInput;
    private EditText yInput;
    private EditText gridInput;

    /**
     * Turns display HTML into an expression the evaluator accepts, using the last answer held in
     * CalcState and the percent-as-modulo setting from the base activity.
     */
    private String toEvaluable(String htmlText) {
        return EquationFormatter.toEvaluableExpression(
                htmlText, CalcState.getInstance().getAns(), settings.isPercentModulo());
    }

    /**
     * Each opening sup or sub tag gains two nested small tags and each closing tag the matching
     * closers, so exponents and indices render reduced in the fields.
     */
    private String shrinkScripts(String htmlText) {
        return htmlText
                .replace("<sup>", "<sup><small><small>")
                .replace("</sup>", "</small></small></sup>")
                .replace("<sub>", "<sub><small><small>")
                .replace("</sub>", "</small></small></sub>");
    }

    private View.OnClickListener plotClickListener(final EditText xField, final EditText yField,
                                                    final EditText gridField) {
        return v -> launchGraph(xField, yField, gridField, v);
    }

    private void launchGraph(final EditText xField, final EditText yField,
                             final EditText gridField, View v) {
        // The target class is resolved by name through ClassUtils.loadClassOrDefault, with
        // GraphActivity passed as the default.
        Intent intent = new Intent(this,
                ClassUtils.loadClassOrDefault("com.norneTia.ui.AdsGraphActivity", GraphActivity.class));
        Bundle args = new Bundle();

        // The functions come from CalcState's evaluable forms, not from the field text, so they
        // reflect the last result returned by an editor.
        String fx = CalcState.getInstance().getFxExpression();
        String gx = CalcState.getInstance().getGxExpression();
        String hx = CalcState.getInstance().getHxExpression();
        float x0 = 0.0f;
        float y0 = 0.0f;
        float spacing;
        // Values after the first unparsable field keep their defaults
        try {
            x0 = Float.parseFloat(toEvaluable(ExpressionText.toHtml(xField.getText())));
            y0 = Float.parseFloat(toEvaluable(ExpressionText.toHtml(yField.getText())));
            spacing = Float.parseFloat(toEvaluable(ExpressionText.toHtml(gridField.getText())));
        } catch (NumberFormatException nfe) {
            // Any parse failure, including one in the x or y field, sets the spacing to 1.
            spacing = 1.0f;
        }
        // Clamps the spacing to the range 0.01 to 1e10: for example, 0.001 becomes 0.01, 5e10
        // becomes 1e10, and a negative spacing also ends at 0.01.
        if (spacing > 10000000000.0d) {
            spacing = 10000000000.0f;
        } else if (spacing < 0.01d) {
            spacing = 0.01f;
        }
        // Writes the values actually used back into the fields in Float's string form, so typing 3
        // shows 3.0 and an unparsable entry shows its default.
        xField.setText(String.valueOf(x0));
        yField.setText(String.valueOf(y0));
        gridField.setText(String.valueOf(spacing));

        args.putString("fx", fx);
        args.putString("gx", gx);
        args.putString("hx", hx);
        args.putFloat("x0", x0);
        args.putFloat("y0", y0);
        args.putFloat("gridSpacing", spacing);
        intent.putExtras(args);
        ActivityLauncher.startActivity(this, intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState);

        Tracker.track(EventType.DISPLAY, "GraphInput", "");
        setContentView(LayoutIds.activityGraphInput);

        InsetsHelper.applyWindowInsets(WindowInsetsHost.getContentView(this), (view, insets, padding) -> {
            Insets systemInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
            view.setPadding(systemInsets.left, systemInsets.top, systemInsets.right,
                    systemInsets.bottom);
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
            return null;
        });
        // Keeps the soft keyboard hidden, since the function fields are edited in the calculator
        // screen rather than typed into here.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        findViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onActivityResult runs before onResume, so text stored there by an editor round trip is
        // already in CalcState when these reads happen.
        fxFunction = CalcState.getInstance().getFxDisplay();
        gxFunction = CalcState.getInstance().getGxDisplay();
        hxFunction = CalcState.getInstance().getHxDisplay();

        // An empty stored function leaves the field's existing text as it is rather than clearing
        // it.
        if (!fxFunction.isEmpty()) {
            fxInput.setText(ExpressionText.fromHtml(fxFunction));
        }
        if (!gxFunction.isEmpty()) {
            gxInput.setText(ExpressionText.fromHtml(gxFunction));
        }
        if (!hxFunction.isEmpty()) {
            hxInput.setText(ExpressionText.fromHtml(hxFunction));
        }
        // Listeners are rebound on every resume; each set call replaces the previous listener on
        // the same view.
        bindTouchListeners();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void bindTouchListeners() {
        plotButton.setOnClickListener(plotClickListener(xInput, yInput, gridInput));
        fxInput.setOnTouchListener((v, e) -> openFxEditor(v, e));
        gxInput.setOnTouchListener((v, e) -> openGxEditor(v, e));
        hxInput.setOnTouchListener((v, e) -> openHxEditor(v, e));
    }

    /**
     * On the first touch of the f field, opens the calculator in GRAPH mode with the current f
     * display text. Returning true for every event consumes the whole gesture, so the field itself
     * never handles the touch.
     */
    private boolean openFxEditor(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Intent intent = new Intent(this,
                    ClassUtils.loadClassOrDefault("com.norneTia.ui.AdsHomeActivity", CalculatorActivity.class));
            Bundle extras = new Bundle();
            extras.putInt("mode", CalcMode.GRAPH.ordinal());
            extras.putString("function", fxFunction);
            intent.putExtras(extras);
            ActivityLauncher.startActivityForResult(this, intent, 1);
        }
        return true;
    }

    /**
     * Same flow for the g field, under request code 2.
     */
    private boolean openGxEditor(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Intent intent = new Intent(this,
                    ClassUtils.loadClassOrDefault("com.norneTia.ui.AdsHomeActivity", CalculatorActivity.class));
            Bundle extras = new Bundle();
            extras.putInt("mode", CalcMode.GRAPH.ordinal());
            extras.putString("function", gxFunction);
            intent.putExtras(extras);
            ActivityLauncher.startActivityForResult(this, intent, 2);
        }
        return true;
    }

    /**
     * Same flow for the h field, under request code 3.
     */
    private boolean openHxEditor(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Intent intent = new Intent(this,
                    ClassUtils.loadClassOrDefault("com.norneTia.ui.AdsHomeActivity", CalculatorActivity.class));
            Bundle extras = new Bundle();
            extras.putInt("mode", CalcMode.GRAPH.ordinal());
            extras.putString("function", hxFunction);
            intent.putExtras(extras);
            ActivityLauncher.startActivityForResult(this, intent, 3);
        }
        return true;
    }

    private void findViews() {
        plotButton = (Button) findViewById(ViewIds.plotButton);
        fxInput = (EditText) findViewById(ViewIds.fxInput);
        gxInput = (EditText) findViewById(ViewIds.gxInput);
        hxInput = (EditText) findViewById(ViewIds.hxInput);
        xInput = (EditText) findViewById(ViewIds.xInput);
        yInput = (EditText) findViewById(ViewIds.yInput);
        gridInput = (EditText) findViewById(ViewIds.gridSpacingInput);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        // The display form keeps the shrunk scripts and is trimmed, while the evaluable form is
        // built from the unmodified returned text.
        String htmlExpr = shrinkScripts(data.getStringExtra("expr")).trim();
        String evaluable = toEvaluable(data.getStringExtra("expr"));
        EditText targetInput = null;
        // Request codes outside 1 to 3 leave targetInput null, so nothing is stored or shown.
        switch (requestCode) {
            case 1:
                CalcState.getInstance().setFxDisplay(htmlExpr);
                CalcState.getInstance().setFxExpression(evaluable);
                targetInput = fxInput;
                break;
            case 2:
                CalcState.getInstance().setGxDisplay(htmlExpr);
                CalcState.getInstance().setGxExpression(evaluable);
                targetInput = gxInput;
                break;
            case 3:
                CalcState.getInstance().setHxDisplay(htmlExpr);
                CalcState.getInstance().setHxExpression(evaluable);
                targetInput = hxInput;
                break;
        }
        if (targetInput != null) {
            // Clearing first and then inserting at the selection start replaces the whole field
            // with the rendered HTML.
            targetInput.setText("");
            targetInput.getText()
                    .insert(targetInput.getSelectionStart(), ExpressionText.fromHtml(htmlExpr));
        }
    }
}
