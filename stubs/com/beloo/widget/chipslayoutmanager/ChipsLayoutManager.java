// Stand-in for ChipsLayoutManager (com.beloo.widget:ChipsLayoutManager, not served by the registry): lays
// the items out left to right in rows that wrap, each row holding at most maxViewsInRow items and, with a
// centring row strategy, centred horizontally.
package com.beloo.widget.chipslayoutmanager;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays out every item on each layout pass in rows that wrap, and scrolls them by an offset clamped
 * to the measured content height; unlike the library, where a VERTICAL orientation lays items out
 * in columns, this stub stores the orientation but always lays out horizontal rows, and
 * withLastRow has no effect.
 */
public class ChipsLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = 1;
    public static final int STRATEGY_DEFAULT = 1;
    public static final int STRATEGY_CENTER = 5;
    public static final int STRATEGY_CENTER_DENSE = 6;

    private int orientation = HORIZONTAL;
    private int rowStrategy = STRATEGY_DEFAULT;
    private int maxViewsInRow = Integer.MAX_VALUE;
    private boolean scrollingEnabled = true;
    private boolean withLastRow;
    private int scrollOffset;
    private int contentHeight;

    private ChipsLayoutManager() {
    }

    public static Builder newBuilder(Context context) {
        return new ChipsLayoutManager().new Builder();
    }

    public class Builder {
        private Builder() {
        }

        public Builder setOrientation(int orientation) {
            ChipsLayoutManager.this.orientation = orientation;
            return this;
        }

        public Builder setRowStrategy(int rowStrategy) {
            ChipsLayoutManager.this.rowStrategy = rowStrategy;
            return this;
        }

        public Builder setMaxViewsInRow(int maxViewsInRow) {
            ChipsLayoutManager.this.maxViewsInRow = maxViewsInRow;
            return this;
        }

        public Builder setScrollingEnabled(boolean scrollingEnabled) {
            ChipsLayoutManager.this.scrollingEnabled = scrollingEnabled;
            return this;
        }

        public Builder withLastRow(boolean withLastRow) {
            ChipsLayoutManager.this.withLastRow = withLastRow;
            return this;
        }

        public ChipsLayoutManager build() {
            return ChipsLayoutManager.this;
        }
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int top = getPaddingTop() - scrollOffset;
        List<View> row = new ArrayList<>();
        int rowWidth = 0;
        int rowHeight = 0;
        for (int i = 0; i < state.getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            int childWidth = getDecoratedMeasuredWidth(child);
            if (!row.isEmpty() && (rowWidth + childWidth > width || row.size() >= maxViewsInRow)) {
                layoutRow(row, rowWidth, width, top);
                top += rowHeight;
                row.clear();
                rowWidth = 0;
                rowHeight = 0;
            }
            row.add(child);
            rowWidth += childWidth;
            rowHeight = Math.max(rowHeight, getDecoratedMeasuredHeight(child));
        }
        layoutRow(row, rowWidth, width, top);
        contentHeight = top + rowHeight + scrollOffset - getPaddingTop();
    }

    private void layoutRow(List<View> row, int rowWidth, int width, int top) {
        boolean centred = rowStrategy == STRATEGY_CENTER || rowStrategy == STRATEGY_CENTER_DENSE;
        int left = getPaddingLeft() + (centred ? Math.max(0, (width - rowWidth) / 2) : 0);
        for (View child : row) {
            int childWidth = getDecoratedMeasuredWidth(child);
            layoutDecoratedWithMargins(child, left, top, left + childWidth, top + getDecoratedMeasuredHeight(child));
            left += childWidth;
        }
    }

    @Override
    public boolean canScrollVertically() {
        return scrollingEnabled;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int visible = getHeight() - getPaddingTop() - getPaddingBottom();
        int maxOffset = Math.max(0, contentHeight - visible);
        int consumed = Math.max(-scrollOffset, Math.min(dy, maxOffset - scrollOffset));
        scrollOffset += consumed;
        offsetChildrenVertical(-consumed);
        return consumed;
    }
}
