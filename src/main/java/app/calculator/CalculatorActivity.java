/*
 * Runs the calculator screen, made of an input fragment, a keypad fragment, a navigation drawer
 * and labels for shift, mode, angle unit or number base. Keypad clicks go through KeyMapper to a
 * CalculatorKey. handleSpecialKey handles keys that change activity state (shift, polar,
 * hyperbolic, fraction, angle unit and the dialogs), and any key it does not fully handle is
 * forwarded to the input fragment. The current mode is held in a field and persisted through
 * CalcState, and in graph mode also through the saved instance state; applyMode then resets the
 * labels and keypad for it. Results from the mode, constant and converter dialogs and from the
 * history screen go back into the input fragment, and a drawer menu pick runs only after the
 * drawer has closed.
 */
package app.calculator;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.zenrolio.foundation.android.UnwantedStartActivityDetector;
import com.zenrolio.foundation.android.userinteraction.feedback.FeedbackActivity;
import com.zenrolio.foundation.android.userinteraction.rating.EmpowerRatingScreen;
import com.google.android.material.internal.NavigationMenuView;
import com.google.android.material.navigation.NavigationView;
import com.norneTia.pojo.HistoryItem;
import com.norneTia.ui.AboutActivity;
import com.norneTia.ui.HelpActivity;
import com.norneTia.ui.HistoryActivity;
import com.norneTia.ui.SettingsActivity;
import com.norneTia.ui.customview.NavigationButton;

import java.util.Locale;

import util.ContextUtil;
import util.EventType;
import util.ExpressionText;
import util.Tracker;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import market.MarketIntents;
import launcher.ActivityLauncher;
import launcher.MarketLauncher;
import kotlin.Unit;
import settings.AppSettings;
import ui.insets.InsetsHelper;
import ui.insets.InsetsState;
import screen.WindowInsetsHost;
import config.AppInfo;
import calc.AngleUnit;
import calc.CalcButton;
import calc.CalcMode;
import calc.CalcResult;
import calc.equation.EquationFormatter;
import calc.equation.FormattedValue;
import state.CalcState;
import app.ui.dialog.ConstantsDialog;
import app.ui.dialog.ConverterDialog;
import app.ui.dialog.ModeDialog;

/**
 * Acts as the listener for the constant, mode and converter dialogs it opens, so each dialog
 * result arrives through one of the callbacks below.
 */
public class CalculatorActivity
        extends BaseCalculatorActivity
        implements ConstantsDialog.ConstantListener, ModeDialog.ModeListener, ConverterDialog.ConverterListener {

    /**
     * Created in onCreate on a fresh start, or looked up from the fragment manager after
     * recreation.
     */
    private InputFragment inputFragment;
    /**
     * Replaced by a new instance whenever createKeypadFragment runs, so a stored reference to an
     * older keypad should not be kept.
     */
    private CalculatorFragment keypadFragment;

    /**
     * Cleared by every enter*Mode method and flipped only by toggleFraction.
     */
    private boolean isFraction;
    private boolean isPolar;
    /**
     * One-shot flag: onButtonClick clears it after any key other than SHIFT, and onButtonLongClick
     * sets it only for the duration of one click.
     */
    private boolean isShift;
    /**
     * Passed to both KeyMapper and the keypad's updateForMode, so toggling it changes which key
     * each button sends as well as how the keypad looks.
     */
    private boolean isHyperbolic;

    private TextView shiftLabel;
    private NavigationView navigationView;
    private TextView modeLabel;

    /**
     * Set by restoreMode before any view work and changed later only by onModeSelected; the
     * enter*Mode methods read this field, not their argument, when they update the keypad.
     */
    private CalcMode mode;
    /**
     * Filled only from a bundle that carries a mode, and written back only in graph mode;
     * otherwise it stays null when passed to InputFragment.newInstance.
     */
    private String function;

    /**
     * Hands the keypad the three activity callbacks, so every button click reaches onButtonClick,
     * every long press reaches onButtonLongClick and the direction pad reaches
     * onNavButtonDirection.
     */
    public void bindButtons() {
        keypadFragment.setClickListeners(
                createClickListener(),
                createLongClickListener(),
                createNavButtonListener()
        );
    }

    @Override
    public void onModeSelected(CalcMode newMode) {

        CalcMode oldMode = mode;

        // Assigned before applyMode runs because the enter*Mode methods pass the field, not their
        // argument, to updateForMode.
        mode = newMode;

        // Picking the mode that is already active does nothing further.
        if (oldMode != newMode) {

            inputFragment.setMode(newMode);

            // Persisting here lets restoreMode bring this mode back on the next launch when no
            // bundle carries one.
            saveMode(newMode);

            // Leaving basic mode builds a new keypad fragment for the new mode; entering basic
            // mode gets its new keypad from enterBasicMode instead.
            if (oldMode == CalcMode.BASIC) {
                createKeypadFragment();
            }

            applyMode(mode);
        }
    }

    @Override
    public void onConstantSelected(String value) {

        // Inserts the picked constant's text at the input, then logs the value.
        inputFragment.insertText(value);

        Tracker.track(
                EventType.USAGE,
                "Picked a constant",
                value
        );
    }

    @Override
    public void onGraphSelected() {

        // Uses the class named by the string when it can be loaded, and GraphInputActivity
        // otherwise.
        Intent intent = new Intent(
                this,
                ClassUtils.loadClassOrDefault(
                        "com.norneTia.ui.AdsGraphInputActivity",
                        GraphInputActivity.class
                )
        );

        ActivityLauncher.startActivity(this, intent);
    }

    @Override
    public void onValueConverted(double value) {

        // The converted number is formatted as plain NORMAL input with no special output format
        // before it is written to the input fragment.
        FormattedValue equation =
                new FormattedValue(
                        value,
                        CalcMode.NORMAL,
                        CalcMode.NULL
                );

        inputFragment.setRealPart(
                equation.getExpression()
        );

        inputFragment.setImaginaryPart(
                equation.format()
        );
    }

    /**
     * Hook for subclasses; returning false here keeps the premium menu entry hidden whether or not
     * the user is premium.
     */
    protected boolean canShowPremiumItem() {
        return false;
    }

    /**
     * Hook for subclasses; it does nothing here, so picking the premium entry, if a subclass shows
     * it, has no effect unless overridden.
     */
    protected void onPremiumClick() {
    }

    protected void updatePremiumMenuItem() {

        // Visible only when the user is not premium and canShowPremiumItem allows it.
        boolean visible =
                !AppInfo.getInstance().isPremium() &&
                        canShowPremiumItem();

        navigationView.getMenu()
                .findItem(ViewIds.menuPremium)
                .setVisible(visible);
    }

    /**
     * Combines the main mode with the toggles into an output format. For example, COMPLEX with
     * isPolar true gives COMPLEX_POLAR, NORMAL with isFraction false gives NULL, and any mode
     * other than basic, normal or complex always gives NULL.
     */
    public CalcMode getCurrentMode() {

        switch (mode) {

            case BASIC:
            case NORMAL:
                return isFraction
                        ? CalcMode.FRACTION
                        : CalcMode.NULL;

            case COMPLEX:

                return isPolar
                        ? CalcMode.COMPLEX_POLAR
                        : CalcMode.COMPLEX_RECT;
            default:
                return CalcMode.NULL;
        }
    }

    @Override
    protected void onActivityResult(
            int requestCode,
            int resultCode,
            Intent data) {

        super.onActivityResult(
                requestCode,
                resultCode,
                data
        );

        // Request code 1 is the one showHistory uses, so only successful history results are
        // handled here.
        if (requestCode == 1 &&
                resultCode == Activity.RESULT_OK) {

            // Type 2 is the default when the extra is absent. In that case the stored value is
            // rebuilt into an expression with its original modes and angle unit. Any other type
            // inserts the stored expression.
            int historyType =
                    data.getIntExtra(
                            "arg-history-type",
                            2
                    );

            HistoryItem historyItem =
                    data.getParcelableExtra(
                            "arg-history"
                    );

            if (historyType == 2) {

                FormattedValue equation =
                        new FormattedValue(
                                historyItem.getResult(),
                                historyItem.getInputFormat(),
                                historyItem.getOutputFormat(),
                                historyItem.getAngleUnit()
                        );

                inputFragment.insertText(
                        equation.getExpression()
                );

            } else {

                inputFragment.insertText(
                        historyItem.getExpression()
                );
            }
        }
    }

    /**
     * Stores the ordinal that restoreMode reads back through CalcState.getMode when no bundle
     * carries a mode.
     */
    private void saveMode(CalcMode newMode) {

        CalcState.getInstance()
                .setMode(newMode.ordinal());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Records the device locale on every creation, so a locale change picked up on recreation
        // reaches AppSettings.
        AppSettings.getInstance()
                .setLocale(
                        Locale.getDefault()
                );

        // Saved state wins over launch extras, and either bundle is used only if it holds a "mode"
        // key; otherwise the persisted mode is used. This must run first because the tracker call,
        // the fragment factories and applyMode all read mode.
        restoreMode(
                savedInstanceState != null
                        ? savedInstanceState
                        : getIntent().getExtras()
        );

        setContentView(LayoutIds.activityCalculator);

        // Pads the root view by the system bar and cutout insets whenever insets are dispatched.
        InsetsHelper.applyWindowInsets(
                WindowInsetsHost.getRootView(this),
                this::onApplyWindowInsets
        );

        setupViews();

        Tracker.track(
                EventType.DISPLAY,
                "Home",
                mode.toString()
        );

        // Labels must be looked up before applyMode, because every enter method writes modeLabel.
        findLabels();

        // On a fresh start both fragments are created; after recreation the fragment manager has
        // already restored them into their containers, so they are only looked up by container id.
        if (savedInstanceState == null) {

            createInputFragment();

            createKeypadFragment();

        } else {

            inputFragment =
                    (InputFragment) getSupportFragmentManager()
                            .findFragmentById(ViewIds.inputContainer);

            keypadFragment =
                    (CalculatorFragment) getSupportFragmentManager()
                            .findFragmentById(ViewIds.keypadContainer);
        }

        // Runs after the fragments exist, since each enter method calls updateForMode on
        // keypadFragment.
        applyMode(mode);

        // Tapping the shift label opens the options menu.
        findViewById(ViewIds.shiftLabel)
                .setOnClickListener(this::onMenuButtonClick);

        showRatingScreen();
    }

    @Override
    public boolean onKeyDown(
            int keyCode,
            KeyEvent event) {

        // The hardware menu key opens settings and consumes the event; every other key goes to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_MENU) {

            ActivityLauncher.startActivity(
                    this,
                    new Intent(
                            this,
                            SettingsActivity.class
                    )
            );

            return true;
        }

        return super.onKeyDown(
                keyCode,
                event
        );
    }

    @Override
    protected void onSaveInstanceState(
            Bundle outState) {

        // Only graph mode writes mode and function into the bundle. Other modes come back on
        // recreation from the value saveMode stored in CalcState, because restoreMode falls back
        // to it when the bundle has no "mode" key.
        if (mode == CalcMode.GRAPH) {

            outState.putInt(
                    "mode",
                    mode.ordinal()
            );

            outState.putString(
                    "function",
                    function
            );
        }

        super.onSaveInstanceState(outState);
    }

    private void openFeedback() {
        FeedbackActivity.start(this, null);
    }

    /**
     * Shares the unitLabel view with updateBaseLabel, so whichever runs last decides its text; a
     * unit other than the three handled leaves the text as it was.
     */
    private void updateAngleLabel(AngleUnit angleUnit) {

        TextView angleLabel = (TextView) findViewById(ViewIds.unitLabel);

        switch (angleUnit) {

            case DEGREE:
                angleLabel.setText(StringIds.degree);
                break;

            case RADIAN:
                angleLabel.setText(StringIds.radian);
                break;

            case GRADE:
                angleLabel.setText(StringIds.grade);
                break;
        }
    }


    /**
     * For example, base 16 shows the hexadecimal string, while any base other than 10, 16, 8 or 2
     * leaves the label unchanged.
     */
    private void updateBaseLabel(int base) {

        TextView baseLabel = (TextView) findViewById(ViewIds.unitLabel);

        switch (base) {

            case 10:
                baseLabel.setText(StringIds.decimal);
                break;

            case 16:
                baseLabel.setText(StringIds.hexadecimal);
                break;

            case 8:
                baseLabel.setText(StringIds.octal);
                break;

            case 2:
                baseLabel.setText(StringIds.binary);
                break;
        }
    }

    private void showConstantsDialog() {

        ConstantsDialog dialog =
                new ConstantsDialog();

        // commitAllowingStateLoss lets the dialog be added even after the activity state has been
        // saved, at the cost of it possibly not being restored.
        getSupportFragmentManager()
                .beginTransaction()
                .add(dialog, "dialog-constants")
                .commitAllowingStateLoss();
    }

    /**
     * Evaluates the current input and opens the converter on the resulting number; it does nothing
     * on blank input or when evaluation fails.
     */
    private void showConverterDialog() {

        Editable editable =
                inputFragment.getInputText();

        // Whitespace-only input counts as empty; for example "  " trims to length 0 and returns
        // here.
        if (editable.toString()
                .trim()
                .length() == 0) {
            return;
        }

        // Turns the input's HTML form back into an expression, using the current mode, the stored
        // Ans string and the percent-as-modulo setting.
        String expression =
                EquationFormatter.htmlToExpression(
                        ExpressionText.toHtml(
                                editable
                        ),
                        mode,
                        getNumberFormat(),
                        settings.isPercentModulo()
                );

        // Evaluated as a plain NORMAL expression with the stored angle unit passed for both angle
        // arguments, whatever the current mode is.
        CalcButton button =
                new CalcButton(
                        CalcMode.NORMAL,
                        CalcMode.NULL,
                        expression,
                        getAngleUnit(),
                        getAngleUnit()
                );

        CalcResult result =
                new CalcResult(button);

        // A non-zero status means evaluation failed, so no dialog is shown.
        if (result.getStatus() != 0) {
            return;
        }

        double value =
                result.getValue();

        // The dialog receives the value after AppSettings.convert, not the raw result.
        ConverterDialog dialog =
                ConverterDialog.newInstance(
                        AppSettings.getInstance()
                                .convert(value)
                );

        getSupportFragmentManager()
                .beginTransaction()
                .add(dialog, "dialog-converter")
                .commitAllowingStateLoss();
    }

    private void showModeDialog() {

        // The dialog is created with the current mode and reports the choice back through
        // onModeSelected.
        ModeDialog dialog =
                ModeDialog.newInstance(mode);

        getSupportFragmentManager()
                .beginTransaction()
                .add(dialog, "dialog-mode")
                .commitAllowingStateLoss();
    }

    /**
     * Opens the installed pro package when the package manager returns a launch intent for it;
     * otherwise sends the user to its store page.
     */
    private void openProApp() {

        Intent intent =
                getPackageManager()
                        .getLaunchIntentForPackage(
                                "com.scientificCalculatorPro"
                        );

        if (intent != null) {

            // The launch intent is registered as allowed before it is started.
            UnwantedStartActivityDetector.getInstance()
                    .allowIntent(intent);

            startActivity(intent);

        } else {

            try {

                Intent goToMarket =
                        MarketIntents.Companion.forPackage(
                                this,
                                "com.scientificCalculatorPro"
                        );

                MarketLauncher.launch(this, goToMarket);

                // Tracked as initiated only when MarketLauncher.launch returns without throwing;
                // an ActivityNotFoundException is tracked as failed instead and nothing else
                // happens.
                Tracker.track(
                        EventType.PREMIUM,
                        "Initiated",
                        ""
                );

            } catch (ActivityNotFoundException ignored) {

                Tracker.track(
                        EventType.PREMIUM,
                        "Failed",
                        ""
                );
            }
        }
    }

    /**
     * Flips isFraction and keeps three things in step: the mode hint text, the fraction button
     * caption and the input fragment's own flag.
     */
    private void toggleFraction() {

        isFraction = !isFraction;

        TextView fraction =
                (TextView) findViewById(ViewIds.modeHint);

        fraction.setText(
                isFraction
                        ? getString(
                        StringIds.fraction
                )
                        : ""
        );

        ((Button) findViewById(ViewIds.fractionButton))
                .setText(
                        getString(
                                isFraction
                                        ? StringIds.fractionButtonActive
                                        : StringIds.fractionButtonInactive
                        )
                );

        inputFragment.setFraction(isFraction);
    }

    /**
     * Modes not listed here, such as NULL, leave the screen unchanged.
     */
    private void applyMode(CalcMode newMode) {

        switch (newMode) {

            case BASIC:

                enterBasicMode();
                break;

            case NORMAL:

                enterNormalMode();
                break;

            case COMPLEX:

                enterComplexMode();
                break;

            case BASEIN:

                enterBaseInMode();
                break;

            case GRAPH:

                enterGraphMode();
                break;

            case MATRIX:

                enterMatrixMode();
                break;

            case EQUATION:

                enterEquationMode();
                break;
        }
    }

    /**
     * Updates the current keypad, then replaces it with a new fragment built for mode. Unlike the
     * other modes, it leaves the mode hint and the unit label untouched.
     */
    private void enterBasicMode() {

        // Every enter method clears isFraction, so fraction output does not carry over a mode
        // change.
        isFraction = false;

        modeLabel.setText(
                StringIds.modeBasic
        );

        keypadFragment
                .updateForMode(
                        mode,
                        isHyperbolic
                );

        createKeypadFragment();
    }

    private void enterNormalMode() {

        isFraction = false;

        modeLabel.setText(
                StringIds.modeNormal
        );

        TextView modeText =
                (TextView) findViewById(
                        ViewIds.modeHint
                );

        modeText.setText("");

        keypadFragment
                .updateForMode(
                        mode,
                        isHyperbolic
                );

        updateAngleLabel(
                getAngleUnit()
        );
    }

    /**
     * The hint comes from isPolar, which is not reset, so complex mode reopens in the last chosen
     * polar or rectangular form.
     */
    private void enterComplexMode() {

        isFraction = false;

        modeLabel.setText(
                StringIds.modeComplex
        );

        TextView modeText =
                (TextView) findViewById(
                        ViewIds.modeHint
                );

        if (isPolar) {

            modeText.setText(
                    StringIds.polar
            );

        } else {

            modeText.setText(
                    StringIds.rectangular
            );
        }

        keypadFragment
                .updateForMode(
                        mode,
                        isHyperbolic
                );

        updateAngleLabel(
                getAngleUnit()
        );
    }

    /**
     * The unit label shows the stored base, with 10 as the default, instead of an angle unit.
     */
    private void enterBaseInMode() {

        isFraction = false;

        modeLabel.setText(
                StringIds.modeBaseIn
        );

        TextView modeText =
                (TextView) findViewById(
                        ViewIds.modeHint
                );

        modeText.setText("");

        keypadFragment
                .updateForMode(
                        mode,
                        isHyperbolic
                );

        updateBaseLabel(getBase());
    }

    /**
     * Graph mode always shows radians, whatever the stored angle unit, and leaves the mode hint
     * text as it was.
     */
    private void enterGraphMode() {

        isFraction = false;

        modeLabel.setText(
                StringIds.modeGraph
        );

        keypadFragment
                .updateForMode(
                        mode,
                        isHyperbolic
                );

        updateAngleLabel(
                AngleUnit.RADIAN
        );
    }

    private void enterMatrixMode() {

        isFraction = false;

        modeLabel.setText(
                StringIds.modeMatrix
        );

        TextView modeText =
                (TextView) findViewById(
                        ViewIds.modeHint
                );

        modeText.setText("");

        keypadFragment
                .updateForMode(
                        mode,
                        isHyperbolic
                );

        updateAngleLabel(
                getAngleUnit()
        );
    }

    private void enterEquationMode() {

        isFraction = false;

        modeLabel.setText(
                StringIds.modeEquation
        );

        TextView modeText =
                (TextView) findViewById(
                        ViewIds.modeHint
                );

        modeText.setText("");

        keypadFragment
                .updateForMode(
                        mode,
                        isHyperbolic
                );

        updateAngleLabel(
                getAngleUnit()
        );
    }

    /**
     * The get-pro entry is shown only to non-premium users; the separate premium entry is then
     * decided by updatePremiumMenuItem.
     */
    private void updateMenu() {

        navigationView.getMenu()
                .findItem(ViewIds.menuGetPro)
                .setVisible(
                        !AppInfo.getInstance()
                                .isPremium()
                );

        updatePremiumMenuItem();
    }

    /**
     * Called once from onCreate after setContentView; the drawer found here is captured by the
     * menu button and navigation item lambdas.
     */
    private void setupViews() {

        DrawerLayout drawer =
                (DrawerLayout) findViewById(
                        ViewIds.drawerLayout
                );

        setupDrawerListener(drawer);

        findViewById(ViewIds.menuButton)
                .setOnClickListener(
                        v -> openDrawer(
                                drawer,
                                v
                        )
                );

        navigationView =
                (NavigationView) findViewById(
                        ViewIds.navigationView
                );

        // The first header view is cast to TextView, so the header layout must be a TextView at
        // index 0.
        TextView navDrawerHeader =
                (TextView) navigationView
                        .getHeaderView(0);

        navDrawerHeader.setText(
                AppInfo.getInstance()
                        .getAppName()
        );

        updateMenu();

        hideNavigationScrollBar();

        navigationView.
                setNavigationItemSelectedListener(
                        item -> onNavigationItemSelected(
                                drawer,
                                item
                        )
                );
    }

    private void setupDrawerListener(DrawerLayout drawer) {

        drawer.addDrawerListener(
                new DrawerLayout.DrawerListener() {

                    @Override
                    public void onDrawerSlide(
                            View drawerView,
                            float slideOffset) {
                    }

                    @Override
                    public void onDrawerOpened(
                            View drawerView) {
                    }

                    @Override
                    public void onDrawerClosed(
                            View drawerView) {

                        inputFragment.setInputEnabled(true);
                    }

                    // Input is disabled as soon as the drawer starts dragging or settling, and
                    // enabled again only once it is idle and closed, so drawer gestures do not
                    // reach the input field.
                    @Override
                    public void onDrawerStateChanged(
                            int newState) {

                        if (newState != DrawerLayout.STATE_IDLE) {

                            inputFragment.setInputEnabled(false);

                        } else if (!drawer.isDrawerOpen(Gravity.LEFT)) {

                            inputFragment.setInputEnabled(true);
                        }
                    }
                }
        );
    }

    private NavigationButton.OnDirectionSelectedListener
    createNavButtonListener() {

        return this::onNavButtonDirection;
    }

    private View.OnClickListener
    createClickListener() {

        return this::onButtonClick;
    }

    private View.OnLongClickListener
    createLongClickListener() {

        return this::onButtonLongClick;
    }

    /**
     * Reads the stored angle unit ordinal, with degrees as the default when none is stored.
     */
    private AngleUnit getAngleUnit() {

        return AngleUnit.fromOrdinal(
                CalcState.getInstance()
                        .getAngleUnitOrdinal(
                                AngleUnit.DEGREE.ordinal()
                        )
        );
    }

    /**
     * Returns the stored Ans string, which htmlToExpression receives as its third argument.
     */
    private String getNumberFormat() {

        return CalcState.getInstance()
                .getAns();
    }

    /**
     * Stored number base, with 10 as the default.
     */
    private int getBase() {

        return CalcState.getInstance()
                .getBase(10);
    }

    /**
     * Steps to the next ordinal and wraps after three; for example, ordinal 2 gives (2 + 1) % 3 =
     * 0, so the three units cycle.
     */
    private AngleUnit nextAngleUnit(AngleUnit angleUnit) {

        return AngleUnit.fromOrdinal(
                (angleUnit.ordinal() + 1) % 3
        );
    }

    /**
     * Returns true when the key is fully handled here. False makes onButtonClick forward the key
     * to the input fragment, which also happens after the polar and base keys have updated their
     * labels.
     */
    private boolean handleSpecialKey(CalculatorKey keyCode) {

        switch (keyCode) {

            case SHIFT:

                Tracker.track(
                        EventType.KEYBOARD,
                        "Special",
                        keyCode.toString()
                );

                // Toggling rather than setting lets a second SHIFT press cancel a pending shift.
                isShift = !isShift;

                updateShiftLabel();

                return true;

            case COMPLEX_REC_POL:

                Tracker.track(
                        EventType.KEYBOARD,
                        "Special",
                        keyCode.toString()
                );

                isPolar = !isPolar;

                ((TextView) findViewById(ViewIds.modeHint))
                        .setText(
                                isPolar
                                        ? getString(StringIds.polar)
                                        : getString(StringIds.rectangular)
                        );

                // break, not return, so false is returned and the key still reaches
                // inputFragment.pressKey.
                break;

            case HYPERBOLIC:

                Tracker.track(
                        EventType.KEYBOARD,
                        "Special",
                        keyCode.toString()
                );

                isHyperbolic = !isHyperbolic;

                // The keypad is refreshed so its captions match the new hyperbolic state under the
                // same mode.
                keypadFragment
                        .updateForMode(
                                mode,
                                isHyperbolic
                        );

                return true;

            case FRACTION:

                Tracker.track(
                        EventType.KEYBOARD,
                        "Special",
                        keyCode.toString()
                );

                toggleFraction();

                return true;

            // Only the label changes here; the key is then forwarded so the input fragment can act
            // on the base change.
            case BASE_IN_DECIMAL:

                updateBaseLabel(10);

                break;

            case BASE_IN_HEX:

                updateBaseLabel(16);

                break;

            case BASE_IN_OCT:

                updateBaseLabel(8);

                break;

            case BASE_IN_BINARY:

                updateBaseLabel(2);

                break;

            case DRG_CONVERT:
            case DRG_TOGGLE:

                Tracker.track(
                        EventType.KEYBOARD,
                        "Special",
                        keyCode.toString()
                );

                // The next unit is computed from the stored one and saved before the label update
                // and the key press below.
                AngleUnit nextAngleUnit =
                        nextAngleUnit(getAngleUnit());

                saveAngleUnit(nextAngleUnit);

                updateAngleLabel(nextAngleUnit);

                // DRG_TOGGLE follows the unit change with an EQUAL_TO press, while DRG_CONVERT
                // forwards itself to the input fragment.
                if (keyCode == CalculatorKey.DRG_TOGGLE) {

                    inputFragment.pressKey(
                            CalculatorKey.EQUAL_TO
                    );

                } else {

                    inputFragment.pressKey(
                            CalculatorKey.DRG_CONVERT
                    );
                }

                return true;

            case CONVERT:

                Tracker.track(
                        EventType.KEYBOARD,
                        "Special",
                        keyCode.toString()
                );

                showConverterDialog();

                return true;

            case MODE_SELECT:

                Tracker.track(
                        EventType.KEYBOARD,
                        "Special",
                        keyCode.toString()
                );

                showModeDialog();

                return true;

            case CONSTANT:

                Tracker.track(
                        EventType.KEYBOARD,
                        "Special",
                        keyCode.toString()
                );

                showConstantsDialog();

                return true;
        }

        // Ordinary keys are not handled here and go on to the input fragment.
        return false;
    }

    /**
     * The mode and function set by restoreMode go into the new fragment; function is non-null only
     * when a bundle supplied it.
     */
    private void createInputFragment() {

        inputFragment =
                InputFragment.newInstance(
                        mode,
                        function
                );

        getSupportFragmentManager()
                .beginTransaction()
                .replace(
                        ViewIds.inputContainer,
                        inputFragment
                )
                .commit();
    }

    /**
     * Builds a keypad for the current mode and puts it in the keypad container in place of any
     * existing one.
     */
    private void createKeypadFragment() {

        keypadFragment =
                CalculatorFragment.newInstance(
                        mode
                );

        getSupportFragmentManager()
                .beginTransaction()
                .replace(
                        ViewIds.keypadContainer,
                        keypadFragment
                )
                .commit();
    }

    private void findLabels() {

        shiftLabel =
                (TextView) findViewById(
                        ViewIds.shiftLabel
                );

        modeLabel =
                (TextView) findViewById(
                        ViewIds.modeLabel
                );
    }

    /**
     * A bundle counts only if it has a "mode" key; otherwise the persisted mode is used, with
     * NORMAL as the default, and function is left unchanged.
     */
    private void restoreMode(Bundle bundle) {

        if (bundle != null &&
                bundle.containsKey("mode")) {

            // For example, a bundle saved in graph mode holds GRAPH's ordinal and the graph
            // function, and both are restored here.
            mode =
                    CalcMode.fromOrdinal(
                            bundle.getInt("mode")
                    );

            function =
                    bundle.getString("function");

        } else {

            mode =
                    CalcMode.fromOrdinal(
                            CalcState.getInstance()
                                    .getMode(
                                            CalcMode.NORMAL
                                                    .ordinal()
                                    )
                    );
        }
    }

    private void openDrawer(
            DrawerLayout drawer,
            View v) {

        ContextUtil.onUserAction(this);

        drawer.openDrawer(Gravity.LEFT);
    }

    private boolean onNavigationItemSelected(
            DrawerLayout drawer,
            MenuItem menuItem) {

        ContextUtil.onUserAction(this);

        // A new one-shot listener is added for each selection. It runs the item's action when the
        // drawer finishes closing and then removes itself.
        drawer.addDrawerListener(
                new MenuItemDrawerListener(
                        this,
                        menuItem,
                        drawer
                )
        );

        drawer.closeDrawer(Gravity.LEFT);

        return true;
    }

    /**
     * Looks the input fragment up from its container on each press instead of using the field.
     */
    private void onNavButtonDirection(
            NavigationButton.Direction direction) {

        InputFragment inputFragment =
                (InputFragment) getSupportFragmentManager()
                        .findFragmentById(ViewIds.inputContainer);

        switch (direction) {

            case LEFT:

                inputFragment.pressKey(
                        CalculatorKey.NAVIGATION_LEFT
                );

                break;

            case RIGHT:

                inputFragment.pressKey(
                        CalculatorKey.NAVIGATION_RIGHT
                );

                break;

            case TOP:

                inputFragment.pressKey(
                        CalculatorKey.NAVIGATION_UP
                );

                break;

            case BOTTOM:

                inputFragment.pressKey(
                        CalculatorKey.NAVIGATION_DOWN
                );

                break;
        }
    }

    /**
     * The view id is mapped through KeyMapper together with the mode and the shift, hyperbolic and
     * fraction flags, so the same button can produce different keys.
     */
    private void onButtonClick(View view) {

        int viewId = view.getId();

        CalculatorKey keyCode =
                KeyMapper.mapKey(
                        mode,
                        isShift,
                        isHyperbolic,
                        isFraction,
                        viewId
                );

        // A null key means this button has no key in the current mode and flag combination, so a
        // toast is shown and nothing else happens.
        if (keyCode == null) {

            Toast.makeText(
                    this,
                    getString(StringIds.keyNotAvailable),
                    Toast.LENGTH_SHORT
            ).show();

            return;
        }

        // Shift lasts for one key: any key other than SHIFT clears it before being handled. For
        // example, SHIFT then a function button sends the shifted key, and the next press is
        // unshifted again.
        if (keyCode != CalculatorKey.SHIFT) {

            isShift = false;

            updateShiftLabel();
        }

        if (!handleSpecialKey(keyCode)) {

            inputFragment.pressKey(keyCode);
        }
    }

    // A long press acts as a click with shift held down.
    private boolean onButtonLongClick(View v) {

        // When long click is turned off, the event is still consumed, so a long press does nothing
        // at all.
        if (!settings.isLongClickEnabled()) {
            return true;
        }

        ContextUtil.onUserAction(this);

        // performClick runs onButtonClick synchronously with isShift true. onButtonClick clears
        // shift for non-shift keys, and it is set false afterwards in every case.
        isShift = true;

        v.performClick();

        isShift = false;

        return true;
    }

    private Unit onApplyWindowInsets(
            View v,
            WindowInsetsCompat insets,
            InsetsState insetsState) {

        // The union of the system bar and display cutout insets becomes the root view's padding.
        Insets systemBars =
                insets.getInsets(
                        WindowInsetsCompat.Type.systemBars() |
                                WindowInsetsCompat.Type.displayCutout()
                );

        v.setPadding(
                systemBars.left,
                systemBars.top,
                systemBars.right,
                systemBars.bottom
        );

        // Sets the window background to black each time insets are applied.
        getWindow().setBackgroundDrawable(
                new ColorDrawable(
                        Color.BLACK
                )
        );

        return null;
    }

    private void onMenuButtonClick(View v) {

        openOptionsMenu();
    }

    private void showAbout() {

        ActivityLauncher.startActivity(
                this,
                new Intent(
                        this,
                        AboutActivity.class
                )
        );
    }

    private void showHelp() {

        ActivityLauncher.startActivity(
                this,
                new Intent(
                        this,
                        HelpActivity.class
                )
        );
    }

    private void showHistory() {

        ActivityLauncher.startActivityForResult(
                this,
                new Intent(
                        this,
                        HistoryActivity.class
                ),
                1
        );
    }

    private void showSettings() {

        ActivityLauncher.startActivity(
                this,
                new Intent(
                        this,
                        SettingsActivity.class
                )
        );
    }

    /**
     * Called by MenuItemDrawerListener after the drawer has closed; an id that matches no branch
     * is ignored.
     */
    private void handleMenuId(int id) {

        if (id == ViewIds.menuGetPro) {

            ContextUtil.onUserAction(this);

            openProApp();

        } else if (id == ViewIds.menuSettings) {

            showSettings();

        } else if (id == ViewIds.menuHistory) {

            showHistory();

        } else if (id == ViewIds.menuFeedback) {

            openFeedback();

        } else if (id == ViewIds.menuHelp) {

            showHelp();

        } else if (id == ViewIds.menuAbout) {

            showAbout();

        } else if (id == ViewIds.menuPremium) {

            onPremiumClick();
        }
    }

    private void showRatingScreen() {

        // Premium users never see the rating screen.
        if (AppInfo.getInstance().isPremium())
            return;

        EmpowerRatingScreen.show(this, null, false);
    }

    /**
     * Must be called after every change to isShift so the label matches the flag.
     */
    private void updateShiftLabel() {

        if (isShift) {

            shiftLabel.setText(
                    StringIds.shift
            );

        } else {

            shiftLabel.setText("");
        }
    }

    private void hideNavigationScrollBar() {

        // Takes the NavigationView's first child as its menu list, and disables scroll bars only
        // if that child exists.
        NavigationMenuView navigationMenuView =
                (NavigationMenuView) navigationView
                        .getChildAt(0);

        if (navigationMenuView != null) {

            navigationMenuView.setVerticalScrollBarEnabled(false);
        }
    }

    /**
     * Persists the ordinal that getAngleUnit reads back.
     */
    private void saveAngleUnit(AngleUnit angleUnit) {

        CalcState.getInstance()
                .setAngleUnit(
                        angleUnit.ordinal()
                );
    }

    // Runs the selected menu action once the drawer has closed, then detaches itself.
    private static class MenuItemDrawerListener
            implements DrawerLayout.DrawerListener {

        /**
         * Reference to the activity, used to run the menu action once the drawer closes.
         */
        final CalculatorActivity calculator;
        final MenuItem item;
        final DrawerLayout layout;

        MenuItemDrawerListener(
                CalculatorActivity calculator,
                MenuItem item,
                DrawerLayout layout) {

            this.calculator = calculator;
            this.item = item;
            this.layout = layout;
        }

        @Override
        public void onDrawerSlide(
                View drawerView,
                float slideOffset) {
        }

        @Override
        public void onDrawerOpened(
                View drawerView) {
        }

        @Override
        public void onDrawerClosed(
                View drawerView) {

            // The action runs only after the close completes, and the listener then removes itself
            // so it fires once per selection.
            calculator.handleMenuId(
                    item.getItemId()
            );

            layout.removeDrawerListener(this);
        }

        @Override
        public void onDrawerStateChanged(
                int newState) {
        }
    }
}
