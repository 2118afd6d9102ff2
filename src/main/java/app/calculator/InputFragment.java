/*
 * Runs the input line as a small state machine. The entry field decides whether a key edits the
 * expression, picks a matrix, types a size or fills cells, and setEntry shows the matching view.
 * Every key passes through handleEntryKey first, which consumes it unless it falls through to the
 * ordinary switch. calculate turns the input HTML into an expression using CalcState's Ans and
 * base. show then chooses between error text, a matrix and a formatted result, and a recorded
 * result goes into Ans and the history.
 */
package app.calculator;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.norneTia.pojo.HistoryItem;
import com.norneTia.pojo.MemoryItem;
import com.norneTia.ui.HistoryActivity;
import com.norneTia.ui.customview.MatrixDimenInputView;
import com.norneTia.ui.customview.MatrixView;

import java.util.List;

import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.ui.dialog.MemoryDialog;
import application.DatabaseHolder;
import calc.AngleUnit;
import calc.CalcButton;
import calc.CalcMode;
import calc.CalcResult;
import calc.ExpressionEvaluator2;
import calc.equation.EquationFormatter;
import calc.equation.FormattedValue;
import launcher.ActivityLauncher;
import memory.MemoryStore;
import preferences.CalculatorPreferences;
import state.CalcState;
import storage.HistoryRepository;
import util.ExpressionText;

/**
 * Holds the input of the calculator screen and handles every key that the activity passes on: the
 * key's label is typed at the cursor, = evaluates through CalcResult and shows the result, which
 * becomes Ans and goes to the history. Matrix mode edits the matrices A, B and C in a MatrixView
 * after their dimension, equation mode the coefficients of a linear system or a polynomial.
 */
public class InputFragment extends Fragment implements MemoryDialog.MemoryListener {

    /**
     * EXPRESSION is the normal input line; PICK_MATRIX waits for a digit naming a matrix;
     * DIMENSION and EQUATION_SETUP type sizes into the dimension view; MATRIX_DATA and
     * EQUATION_DATA fill cells of the MatrixView.
     */
    private enum Entry { EXPRESSION, PICK_MATRIX, DIMENSION, MATRIX_DATA, EQUATION_SETUP, EQUATION_DATA }

    /**
     * Indexes 0 to 3 match the matrices array; the HTML is typed into the input when a matrix is
     * inserted, and its text becomes the MatrixView title.
     */
    private static final String[] MATRIX_NAMES = {"<b>A</b>", "<b>B</b>", "<b>C</b>", "MatAns"};

    private CalcMode mode;
    private EditText input;
    private TextView result;
    private MatrixView matrixView;
    private MatrixDimenInputView dimenView;

    private Entry entry = Entry.EXPRESSION;
    /**
     * The matrix key that opened PICK_MATRIX; it decides what the picked digit does and whether
     * digit 4, MatAns, is accepted.
     */
    private CalculatorKey pickFor;
    /**
     * Index into matrices of the matrix being sized or edited.
     */
    private int matrixIndex;
    /**
     * The matrices A, B, C and MatAns, in the order CalcResult takes them.
     */
    private final double[][][] matrices = new double[4][][];
    /**
     * n rows of n+1 for a linear system with n unknowns, one row of degree+1 for a polynomial;
     * null until a size is first confirmed.
     */
    private double[][] coefficients;

    /**
     * showingResult and showingError say what the result view holds; clearResult resets both.
     */
    private boolean showingResult;
    private boolean showingError;
    /**
     * The last shown result and its unit, reused by the fraction, rectangular/polar, base and
     * memory keys without evaluating again.
     */
    private String lastText;
    private AngleUnit lastUnit;

    public static InputFragment newInstance(CalcMode mode, String function) {
        InputFragment fragment = new InputFragment();
        Bundle arguments = new Bundle();
        // The mode is stored as its ordinal and read back through CalcMode.fromOrdinal, so it
        // outlives a recreated fragment.
        arguments.putInt("mode", mode.ordinal());
        arguments.putString("function", function);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragmentInput, container, false);
        input = view.findViewById(ViewIds.inputText);
        result = view.findViewById(ViewIds.resultText);
        matrixView = view.findViewById(ViewIds.matrixView);
        dimenView = view.findViewById(ViewIds.matrixDimenView);
        // getArguments() is read without a check, so the fragment has to be made by newInstance.
        mode = CalcMode.fromOrdinal(getArguments().getInt("mode"));
        enterMode();
        String function = getArguments().getString("function");
        // The function is typed only on first creation; on a restore the input is left alone, so
        // the function is not typed a second time.
        if (savedInstanceState == null && function != null) {
            insertText(function);
        }
        return view;
    }

    public void setMode(CalcMode newMode) {
        mode = newMode;
        // Writing the ordinal back into the arguments keeps the new mode if the view is created
        // again.
        getArguments().putInt("mode", newMode.ordinal());
        // Before onCreateView there are no views; onCreateView then calls enterMode with the mode
        // set here.
        if (input != null) {
            input.setText("");
            enterMode();
        }
    }

    private void enterMode() {
        clearResult();
        if (mode == CalcMode.EQUATION) {
            // Equation mode starts straight at the size prompt, not at the expression line.
            setUpEquation();
        } else {
            setEntry(Entry.EXPRESSION);
        }
    }

    /**
     * Types the given expression HTML at the cursor.
     */
    public void insertText(String html) {
        // With a null key, a shown result is replaced by an empty line, since null is no binary
        // operator; any error is cleared.
        prepareInput(null);
        insertHtml(html);
    }

    /**
     * Replaces the input with the given expression HTML (a converted value).
     */
    public void setRealPart(String html) {
        input.setText(ExpressionText.fromHtml(html));
        input.setSelection(input.length());
        // With no result marked as shown, the next key types into this value instead of replacing
        // it.
        clearResult();
    }

    /**
     * Shows the given display HTML as the result.
     */
    public void setImaginaryPart(String html) {
        result.setText(ExpressionText.fromHtml(html));
    }

    public Editable getInputText() {
        return input.getText();
    }

    /**
     * Fraction display on or off; a result on show is shown again in the new form.
     */
    public void setFraction(boolean fraction) {
        // Only a result on the expression line is redrawn. The input is evaluated again without
        // recording, so Ans and the history stay unchanged, and the last unit serves as source,
        // target and display unit.
        if (showingResult && entry == Entry.EXPRESSION) {
            show(calculate(html(), mode, lastUnit, lastUnit), lastUnit, false);
        }
    }

    public void setInputEnabled(boolean enabled) {
        input.setEnabled(enabled);
    }

    public void pressKey(CalculatorKey key) {
        // Matrix and equation entries take their keys first; only keys they hand back reach the
        // switch below.
        if (entry != Entry.EXPRESSION && handleEntryKey(key)) {
            return;
        }
        switch (key) {
            case EQUAL_TO:
            case OK:
                evaluate();
                break;
            case GRAPH_SET_RESULT:
                Activity activity = getActivity();
                // Ends the picking of a graph function: the raw input HTML goes back to the
                // calling activity under the extra expr.
                activity.setResult(Activity.RESULT_OK, new Intent().putExtra("expr", html()));
                activity.finish();
                break;
            case AC:
                input.setText("");
                clearResult();
                // From MATRIX_DATA, AC falls through handleEntryKey to here and returns to the
                // expression line.
                if (entry == Entry.MATRIX_DATA || entry == Entry.PICK_MATRIX) {
                    setEntry(Entry.EXPRESSION);
                }
                break;
            case DEL:
                prepareInput(key);
                delete();
                break;
            case NEGATE:
                negate();
                break;
            case NAVIGATION_LEFT:
                // Left and right move the cursor within the text; up and down jump to its start
                // and end.
                input.setSelection(Math.max(0, cursor() - 1));
                break;
            case NAVIGATION_RIGHT:
                input.setSelection(Math.min(input.length(), cursor() + 1));
                break;
            case NAVIGATION_UP:
                input.setSelection(0);
                break;
            case NAVIGATION_DOWN:
                input.setSelection(input.length());
                break;
            case HIST:
                // Opens the history screen for a result with request code 1.
                ActivityLauncher.startActivityForResult(getActivity(), new Intent(getActivity(), HistoryActivity.class), 1);
                break;
            case MEMORY_STORE_0:
            case MEMORY_READ_0:
            case MEMORY_PLUS:
            case MEMORY_MINUS:
            case MEMORY_STORE:
            case MEMORY_READ:
                memory(key);
                break;
            case DRG_CONVERT:
                AngleUnit unit = angleUnit();
                // The source unit is the one before the current one in the three-unit cycle,
                // (ordinal + 2) % 3: ordinal 0 gives 2, and 2 gives 1. The target unit and the
                // shown unit stay the current one.
                show(calculate(html(), mode, AngleUnit.values()[(unit.ordinal() + 2) % 3], unit), unit, true);
                break;
            case COMPLEX_REC_POL:
                if (showingResult) {
                    // Redraws the stored result instead of evaluating again, so Ans and the
                    // history are left as they are.
                    showText(lastText, lastUnit);
                }
                break;
            case BASE_IN_DECIMAL:
                changeBase(10);
                break;
            case BASE_IN_HEX:
                changeBase(16);
                break;
            case BASE_IN_OCT:
                changeBase(8);
                break;
            case BASE_IN_BINARY:
                changeBase(2);
                break;
            case MATRIX_DIMENSION:
            case MATRIX_DATA:
            case MATRIX_MAT:
                // The three matrix keys share the pick step; pickMatrix branches on pickFor.
                pickFor = key;
                setEntry(Entry.PICK_MATRIX);
                dimenView.setLabels(getString(StringIds.matrixPick), "");
                break;
            case MATRIX_TRANSPOSE:
            case MATRIX_INVERSE:
                transform(key);
                break;
            case EQUATION_SOLVE:
            case SET:
                if (mode == CalcMode.EQUATION) {
                    setUpEquation();
                }
                break;
            default:
                // Keys with an empty label type nothing.
                if (key.label.length() > 0) {
                    prepareInput(key);
                    insertHtml(key.label);
                }
                break;
        }
    }

    /**
     * The keys of the matrix and equation entries; false lets the key act on the input line.
     */
    private boolean handleEntryKey(CalculatorKey key) {
        boolean confirm = key == CalculatorKey.EQUAL_TO || key == CalculatorKey.OK;
        // The key's offset from ZERO, so ONE to NINE give 1 to 9 only if they are declared
        // straight after ZERO.
        int digit = key.ordinal() - CalculatorKey.ZERO.ordinal();
        switch (entry) {
            case PICK_MATRIX:
                // Digits 1 to 3 pick A, B or C, and inserting a matrix also allows 4 for MatAns.
                // Every other key is swallowed, and AC leaves the pick.
                if (digit >= 1 && digit <= (pickFor == CalculatorKey.MATRIX_MAT ? 4 : 3)) {
                    pickMatrix(digit - 1);
                } else if (key == CalculatorKey.AC) {
                    setEntry(Entry.EXPRESSION);
                }
                return true;
            case DIMENSION:
            case EQUATION_SETUP:
                if (digit >= 0 && digit <= 9) {
                    String current = dimenView.getCurrentInput();
                    // A lone 0 is replaced rather than extended: typing 1 then 2 on 0 gives 12,
                    // not 012.
                    dimenView.setInput(current.equals("0") ? String.valueOf(digit) : current + digit);
                } else if (key == CalculatorKey.DEL) {
                    String current = dimenView.getCurrentInput();
                    // Deleting the last digit leaves 0 rather than an empty field: 12 becomes 1,
                    // and 1 becomes 0.
                    dimenView.setInput(current.length() > 1 ? current.substring(0, current.length() - 1) : "0");
                } else if (CalculatorKey.navigationKeys.contains(key)) {
                    // Any navigation key switches which of the two inputs is being typed.
                    dimenView.toggleSelection();
                } else if (confirm || key == CalculatorKey.EQUATION_SOLVE) {
                    confirmDimension();
                } else if (key == CalculatorKey.AC && entry == Entry.DIMENSION) {
                    setEntry(Entry.EXPRESSION);
                }
                return true;
            default:
                if (confirm) {
                    // = or OK stores the input's value in the selected cell.
                    setCell();
                } else if (key == CalculatorKey.NAVIGATION_LEFT) {
                    matrixView.moveLeft();
                } else if (key == CalculatorKey.NAVIGATION_RIGHT) {
                    matrixView.moveRight();
                } else if (key == CalculatorKey.NAVIGATION_UP) {
                    matrixView.moveUp();
                } else if (key == CalculatorKey.NAVIGATION_DOWN) {
                    matrixView.moveDown();
                } else if (key == CalculatorKey.EQUATION_SOLVE && entry == Entry.EQUATION_DATA) {
                    // A value still in the input line is stored first, so the last typed
                    // coefficient goes into the solve.
                    if (input.length() > 0) {
                        setCell();
                    }
                    solve();
                } else if (key == CalculatorKey.AC && entry == Entry.EQUATION_DATA) {
                    input.setText("");
                    setUpEquation();
                } else {
                    // Other keys fall through and type into the input line, which holds the value
                    // for the selected cell.
                    return false;
                }
                return true;
        }
    }

    private void pickMatrix(int index) {
        matrixIndex = index;
        // MatAns, index 3, can only be inserted and never sized here, because digit 4 is accepted
        // only for MATRIX_MAT.
        if (pickFor == CalculatorKey.MATRIX_MAT) {
            setEntry(Entry.EXPRESSION);
            insertText(MATRIX_NAMES[index]);
        } else if (pickFor == CalculatorKey.MATRIX_DATA && matrices[index] != null) {
            showMatrix(index);
        } else {
            setEntry(Entry.DIMENSION);
            dimenView.setLabelsWithExtra(getString(StringIds.matrixDimension, MATRIX_NAMES[index]),
                    getString(StringIds.matrixBy), "");
        }
    }

    /**
     * The matrix in the MatrixView; the input line then takes the value of the selected cell.
     */
    private void showMatrix(int index) {
        matrixIndex = index;
        input.setText("");
        setEntry(Entry.MATRIX_DATA);
        matrixView.setMatrix(matrices[index], MatrixView.InputMode.MATRIX);
        matrixView.setTitle(ExpressionText.fromHtml(MATRIX_NAMES[index]).toString());
    }

    private void setUpEquation() {
        setEntry(Entry.EQUATION_SETUP);
        dimenView.setLabelsWithExtra(getString(StringIds.equationUnknowns), getString(StringIds.equationDegree), "");
    }

    /**
     * The rows and columns of a matrix; or the unknowns of a linear system (first input) or the
     * degree of a polynomial (second input), whichever is selected.
     */
    private void confirmDimension() {
        int first = Integer.parseInt(dimenView.getInputText(1));
        int second = Integer.parseInt(dimenView.getInputText(2));
        if (entry == Entry.DIMENSION) {
            // A zero in either input leaves the prompt open.
            if (first > 0 && second > 0) {
                // A new size gives a zero-filled matrix that replaces the old contents; 2 by 3
                // gives two rows of three zeros.
                matrices[matrixIndex] = new double[first][second];
                showMatrix(matrixIndex);
            }
            return;
        }
        // Selection 1 means the first input, the unknowns, is in use; any other selection uses the
        // second, the degree.
        boolean linear = dimenView.getSelection() == 1;
        int size = linear ? first : second;
        if (size > 0) {
            // Each row holds the coefficients plus one more column: 3 unknowns give 3 rows of 4,
            // and degree 2 gives one row of 3.
            coefficients = linear ? new double[size][size + 1] : new double[1][size + 1];
            setEntry(Entry.EQUATION_DATA);
            matrixView.setMatrix(coefficients, linear ? MatrixView.InputMode.EQUATION_LINEAR
                    : MatrixView.InputMode.EQUATION_POLYNOMIAL);
            matrixView.setTitle("");
        }
    }

    /**
     * The input line's value goes into the selected cell, and the selection moves on.
     */
    private void setCell() {
        // The cell value is always evaluated in normal mode, whatever the current mode is.
        CalcResult value = calculate(html(), CalcMode.NORMAL, angleUnit(), angleUnit());
        // Status 0 gives a value. Status 3 leaves the cell as it is but still clears the line and
        // moves on. Any other status is shown as an error.
        if (value.getStatus() != 0 && value.getStatus() != 3) {
            showError(value.getStatus());
            return;
        }
        if (value.getStatus() == 0) {
            matrixView.setValue(value.getValue());
        }
        input.setText("");
        clearResult();
        matrixView.moveRight();
    }

    private void solve() {
        // coefficients is set here, because EQUATION_DATA is entered only after confirmDimension
        // builds it.
        CalcResult solution = new CalcResult(new CalcButton(CalcMode.EQUATION, CalcMode.NULL, "", angleUnit(), angleUnit()),
                coefficients);
        if (solution.getStatus() != 0) {
            showError(solution.getStatus());
            return;
        }
        StringBuilder text = new StringBuilder();
        String[] roots = solution.getRoots();
        for (int i = 0; i < roots.length; i++) {
            // One root per line: two roots give x1 = … and x2 = … separated by a line break.
            text.append(i == 0 ? "" : "<br/>").append("x<sub><small>").append(i + 1).append("</small></sub> = ").append(roots[i]);
        }
        result.setText(ExpressionText.fromHtml(text.toString()));
    }

    private void transform(CalculatorKey key) {
        // The input has to evaluate to a matrix, such as A; a value that is not a matrix is shown
        // as status 1, a math error.
        CalcResult value = calculate(html(), mode, angleUnit(), angleUnit());
        double[][] matrix = value.getMatrix();
        if (value.getStatus() != 0 || matrix == null) {
            showError(value.getStatus() != 0 ? value.getStatus() : 1);
            return;
        }
        matrix = key == CalculatorKey.MATRIX_TRANSPOSE ? ExpressionEvaluator2.transpose(matrix)
                : ExpressionEvaluator2.rowReduce(matrix);
        // A null from the transform is shown as a math error.
        if (matrix == null) {
            showError(1);
            return;
        }
        // The transformed matrix becomes MatAns and opens for editing.
        matrices[3] = matrix;
        showMatrix(3);
    }

    private void setEntry(Entry newEntry) {
        entry = newEntry;
        // At most one of the two views shows at a time; the expression entry hides both.
        boolean dimension = newEntry == Entry.PICK_MATRIX || newEntry == Entry.DIMENSION || newEntry == Entry.EQUATION_SETUP;
        dimenView.setVisibility(dimension ? View.VISIBLE : View.GONE);
        matrixView.setVisibility(newEntry == Entry.MATRIX_DATA || newEntry == Entry.EQUATION_DATA ? View.VISIBLE : View.GONE);
    }

    /**
     * Before a key types into the input: an error on show is cleared, and after a result an
     * operator goes on from Ans while anything else starts a new input.
     */
    private void prepareInput(CalculatorKey key) {
        // DEL after a result keeps the input so it can be edited, while other keys replace it.
        // After a result, + gives Ans+ and 7 starts a fresh 7.
        if (showingResult && key != CalculatorKey.DEL) {
            input.setText(key != null && CalculatorKey.binaryOperators.contains(key) ? "Ans" : "");
            input.setSelection(input.length());
        }
        clearResult();
    }

    private void insertHtml(String html) {
        int position = cursor();
        CharSequence text = ExpressionText.fromHtml(html);
        input.getText().insert(position, text);
        // Two-argument functions such as logn(;) leave the cursor at the first argument.
        int semicolon = text.toString().indexOf(';');
        // logn(; ) typed at position 0 puts the cursor at 5, just after the bracket; text without
        // a semicolon leaves the cursor after the inserted text.
        input.setSelection(position + (semicolon > 0 ? text.toString().indexOf('(') + 1 : text.length()));
    }

    /**
     * Deletes the key's text before the cursor: a whole function name such as sin( at once, else
     * one character.
     */
    private void delete() {
        int position = cursor();
        String before = input.getText().toString().substring(0, position);
        // The deletion starts at one character, or none with the cursor at the start. Any longer
        // key label that the text ends with takes over, so with sin( before the cursor all four
        // characters go at once.
        int length = Math.min(1, position);
        for (CalculatorKey key : CalculatorKey.values()) {
            String text = ExpressionText.fromHtml(key.label).toString();
            if (text.length() > length && before.endsWith(text)) {
                length = text.length();
            }
        }
        input.getText().delete(position - length, position);
    }

    /**
     * +/- changes the sign of the number before the cursor; after a result it negates Ans.
     */
    private void negate() {
        if (showingResult) {
            input.setText("");
            clearResult();
            insertHtml("-Ans");
            return;
        }
        clearResult();
        Editable text = input.getText();
        int start = cursor();
        // Walks back over the number ending at the cursor, then toggles a minus before it: 5+12
        // becomes 5+-12, and pressing again gives 5+12.
        while (start > 0 && EquationFormatter.isDigitOrDecimalPoint(text.charAt(start - 1))) {
            start--;
        }
        if (start > 0 && text.charAt(start - 1) == '-') {
            text.delete(start - 1, start);
        } else {
            text.insert(start, "-");
        }
    }

    private int cursor() {
        int position = input.getSelectionStart();
        // A negative selection start is taken as the end of the text.
        return position < 0 ? input.length() : position;
    }

    /**
     * The input as expression HTML, without the paragraph around it.
     */
    private String html() {
        return EquationFormatter.stripParagraphTags(ExpressionText.toHtml(input.getText()));
    }

    private AngleUnit angleUnit() {
        // Degrees when CalcState holds no unit.
        return AngleUnit.fromOrdinal(CalcState.getInstance().getAngleUnitOrdinal(AngleUnit.DEGREE.ordinal()));
    }

    private CalcMode subMode() {
        // The cast needs CalculatorActivity as host; under any other activity it throws.
        return ((CalculatorActivity) getActivity()).getCurrentMode();
    }

    private CalcResult calculate(String html, CalcMode calcMode, AngleUnit from, AngleUnit to) {
        String expression = EquationFormatter.htmlToExpression(html, calcMode, CalcState.getInstance().getAns(),
                CalculatorPreferences.getInstance().isPercentModulo());
        // The activity's sub-mode applies only when evaluating in the fragment's own mode. A
        // different mode, such as setCell's NORMAL in matrix mode, gets NULL.
        CalcMode subMode = calcMode == mode ? subMode() : CalcMode.NULL;
        // The same base is passed as source and target, so a plain evaluation converts nothing;
        // changeBase passes two different bases.
        int base = CalcState.getInstance().getBase(10);
        // matrices goes along so the expression can use A, B, C and MatAns.
        return new CalcResult(new CalcButton(calcMode, subMode, expression, from, to, base, base), matrices);
    }

    private void evaluate() {
        show(calculate(html(), mode, angleUnit(), angleUnit()), angleUnit(), true);
    }

    /**
     * Shows a result; recorded, it becomes Ans and goes to the history.
     */
    private void show(CalcResult value, AngleUnit unit, boolean record) {
        // Status 3 shows nothing and leaves the display as it was.
        if (value.getStatus() == 3) {
            return;
        }
        if (value.getStatus() != 0) {
            showError(value.getStatus());
            return;
        }
        // A matrix result becomes MatAns and opens in the matrix view; it does not become Ans and
        // is not recorded.
        if (value.getMatrix() != null) {
            matrices[3] = value.getMatrix();
            showMatrix(3);
            return;
        }
        showText(value.getText(), unit);
        if (record) {
            // Only text results reach Ans and the history, and the history keeps the input HTML as
            // it stands now.
            CalcState.getInstance().setAns(value.getText());
            new HistoryRepository(DatabaseHolder.getInstance().getDatabase())
                    .add(new HistoryItem(html(), value.getText(), mode, subMode(), unit));
        }
    }

    private void showText(String text, AngleUnit unit) {
        lastText = text;
        lastUnit = unit;
        showingResult = true;
        // lastText keeps the raw text; only the display is formatted for mode, sub-mode and unit.
        result.setText(ExpressionText.fromHtml(new FormattedValue(text, mode, subMode(), unit).format()));
    }

    private void showError(int status) {
        clearResult();
        showingError = true;
        // 1 is a math error, 2 a syntax error, and any other status a stack error.
        result.setText(status == 1 ? StringIds.mathError : status == 2 ? StringIds.syntaxError : StringIds.stackError);
    }

    private void clearResult() {
        // The view is cleared only when it holds a result or an error, so text set through
        // setImaginaryPart stays until one replaces it.
        if (showingResult || showingError) {
            result.setText("");
        }
        showingResult = false;
        showingError = false;
    }

    /**
     * A result on show is given again in the new base, and becomes Ans in it.
     */
    private void changeBase(int base) {
        // The old base is read before the new one is stored, so the shown value converts from the
        // base it was displayed in, for example from 10 to 16.
        int oldBase = CalcState.getInstance().getBase(10);
        CalcState.getInstance().setBase(base);
        if (showingResult) {
            CalcResult value = new CalcResult(new CalcButton(CalcMode.BASEIN, CalcMode.NULL, lastText, lastUnit, lastUnit, oldBase, base));
            if (value.getStatus() == 0) {
                CalcState.getInstance().setAns(value.getText());
                showText(value.getText(), lastUnit);
            }
        } else {
            // With no result on show, the input is cleared rather than carried into the new base.
            input.setText("");
        }
    }

    /**
     * M+ and M- add the value to memory M and take it off; MS and MR store and recall M, their
     * shifted forms open the memory dialog with all slots. The value is the result on show, else
     * the input evaluated.
     */
    private void memory(CalculatorKey key) {
        MemoryStore store = new MemoryStore(DatabaseHolder.getInstance().getDatabase());
        // The immediate recall reads slot 0 of loadAll() without a check, so the store has to hold
        // at least one slot.
        if (key == CalculatorKey.MEMORY_READ_0) {
            onRecall(store.loadAll().get(0));
            return;
        }
        if (key == CalculatorKey.MEMORY_READ) {
            showMemoryDialog(MemoryDialog.newClearDialog());
            return;
        }
        // With no result on show, the input is evaluated first, which also records it; an error,
        // or a status that shows nothing, leaves nothing to store.
        if (!showingResult) {
            evaluate();
            if (!showingResult) {
                return;
            }
        }
        // The item carries lastText with the mode, sub-mode and unit it was shown in.
        MemoryItem item = new MemoryItem(lastText, mode, subMode(), lastUnit);
        if (key == CalculatorKey.MEMORY_STORE) {
            showMemoryDialog(MemoryDialog.newStoreDialog(item));
            return;
        }
        if (key != CalculatorKey.MEMORY_STORE_0) {
            // M+ and M- build the new slot-0 value as one expression: slot 0 holding 5 and a
            // result of 2 give (5)-(2) for M-. That expression goes through wrapExponent with
            // *10^( and ) before it is evaluated.
            String sum = "(" + store.loadAll().get(0).getValue() + (key == CalculatorKey.MEMORY_PLUS ? ")+(" : ")-(") + lastText + ")";
            CalcResult value = new CalcResult(new CalcButton(CalcMode.NORMAL, CalcMode.NULL,
                    EquationFormatter.wrapExponent(sum, "*10^(", ")"), lastUnit, lastUnit));
            if (value.getStatus() != 0) {
                showError(value.getStatus());
                return;
            }
            // The sum is stored as a plain normal-mode value, not in the mode of the result.
            item = new MemoryItem(value.getText(), CalcMode.NORMAL, CalcMode.NULL, lastUnit);
        }
        // MEMORY_STORE_0 stores the item unchanged, while M+ and M- store the sum.
        store.store(0, item);
    }

    private void showMemoryDialog(MemoryDialog dialog) {
        dialog.setListener(this);
        // commitAllowingStateLoss lets the dialog be added even after the activity saved its
        // state; the dialog may then be lost on a restore.
        getParentFragmentManager().beginTransaction().add(dialog, "dialog-memory").commitAllowingStateLoss();
    }

    @Override
    public void onStore(MemoryItem memoryItem) {
    }

    @Override
    public void onRecall(MemoryItem memoryItem) {
        // The stored value is turned back into expression HTML through FormattedValue and typed at
        // the cursor, replacing a shown result like any key.
        insertText(new FormattedValue(memoryItem.getValue(), memoryItem.getInputFormat(), memoryItem.getOutputFormat(),
                memoryItem.getAngleUnit()).getExpression());
    }
}
