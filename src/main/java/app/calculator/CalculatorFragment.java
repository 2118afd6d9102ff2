/*
 * Builds and relabels the calculator keypad as a fragment. newInstance stores the mode's ordinal
 * in the arguments; onCreateView reads it back, inflates the basic or scientific layout, relabels
 * non-basic keypads through updateForMode, then calls the hosting CalculatorActivity's
 * bindButtons. setClickListeners attaches the caller's listeners to each key it finds, and
 * updateForMode can be called again later to switch labels for another mode or hyperbolic state.
 * All view lookups go through rootView, which stays null until onCreateView runs, so earlier calls
 * find nothing.
 */
package app.calculator;

import settings.AppSettings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.norneTia.ui.customview.NavigationButton;

import java.util.Arrays;
import java.util.Iterator;

import util.ExpressionText;

import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;

import calc.CalcMode;

public class CalculatorFragment extends Fragment {

    /**
     * Inflated keypad; null until onCreateView, and the other methods either check for that or
     * rely on it being set.
     */
    private View rootView;

    /**
     * Returns null both before the view exists and when the layout has no view with this id, so
     * callers must null-check.
     */
    private View findView(int i) {
        View rootView2 = this.rootView;
        if (rootView2 != null) {
            return rootView2.findViewById(i);
        }
        return null;
    }

    /**
     * Only the ordinal is kept in the arguments, so a recreated fragment still knows its mode;
     * onCreateView maps it back with CalcMode.fromOrdinal.
     */
    public static CalculatorFragment newInstance(CalcMode calcMode) {
        CalculatorFragment fragment = new CalculatorFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("mode", calcMode.ordinal());
        fragment.setArguments(arguments);
        return fragment;
    }

    // Shows the hyperbolic labels on the trigonometric keys.
    private void updateButtonLabels() {
        ((Button) this.rootView.findViewById(ViewIds.buttonSin)).setText(StringIds.sinh);
        ((Button) this.rootView.findViewById(ViewIds.buttonCos)).setText(StringIds.cosh);
        ((Button) this.rootView.findViewById(ViewIds.buttonTan)).setText(StringIds.tanh);
        ((TextView) this.rootView.findViewById(ViewIds.labelSin)).setText(StringIds.sinhInverse);
        ((TextView) this.rootView.findViewById(ViewIds.labelCos)).setText(StringIds.coshInverse);
        ((TextView) this.rootView.findViewById(ViewIds.labelTan)).setText(StringIds.tanhInverse);
    }

    /**
     * All listed keys share the same click and long-click listeners, so those listeners must tell
     * keys apart themselves, for example by view id. Ids missing from the current layout are
     * skipped instead of failing, and the navigation button gets only the direction listener.
     */
    public void setClickListeners(View.OnClickListener onClickListener, View.OnLongClickListener onLongClickListener, NavigationButton.OnDirectionSelectedListener navigationClickListener) {
        Iterator<Integer> it = Arrays.asList(new Integer[]{ViewIds.button1, ViewIds.button2, ViewIds.button3, ViewIds.button4, ViewIds.button5, ViewIds.button6, ViewIds.button7, ViewIds.button8, ViewIds.button9, ViewIds.button0, ViewIds.buttonPoint, ViewIds.buttonParenthesisRight, ViewIds.buttonPi, ViewIds.buttonAdd, ViewIds.buttonSubtract, ViewIds.buttonParenthesisLeft, ViewIds.buttonDivide, ViewIds.buttonYPowerX, ViewIds.buttonDel, ViewIds.buttonExp, ViewIds.buttonAc, ViewIds.buttonHyp, ViewIds.buttonSin, ViewIds.buttonCos, ViewIds.buttonTan, ViewIds.buttonLn, ViewIds.buttonLog, ViewIds.buttonXRoot, ViewIds.buttonSquare, ViewIds.buttonSquareRoot, ViewIds.buttonVariable, ViewIds.buttonShift, ViewIds.buttonPlusMinus, ViewIds.buttonMemory, ViewIds.buttonMode, ViewIds.buttonMultiply, ViewIds.buttonEqual}).iterator();
        while (it.hasNext()) {
            View view = findView(it.next().intValue());
            if (view != null) {
                view.setOnClickListener(onClickListener);
                view.setOnLongClickListener(onLongClickListener);
            }
        }
        NavigationButton navigationButton = (NavigationButton) findView(ViewIds.navigationButton);
        if (navigationButton != null) {
            navigationButton.setOnClickListener(navigationClickListener);
        }
    }

    /**
     * Resets the relabelled keys and labels to their scientific defaults, then applies the
     * hyperbolic names, then the mode's overrides, so later steps win. For example BASEIN with
     * hyperbolic true: the sin key first reads sinh, then hexB, while its secondary label keeps
     * the inverse-sinh text.
     */
    public void updateForMode(CalcMode calcMode, boolean hyperbolic) {
        // Does nothing before onCreateView; when it runs, the point key's text is refreshed from
        // the current decimal separator rather than only at inflation.
        if (this.rootView != null) {
            // A keypad the fragment manager recreates shows the mode it was last updated for.
            getArguments().putInt("mode", calcMode.ordinal());
            ((Button) this.rootView.findViewById(ViewIds.buttonPoint)).setText(String.valueOf(AppSettings.getInstance().getDecimalSeparator()));
            // Used without null checks, so the inflated layout must contain each of these ids;
            // onCreateView calls this only for non-BASIC modes, which get the scientific layout.
            TextView variableButton = (Button) this.rootView.findViewById(ViewIds.buttonVariable);
            TextView hypButton = (Button) this.rootView.findViewById(ViewIds.buttonHyp);
            TextView sinButton = (Button) this.rootView.findViewById(ViewIds.buttonSin);
            TextView cosButton = (Button) this.rootView.findViewById(ViewIds.buttonCos);
            TextView tanButton = (Button) this.rootView.findViewById(ViewIds.buttonTan);
            TextView lnButton = (Button) this.rootView.findViewById(ViewIds.buttonLn);
            TextView logButton = (Button) this.rootView.findViewById(ViewIds.buttonLog);
            TextView xRootButton = (Button) this.rootView.findViewById(ViewIds.buttonXRoot);
            TextView squareRootButton = (Button) this.rootView.findViewById(ViewIds.buttonSquareRoot);
            TextView squareButton = (Button) this.rootView.findViewById(ViewIds.buttonSquare);
            TextView yPowerXButton = (Button) this.rootView.findViewById(ViewIds.buttonYPowerX);
            // Default key texts are restored first so text from a previous mode does not linger on
            // these keys.
            hypButton.setText(StringIds.hyp);
            sinButton.setText(StringIds.sin);
            cosButton.setText(StringIds.cos);
            tanButton.setText(StringIds.tan);
            lnButton.setText(StringIds.ln);
            logButton.setText(StringIds.log);
            xRootButton.setText(StringIds.xRoot);
            squareRootButton.setText(StringIds.squareRoot);
            squareButton.setText(StringIds.square);
            yPowerXButton.setText(StringIds.yPowerX);
            TextView sinLabel = (TextView) this.rootView.findViewById(ViewIds.labelSin);
            TextView cosLabel = (TextView) this.rootView.findViewById(ViewIds.labelCos);
            TextView tanLabel = (TextView) this.rootView.findViewById(ViewIds.labelTan);
            TextView solveLabel = (TextView) this.rootView.findViewById(ViewIds.labelSolve);
            TextView transposeLabel = (TextView) this.rootView.findViewById(ViewIds.labelTranspose);
            TextView inverseLabel = (TextView) this.rootView.findViewById(ViewIds.labelInverse);
            TextView determinantLabel = (TextView) this.rootView.findViewById(ViewIds.labelDeterminant);
            TextView dimensionLabel = (TextView) this.rootView.findViewById(ViewIds.labelDimension);
            TextView dataLabel = (TextView) this.rootView.findViewById(ViewIds.labelData);
            TextView matrixLabel = (TextView) this.rootView.findViewById(ViewIds.labelMatrix);
            TextView imaginaryLabel = (TextView) this.rootView.findViewById(ViewIds.labelImaginary);
            // The solve slot defaults to calc and the other secondary labels to blank; only the
            // mode branches below fill them.
            solveLabel.setText(StringIds.calc);
            transposeLabel.setText("");
            inverseLabel.setText("");
            determinantLabel.setText("");
            dimensionLabel.setText("");
            dataLabel.setText("");
            matrixLabel.setText("");
            imaginaryLabel.setText("");
            sinLabel.setText(StringIds.sinInverse);
            cosLabel.setText(StringIds.cosInverse);
            tanLabel.setText(StringIds.tanInverse);
            // Hyperbolic swaps only the trigonometric keys and their inverse labels; later mode
            // branches can still overwrite them.
            if (hyperbolic) {
                updateButtonLabels();
            }
            // COMPLEX is checked on its own; the chain below covers MATRIX, EQUATION, BASEIN and
            // GRAPH, and any other mode keeps the defaults.
            if (calcMode == CalcMode.COMPLEX) {
                inverseLabel.setText(StringIds.rectangularPolar);
                determinantLabel.setText(String.valueOf('\u2220'));
                imaginaryLabel.setText(StringIds.imaginaryUnit);
            }
            if (calcMode == CalcMode.MATRIX) {
                dimensionLabel.setText(StringIds.dimension);
                dataLabel.setText(StringIds.data);
                matrixLabel.setText(StringIds.matrix);
                transposeLabel.setText(StringIds.transpose);
                inverseLabel.setText(StringIds.inverse);
                determinantLabel.setText(StringIds.determinant);
            } else if (calcMode == CalcMode.EQUATION) {
                solveLabel.setText(StringIds.solve);
            } else if (calcMode == CalcMode.BASEIN) {
                // In BASEIN the function keys become hex digits A to F, the root and power keys
                // select the number base, and the secondary labels show the bitwise operators.
                hypButton.setText(StringIds.hexA);
                sinButton.setText(StringIds.hexB);
                cosButton.setText(StringIds.hexC);
                tanButton.setText(StringIds.hexD);
                lnButton.setText(StringIds.hexE);
                logButton.setText(StringIds.hexF);
                xRootButton.setText(StringIds.decimal);
                squareRootButton.setText(StringIds.binary);
                squareButton.setText(StringIds.octal);
                yPowerXButton.setText(StringIds.hexadecimal);
                solveLabel.setText("");
                dimensionLabel.setText(StringIds.bitAnd);
                dataLabel.setText(StringIds.bitOr);
                matrixLabel.setText(StringIds.bitXor);
                transposeLabel.setText(StringIds.bitNot);
                // fromHtml turns the escaped angle brackets into the shift symbols and applies the
                // big tag.
                inverseLabel.setText(ExpressionText.fromHtml("<big>&lt;&lt;</big>"));
                determinantLabel.setText(ExpressionText.fromHtml("<big>&gt;&gt;<big/>"));
            } else if (calcMode == CalcMode.GRAPH) {
                // The graph variable comes from resources and is shown large and italic through
                // HTML markup.
                variableButton.setText(ExpressionText.fromHtml("<big><i>" + getString(StringIds.graphVariableX) + "</i></big>"));
            }
        }
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The arguments must come from newInstance; the mode decides which keypad layout is
        // inflated.
        CalcMode mode = CalcMode.fromOrdinal(getArguments().getInt("mode"));
        if (mode == CalcMode.BASIC) {
            this.rootView = layoutInflater.inflate(LayoutIds.basicKeypad, viewGroup, false);
        } else {
            this.rootView = layoutInflater.inflate(LayoutIds.scientificKeypad, viewGroup, false);
        }
        // Basic keypads keep the layout's own texts; other modes are relabelled with hyperbolic
        // off before the activity binds buttons.
        if (mode != CalcMode.BASIC) {
            updateForMode(mode, false);
        }
        ((CalculatorActivity) getActivity()).bindButtons();
        // Returned after the hosting activity's bindButtons has run; getActivity is cast to
        // CalculatorActivity, so any other host activity throws ClassCastException.
        return this.rootView;
    }
}
