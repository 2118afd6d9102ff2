/*
 * Lays out a full-width header image (child 0) above the remaining children, placing them either
 * in a centred grid of up to three columns or in a single centred column. onMeasure picks the mode
 * from the aspect ratio, derives padding, column count, row count and square item sizes, and
 * stores them in fields. onLayout reads those fields back, so it places children with the figures
 * of the latest measure pass. Item sizes are kept within density-scaled bounds set by every
 * constructor.
 */
package com.zenrolio.foundation.android.userinteraction.drawer;

import app.lanvitec.LanviTecScrollTracker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class LanviTecDrawerPlusAppListView
extends ViewGroup {
    private ImageView header;
    private LanviTecScrollTracker listener;
    /**
     * useGrid, padding, columnCount and rowCount are written in onMeasure and read in onLayout,
     * keeping both passes in step.
     */
    private boolean useGrid;
    private int padding;
    private int columnCount;
    private int rowCount;
    private int maxItemSize;
    private int minItemSize;
    private final View.OnClickListener clickListener = new View.OnClickListener(){

        @Override
        public void onClick(View view) {
            LanviTecDrawerPlusAppListView.getAppClickListener(LanviTecDrawerPlusAppListView.this);
        }
    };

    public LanviTecDrawerPlusAppListView(Context context) {
        super(context);
        this.initDimensions();
    }

    public LanviTecDrawerPlusAppListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initDimensions();
    }

    public LanviTecDrawerPlusAppListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initDimensions();
    }

    public LanviTecDrawerPlusAppListView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        this.initDimensions();
    }

    private void initDimensions() {
        // Bounds are 120 and 80 density-independent pixels converted to pixels, e.g. 240 and 160
        // at density 2.0.
        this.maxItemSize = (int)(this.getContext().getResources().getDisplayMetrics().density * 120.0f);
        this.minItemSize = (int)(this.getContext().getResources().getDisplayMetrics().density * 80.0f);
    }

    /**
     * Tries 3 columns, then 2, taking the first whose cell, less padding on both sides, is
     * strictly larger than minItemSize; otherwise one column. Example: width 1080, padding 27, min
     * 160: inner width 1026, 1026/3 - 54 = 288 > 160, so 3 columns.
     */
    private void computeColumns(int availableSpace) {
        int availableWidth = availableSpace - this.padding * 2;
        for (int i = 3; i > 1; --i) {
            if (availableWidth / i - this.padding * 2 <= this.minItemSize) continue;
            this.columnCount = i;
            return;
        }
        this.columnCount = 1;
    }

    /**
     * Keeps a size within minItemSize and maxItemSize; e.g. 288 at density 2.0 becomes 240.
     */
    private int clampItemSize(int size) {
        if (size > this.maxItemSize) {
            size = this.maxItemSize;
        }
        if (size < this.minItemSize) {
            size = this.minItemSize;
        }
        return size;
    }

    /**
     * Grid mode when height over width is below 2: 1080x1920 gives 1.78 (grid), 1080x2400 gives
     * 2.22 (list). A zero height falls back to the parent's measured height.
     */
    private boolean shouldUseGrid(int width, int height) {
        float aspectRatio = (float)(height == 0 ? ((View)this.getParent()).getMeasuredHeight() : height) / (float)width;
        return aspectRatio < 2.0f;
    }

    /**
     * Ceiling division of the item count (children minus the header) by the columns: 7 items in 3
     * columns give 2 + 1 = 3 rows.
     */
    private int computeRowCount(int columnCount) {
        return (this.getChildCount() - 1) / columnCount + ((this.getChildCount() - 1) % columnCount > 0 ? 1 : 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no children there is no header to measure, so the default ViewGroup measurement is
        // used.
        if (this.getChildCount() == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
        this.header = (ImageView)this.getChildAt(0);
        // The header takes the full width, with an unspecified height.
        this.header.measure(View.MeasureSpec.makeMeasureSpec(widthSize, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        int height = this.header.getMeasuredHeight();
        this.useGrid = this.shouldUseGrid(widthSize, heightSize);
        // Padding is 2.5% of the width in grid mode and 5% in list mode: 27 or 54 px at width
        // 1080.
        float paddingFactor = this.useGrid ? 0.025f : 0.05f;
        this.padding = (int)(widthSize * paddingFactor);
        if (this.useGrid) {
            int itemWidth;
            this.computeColumns(widthSize);
            // Every grid cell gets the same exact square size: column width less padding on both
            // sides, clamped, e.g. 288 clamped to 240.
            int childSpec = View.MeasureSpec.makeMeasureSpec(this.clampItemSize((widthSize - this.padding * 2) / this.columnCount - this.padding * 2), View.MeasureSpec.EXACTLY);
            this.rowCount = this.computeRowCount(this.columnCount);
            for (int iRow = 0; iRow < this.rowCount; ++iRow) {
                itemWidth = 0;
                for (int iCol = 0; iCol < this.columnCount; ++iCol) {
                    int iChild = iRow * this.columnCount + iCol + 1;
                    // The last row may be partly filled; indices past the last child are skipped.
                    if (iChild > this.getChildCount() - 1) continue;
                    View child = this.getChildAt(iChild);
                    child.measure(childSpec, childSpec);
                    // itemWidth holds the tallest child in the row; each row adds it plus padding
                    // above and below.
                    itemWidth = Math.max(itemWidth, child.getMeasuredHeight());
                }
                height += itemWidth + this.padding * 2;
            }
        } else {
            int maxRows = 6;
            // A list item starts at the width less four paddings, capped at maxItemSize.
            int itemSize = Math.min(widthSize - this.padding * 2 - this.padding * 2, this.maxItemSize);
            int totalHeight = heightSize == 0 ? ((View)this.getParent()).getMeasuredHeight() : heightSize;
            int availableHeight = totalHeight == 0 ? heightSize - this.header.getMeasuredHeight() : totalHeight - this.header.getMeasuredHeight();
            // Only up to six rows count when checking fit; with no items rows is 0, so the product
            // below is 0 and the division by rows is never reached.
            int rows = Math.min(maxRows, this.getChildCount() - 1);
            if (availableHeight > 0 && (this.padding * 2 + itemSize) * rows > availableHeight) {
                // Shrinks items to share the available height, but not below 57% of the starting
                // size. Example: size 240, padding 54, 6 rows, 1200 px available: 348*6 = 2088 >
                // 1200; 1200/6 - 108 = 92 is below 0.57*240 = 136, so 136.
                itemSize = Math.min(Math.max(availableHeight / rows - this.padding * 2, (int)(itemSize * 0.57f)), this.maxItemSize);
            }
            int childSpec = View.MeasureSpec.makeMeasureSpec(itemSize, View.MeasureSpec.EXACTLY);
            for (int i = 1; i < this.getChildCount(); ++i) {
                View child = this.getChildAt(i);
                child.measure(childSpec, childSpec);
                height += child.getMeasuredHeight() + this.padding * 2;
            }
        }
        // Content height plus one trailing padding, never less than the offered height.
        this.setMeasuredDimension(widthSize, Math.max(height + this.padding, heightSize));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (this.getChildCount() == 0) {
            return;
        }
        int width = right - left;
        this.header.layout(0, 0, width, this.header.getMeasuredHeight());
        int h = this.header.getMeasuredHeight();
        if (this.useGrid) {
            int cellW = (width - this.padding * 2) / this.columnCount;
            for (int iRow = 0; iRow < this.rowCount; ++iRow) {
                int maxHeight = 0;
                for (int iCol = 0; iCol < this.columnCount; ++iCol) {
                    int iChild = iRow * this.columnCount + iCol + 1;
                    if (iChild > this.getChildCount() - 1) continue;
                    View child = this.getChildAt(iChild);
                    int childWidth = child.getMeasuredWidth();
                    int childHeight = child.getMeasuredHeight();
                    // Centres the child in its cell, offset by the outer padding; every child in a
                    // row shares the same top.
                    int x = iCol * cellW + (cellW - childWidth) / 2 + this.padding;
                    int y = this.padding + h;
                    child.layout(x, y, x + childWidth, y + childHeight);
                    maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
                }
                // Advances by the tallest child plus two paddings, matching the height summed in
                // onMeasure.
                h += maxHeight + this.padding * 2;
            }
        } else {
            for (int i = 1; i < this.getChildCount(); ++i) {
                View child = this.getChildAt(i);
                int childWidth = child.getMeasuredWidth();
                int childHeight = child.getMeasuredHeight();
                // Centres the child horizontally within the width left after padding on both
                // sides.
                int x = (width - this.padding * 2 - childWidth) / 2;
                int y = h;
                child.layout(x + this.padding, y + this.padding, x + this.padding + childWidth, y + this.padding + childHeight);
                h += childHeight + this.padding * 2;
            }
        }
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // Children added without their own parameters fill the width and wrap their content's
        // height.
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new ViewGroup.LayoutParams(this.getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new ViewGroup.LayoutParams(p);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Forwards only changes of this view's direct parent, and only when a tracker is set.
        if (this.listener != null && changedView == this.getParent()) {
            this.listener.onVisibilityChanged(visibility);
        }
    }

    public void setAppClickListener(AppClickListener appClickListener) {
    }

    static AppClickListener getAppClickListener(LanviTecDrawerPlusAppListView view) {
        return null;
    }

    public static interface AppClickListener {
    }
}
