/*
 * Shows a 3-row by 4-column window onto a matrix of any size and lets the user select one cell at
 * a time, by touch or by the move methods. viewRowOffset and viewColumnOffset mark which matrix
 * row and column appear in the window's top-left cell. moveTo is the single path that changes the
 * selection: it shifts these offsets to keep the selected cell visible, notifies the listener and
 * redraws through refreshCells. Each cell value is formatted for display by one shared
 * FormattedValue. setMatrix must be called before any move or setValue, since those read the array
 * and bounds it sets.
 */
package com.norneTia.ui.customview;

import util.ExpressionText;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;

import calc.CalcMode;
import calc.equation.FormattedValue;

public class MatrixView extends FrameLayout {

    public interface OnMatrixCellSelectedListener {
        public void onCellSelected(int row, int column, double value);
    }
    public enum InputMode { MATRIX, EQUATION_LINEAR, EQUATION_POLYNOMIAL }

    private TextView titleView;

    private TextView[][] cellViews=new TextView[3][4];	//There are 3 rows, and 4 columns exactly
    private TextView[] columnLabels=new TextView[4];
    private TextView[] rowLabels=new TextView[3];
    /**
     * currentRow and currentColumn are matrix indices, not window positions; maxRow and maxColumn
     * are the last valid matrix indices.
     */
    private int currentRow = 0;
    private int currentColumn = 0;
    private int maxRow = 0;
    private int maxColumn = 0;

    //The row/column index of matrix that is displayed in first row/column of cellViews
    private int viewRowOffset=0;
    private int viewColumnOffset=0;

    private OnMatrixCellSelectedListener cellSelectedListener;

    private double[][] matrix;
    private MatrixView.InputMode inputMode;
    /**
     * Reused for every cell: refreshCells sets a value and formats it, one cell at a time.
     */
    private FormattedValue matrixModel;

    public MatrixView(Context context) {
        super(context);
        initView();
    }

    public MatrixView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MatrixView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /** Clear all cell views' content*/
    private void clearCells() {
        // Also removes each cell's touch listener, so window cells beyond the matrix edge ignore
        // touches after a redraw.
        for (int i=0; i<=2; i++) {
            for (int j = 0; j <= 3; j++) {
                cellViews[i][j].setText("");
                cellViews[i][j].setTextColor(Color.parseColor("#eeeeee"));
                cellViews[i][j].setBackgroundColor(Color.TRANSPARENT);
                cellViews[i][j].setOnTouchListener(null);
            }
        }
        for (int i=0; i<=3; i++) {
            columnLabels[i].setText("");
        }
        for (int i=0; i<=2; i++) {
            rowLabels[i].setText("");
        }
    }

    private void initCalculator() {
        matrixModel = new FormattedValue(CalcMode.MATRIX, CalcMode.NULL);
        matrixModel.setMaxDigits(7);
        matrixModel.setPrecision(5);
        matrixModel.setScale(1);
    }

    /** Initializes cellViews and the row/column labels */
    private void bindCells() {
        TextView[][] cells=new TextView[][]{
                new TextView[]{((TextView)findViewById(ViewIds.viewIdP0)),((TextView)findViewById(ViewIds.viewIdQ0)), ((TextView)findViewById(ViewIds.viewIdR0)), ((TextView)findViewById(ViewIds.viewIdS0))},
                new TextView[]{((TextView)findViewById(ViewIds.viewIdU0)),((TextView)findViewById(ViewIds.viewIdV0)),((TextView)findViewById(ViewIds.viewIdW0)),((TextView)findViewById(ViewIds.viewIdX0))},
                new TextView[]{((TextView)findViewById(ViewIds.viewIdZ0)),((TextView)findViewById(ViewIds.viewIdLowerA1)),((TextView)findViewById(ViewIds.viewIdLowerB1)),((TextView)findViewById(ViewIds.viewIdLowerC1))}
        };
        for (int j=0;j<3;j++) {
            // Copies each row of four views into the preallocated grid; cells[0].length is 4 for
            // every row here.
            System.arraycopy(cells[j], 0, cellViews[j], 0, cells[0].length);
        }

        TextView[] cols=new TextView[] { (TextView)findViewById(ViewIds.viewIdLowerL1),((TextView)findViewById(ViewIds.viewIdLowerM1)),
                ((TextView)findViewById(ViewIds.viewIdLowerN1)),((TextView)findViewById(ViewIds.viewIdLowerO1)) };
        System.arraycopy(cols, 0, columnLabels, 0, cols.length);

        TextView[] rows=new TextView[] { ((TextView)findViewById(ViewIds.viewIdT0)),((TextView)findViewById(ViewIds.viewIdY0)),((TextView)findViewById(ViewIds.viewIdLowerD1)) };
        System.arraycopy(rows, 0, rowLabels, 0, rows.length);
    }

    private void initView() {
        inflate(getContext(), LayoutIds.layoutId14,this);
        titleView = ((TextView)findViewById(ViewIds.viewIdLowerK1));
        bindCells();
        initCalculator();
    }

    /** Update cellViews' content */
    private void refreshCells() {
        clearCells();

        //fill in content
        for (int eachRow = 0; eachRow <= 2 && viewRowOffset + eachRow <= maxRow; eachRow++) {
            // Both loop bounds stop at the matrix edge, so a 2x2 matrix fills only the top-left
            // 2x2 of the window and the rest stays cleared.
            for (int eachColumn = 0; eachColumn <= 3 && viewColumnOffset + eachColumn <= maxColumn; eachColumn++) {
                double val = matrix[viewRowOffset + eachRow][viewColumnOffset +eachColumn];
                matrixModel.setValue(val);
                cellViews[eachRow][eachColumn].setText(ExpressionText.fromHtml(matrixModel.format()));
                //added touch listener for individual cells
                final int rowIndex = eachRow;
                final int columnIndex = eachColumn;
                // The listener maps the window position back to a matrix index using the offsets
                // at touch time; every offset change goes through moveTo, which redraws and
                // rebinds, so the mapping matches what is shown.
                cellViews[eachRow][eachColumn].setOnTouchListener(new OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        moveTo(viewRowOffset + rowIndex, viewColumnOffset
                                + columnIndex);
                        return true;
                    }
                });
            }
        }

        //then set background
        TextView selectedView = cellViews[currentRow-viewRowOffset][currentColumn-viewColumnOffset];

        // The selected cell's window position is its matrix index minus the offsets, e.g. row 4
        // with viewRowOffset 2 is window row 2; moveTo keeps this within 0..2 and 0..3.
        selectedView.setBackgroundColor(Color.parseColor("#3399ff"));
        selectedView.setTextColor(Color.WHITE);
        updateLabels();
    }

    private void updateLabels() {
        if (inputMode == InputMode.MATRIX) {
            for (int eachColumn = 0; eachColumn < 4 && viewColumnOffset + eachColumn <= maxColumn; eachColumn++) {
                columnLabels[eachColumn].setText(String.valueOf(viewColumnOffset + eachColumn + 1));
            }

            for (int eachRow = 0; eachRow < 3 && viewRowOffset + eachRow <= maxRow; eachRow++) {
                rowLabels[eachRow].setText(String.valueOf(viewRowOffset + eachRow + 1));
            }
        } else if (inputMode == InputMode.EQUATION_LINEAR) {
            // Every column but the last gets the stringIdF1 text plus a 1-based index, while the
            // last matrix column (index maxColumn) gets the stringIdLowerC text instead; for
            // maxColumn 3 that gives the prefix with 1, 2, 3 and then the other label.
            for (int eachColumn = 0; eachColumn < 4 && viewColumnOffset + eachColumn <= maxColumn; eachColumn++) {
                if (viewColumnOffset +(eachColumn + 1) <= maxColumn) {
                    columnLabels[eachColumn].setText(getContext().getString(StringIds.stringIdF1)
                                    + (viewColumnOffset + eachColumn + 1));
                } else {
                    columnLabels[eachColumn].setText(getContext().getString(StringIds.stringIdLowerC));
                }
            }

            for (int eachRow = 0; eachRow < 3 && viewRowOffset + eachRow <= maxRow; eachRow++) {
                rowLabels[eachRow].setText(String.valueOf(viewRowOffset + eachRow + 1));
            }
        } else if (inputMode == InputMode.EQUATION_POLYNOMIAL) {
            // Polynomial columns use the lowercased stringIdLowerA text with a 0-based index, and
            // no row labels are set, so they stay empty from clearCells.
            for (int eachColumn=0;eachColumn<4 && viewColumnOffset +eachColumn<= maxColumn;eachColumn++) {
                columnLabels[eachColumn].setText(getContext().getString(StringIds.stringIdLowerA).toLowerCase()+
                                (viewColumnOffset+eachColumn));
            }
        }
    }

    /** Selects cell with row index @rowIndex and column index @colIndex.
     * This method is used by onTouchListener */
    private void moveTo(int rowIndex, int colIndex) {
        currentRow = rowIndex;
        currentColumn = colIndex;

        // The window scrolls only as far as needed to include the target: with viewRowOffset 0,
        // moving to row 4 sets it to 2 so rows 2 to 4 show, and moving back to row 1 then sets it
        // to 1.
        if (rowIndex < viewRowOffset) {
            viewRowOffset = rowIndex;
        } else if (rowIndex > viewRowOffset + 2) {
            viewRowOffset = rowIndex - 2;
        }
        if (colIndex < viewColumnOffset) {
            viewColumnOffset = colIndex;
        } else if (colIndex > viewColumnOffset + 3) {
            viewColumnOffset = colIndex - 3;
        }
        // The listener gets the new position and its value before the redraw.
        if (cellSelectedListener != null) {
            cellSelectedListener.onCellSelected(rowIndex, colIndex, matrix[rowIndex][colIndex]);
        }

        refreshCells();
    }

    /** Resets view for array input
     * @param matrix - the 2-d array for input
     * @param inputMode  - decides how the row and column labels are shown
     * */
    public void setMatrix(double[][] matrix, InputMode inputMode) {
        // matrix must have at least one row, and the column count is taken from the first row
        // only, so every row must be at least as long as the first.
        int rows = matrix.length;
        int columns = matrix[0].length;
        maxRow = rows-1;
        maxColumn = columns-1;
        viewColumnOffset = 0;
        viewRowOffset = 0;
        // The array is kept, not copied: setValue writes into the caller's array and
        // getMatrixArray returns that same array.
        this.matrix = matrix;
        this.inputMode = inputMode;
        // Offsets are reset first, so moveTo(0, 0) starts from the top-left window, selects the
        // first cell, notifies the listener and draws.
        moveTo(0, 0);
    }

    public int getCurrentColumn() {
        return currentColumn;
    }

    public int getCurrentRow() {
        return currentRow;
    }

    public double[][] getMatrixArray() {
        return matrix;
    }

    /** Move the selector downwards */
    public void moveDown() {
        int nRow = currentRow;
        int nColumn = currentColumn;
        // At the last row nothing happens: no wrap, no listener call, no redraw. moveUp behaves
        // the same at row 0.
        if (nRow < maxRow) {
            nRow++;
            moveTo(nRow,nColumn);
        }
    }

    /** Move the selector left */
    public void moveLeft() {
        int nRow = currentRow;
        int nColumn = currentColumn;
        // At column 0 the selection wraps to the last column of the previous row; at the top-left
        // cell nothing happens.
        if (nColumn > 0) {
            nColumn--;
            moveTo(nRow,nColumn);
        } else if (nRow > 0) {
            nRow--;
            moveTo(nRow, maxColumn);
        }
    }

    /** Move the selector right */
    public void moveRight() {
        int nRow = currentRow;
        int nColumn = currentColumn;
        // At the last column it wraps to column 0 of the next row; at the bottom-right cell
        // nothing happens.
        if (nColumn < maxColumn) {
            nColumn++;
            moveTo(nRow,nColumn);
        } else if (nRow < maxRow) {
            nRow++;
            moveTo(nRow, 0);
        }
    }

    /** Move the selector upwards */
    public void moveUp() {
        int nRow = currentRow;
        int nColumn = currentColumn;
        if (nRow > 0) {
            nRow--;
            moveTo(nRow,nColumn);
        }
    }

    public void setOnMatrixCellSelectedListener(MatrixView.OnMatrixCellSelectedListener l) {
        cellSelectedListener = l;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /** Set value of currently selected cell */
    public void setValue(double value) {
        // Writes into the array passed to setMatrix and redraws without calling the listener.
        matrix[currentRow][currentColumn] = value;
        refreshCells();
    }
}
