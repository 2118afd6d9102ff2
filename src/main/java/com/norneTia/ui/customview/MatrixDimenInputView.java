/*
 * Presents two text inputs with labels and keeps one of them selected, numbered 1 or 2 in the
 * selection field. setSelection is the only place that changes the selection: it recolors both
 * inputs and focuses the chosen one. The touch listeners, toggleSelection and setLabelsWithExtra
 * all route through it. getCurrentInput and setInput read and write whichever input is selected,
 * so callers can feed text without tracking the active field. setLabelsWithExtra decides whether
 * the second input is shown at all and resets the visible inputs to "0".
 */
package com.norneTia.ui.customview;

import util.ExpressionText;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.resources2.LayoutIds;
import app.resources2.ViewIds;

public class MatrixDimenInputView extends FrameLayout {
    public static final int SELECTED_COLOR = Color.parseColor("#3399ff");
    public static final int UNSELECTED_COLOR = Color.parseColor("#e7e7e7");

    private EditText firstInput;
    private EditText secondInput;

    /**
     * Starts at 1 and only setSelection changes it, which accepts only 1 or 2, so the arithmetic
     * in toggleSelection stays in that range.
     */
    private int selection = 1;

    public MatrixDimenInputView(Context context) {
        super(context);
        initViews();
    }

    public MatrixDimenInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public MatrixDimenInputView(Context context, AttributeSet attrs,
         int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), LayoutIds.layoutId13,this);

        firstInput = (EditText) findViewById(ViewIds.viewIdLowerV0);
        secondInput = (EditText) findViewById(ViewIds.viewIdLowerX0);

        // Returning true consumes the touch, so the EditText's own touch handling does not run and
        // a press only selects this field.
        firstInput.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    setSelection(1);
                }
                return true;
            }
        });

        secondInput.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    setSelection(2);
                }
                return true;
            }
        });
    }

    /**
     * Any num other than 1 reads the second input, including values outside 1 and 2.
     */
    public String getInputText(int num) {
        EditText pInput=num == 1 ? firstInput : secondInput;
        return pInput.getText().toString();

    }

    public void setLabels(String first, String second) {
        setLabelsWithExtra(first, second, null);
    }

    public void setLabelsWithExtra(String first, String second, String extra) {
        ((TextView) findViewById(ViewIds.viewIdLowerJ1)).setText(ExpressionText.fromHtml(first));
        ((TextView) findViewById(ViewIds.viewIdLowerW0)).setText(ExpressionText.fromHtml(second));

        firstInput.setText("0");

        if (extra != null) {
            TextView extraView = (TextView) findViewById(ViewIds.viewIdLowerY0);
            extraView.setVisibility(View.VISIBLE);
            extraView.setText(ExpressionText.fromHtml(extra));

            // The view with this id is the same one bound to secondInput, so the second input is
            // shown only when an extra label is given and hidden otherwise.
            findViewById(ViewIds.viewIdLowerX0).setVisibility(View.VISIBLE);
            secondInput.setText("0");
        } else {
            findViewById(ViewIds.viewIdLowerY0).setVisibility(View.GONE);
            findViewById(ViewIds.viewIdLowerX0).setVisibility(View.GONE);
        }

        // Selection is reset to the first input every time labels change, even if the second was
        // selected before.
        setSelection(1);
    }

    public void toggleSelection() {
        setSelection(3 - selection); //either 1 -> 2 or 2 -> 1
    }

    public String getCurrentInput() {
        return getInputText(selection);
    }

    public int getSelection() {
        return selection;
    }

    public void setInput(String input) {
        EditText e=selection == 1 ? firstInput : secondInput;
        e.setText(input);
    }

    public void setSelection(int selectedNum) {
        if (selectedNum == 1) {
            selection = 1;

            firstInput.setBackgroundColor(SELECTED_COLOR);
            firstInput.requestFocus();
            secondInput.setBackgroundColor(UNSELECTED_COLOR);
        } else if (selectedNum == 2) {
            selection = 2;

            firstInput.setBackgroundColor(UNSELECTED_COLOR);
            secondInput.setBackgroundColor(SELECTED_COLOR);
            secondInput.requestFocus();
        } else {
            // Any other number is rejected before the selection or colors change.
            throw new IllegalArgumentException("selection should be 1 ir 2");
        }
    }
}
