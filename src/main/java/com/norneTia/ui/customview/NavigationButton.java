/*
 * Shows a four-way direction pad: the left, right, top and bottom touch areas each get a listener
 * from createTouchListener, and one indicator image shows which area is pressed. Pressing an area
 * marks its direction through setState, which gives click feedback and swaps the indicator
 * background. Releasing resets the state to NONE and only then reports the direction to the
 * listener. The four boolean flags are the shared pressed state, and setState keeps at most one of
 * them true.
 */
package com.norneTia.ui.customview;

import util.ContextUtil;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.resources2.DrawableIds;
import app.resources2.LayoutIds;
import app.resources2.ViewIds;

/**
 * Custom Button for UI navigation
 */
public class NavigationButton extends FrameLayout {

    /** listen the event when navigation button is being touched */
    public interface OnDirectionSelectedListener {
        void onDirectionSelected(NavigationButton.Direction direction);
    }

    public enum Direction {
        LEFT, RIGHT, TOP, BOTTOM, NONE
    }

    private boolean leftSelected = false;
    private boolean rightSelected = false;
    private boolean topSelected = false;
    private boolean bottomSelected = false;
    /**
     * Kept for inflating the layout in initView.
     */
    private Context context;
    private ImageView indicatorView;
    private OnDirectionSelectedListener listener;

    public NavigationButton(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public NavigationButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public NavigationButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    private OnTouchListener createTouchListener(final Direction d) {
        return new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A press only changes the visual state; the direction is reported on ACTION_UP,
                // after the indicator is reset. Other actions, such as moves, are consumed and
                // ignored.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    setState(d);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    setState(NavigationButton.Direction.NONE);
                    if (listener != null) {
                        listener.onDirectionSelected(d);
                    }
                }
                return true;
            }
        };
    }

    private void initView() {
        LayoutInflater.from(context).inflate(LayoutIds.layoutId15,this,true);
        indicatorView = (ImageView) findViewById(ViewIds.viewIdU);
        findViewById(ViewIds.viewIdB0).setOnTouchListener(
            createTouchListener(NavigationButton.Direction.LEFT));
        findViewById(ViewIds.viewIdLowerE1).setOnTouchListener(
            createTouchListener(NavigationButton.Direction.RIGHT));
        findViewById(ViewIds.viewIdLowerP1).setOnTouchListener(
            createTouchListener(NavigationButton.Direction.TOP));
        findViewById(ViewIds.viewIdV).setOnTouchListener(
            createTouchListener(NavigationButton.Direction.BOTTOM));

        // Draws the unpressed indicator, since all flags start false.
        updateBackground();
    }

    /** Update navigation button's background according to current state */
    private void updateBackground() {
        if (leftSelected) {
            indicatorView.setBackgroundResource(DrawableIds.drawableId2);
        } else if (rightSelected) {
            indicatorView.setBackgroundResource(DrawableIds.drawableId3);
        } else if (topSelected) {
            indicatorView.setBackgroundResource(DrawableIds.drawableId4);
        } else if (bottomSelected) {
            indicatorView.setBackgroundResource(DrawableIds.drawableId0);
        } else {
            indicatorView.setBackgroundResource(DrawableIds.drawableId1);
        }
    }

    /** the utility method to change state of the button specified by the parameter "d" */
    private void setState(Direction d) {
        // All flags are cleared first so that at most one is true, which makes the else-if order
        // in updateBackground irrelevant.
        leftSelected = false;
        rightSelected = false;
        topSelected = false;
        bottomSelected = false;

        switch(d) {
            case LEFT:
                leftSelected = true;
                break;
            case RIGHT:
                rightSelected = true;
                break;
            case TOP:
                topSelected = true;
                break;
            case BOTTOM:
                bottomSelected = true;
                break;
            default:
                break;
        }
        // Feedback is given only for a press, not for the reset to NONE on release.
        if (d != Direction.NONE) {
            ContextUtil.performClickFeedback(getContext());
        }
        updateBackground();
    }

    /** set click listener */
    public void setOnClickListener(OnDirectionSelectedListener listener) {
        this.listener = listener;
    }
}
