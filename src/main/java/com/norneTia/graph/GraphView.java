/*
 * A drawing surface for three function texts. setFunctions builds a GraphRenderer and sizes it at
 * once if the view is already laid out; otherwise onSizeChanged sizes it later. Touch either moves
 * the trace marker or pans by the drag distance kept in lastX and lastY, and each surface callback
 * asks the renderer to redraw. zoom, resetView and setTracing call the renderer without a null
 * check, so setFunctions must run first.
 */
package com.norneTia.graph;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import chart.GraphRenderer;

/**
 * The graph surface: draws through GraphRenderer, whose ViewTransform holds the visible range.
 * A drag pans the graph; in trace mode a touch moves the marker to the touched x instead.
 */
public class GraphView extends SurfaceView implements SurfaceHolder.Callback {

    private GraphRenderer renderer;
    private boolean tracing;
    private float lastX, lastY;

    public GraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setFunctions(String fx, String gx, String hx, double gridSpacing, float x0, float y0) {
        renderer = new GraphRenderer(getHolder(), fx, gx, hx, gridSpacing, x0, y0, getContext());
        // Sizing happens only when both sides are positive, because before the first layout the
        // view reports 0 and onSizeChanged does the sizing then.
        if (getWidth() > 0 && getHeight() > 0) {
            renderer.resize(getWidth(), getHeight());
        }
    }

    public void zoom(float factor) {
        renderer.zoomCenter(factor);
    }

    public void resetView() {
        renderer.initViewport();
    }

    public void setTracing(boolean tracing) {
        this.tracing = tracing;
        renderer.setShowMarker(tracing);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // renderer stays null until setFunctions runs; a size change before that is picked up by
        // the check in setFunctions.
        if (renderer != null && w > 0 && h > 0) {
            renderer.resize(w, h);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            if (tracing) {
                renderer.moveCursor(event.getX());
            } else if (action == MotionEvent.ACTION_MOVE) {
                renderer.pan(event.getX() - lastX, event.getY() - lastY);
            }
            // The point is also kept on DOWN, so the first MOVE pans by the distance from the
            // touch-down point and not from the last gesture's end.
            lastX = event.getX();
            lastY = event.getY();
        }
        // Returning true claims the gesture, so the MOVE events after a DOWN keep coming here.
        return true;
    }

    // The surface exists only from here on: draw what the renderer holds.
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        redraw();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        redraw();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    private void redraw() {
        if (renderer != null) {
            renderer.redraw();
        }
    }
}
