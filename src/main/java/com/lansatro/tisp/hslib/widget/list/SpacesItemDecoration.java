/*
 * Adds fixed spacing around RecyclerView items. getItemOffsets reads the item's adapter position,
 * the item count and the span count of a GridLayoutManager (1 for any other manager). From these
 * it chooses top and bottom gaps for vertical or both-way types and left gaps for horizontal or
 * both-way types, so spacing falls only between columns.
 */
package com.lansatro.tisp.hslib.widget.list;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView 条目间距
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    public enum RecyclerViewDiverType {
        HORIZONTAL, VERTICAL, DOUBLE
    }

    private int space;
    /**
     * VERTICAL sets only top and bottom gaps, HORIZONTAL only left gaps, and DOUBLE sets both.
     */
    private RecyclerViewDiverType type = RecyclerViewDiverType.VERTICAL;
    private boolean includeTop;
    private boolean includeBottom;

    public SpacesItemDecoration(int space) {
        this.space = space;
    }

    /**
     * @param includeTop    第一行上方也留间距
     * @param includeBottom 最后一行下方也留间距
     */
    public void setMyType(RecyclerViewDiverType type, boolean includeTop, boolean includeBottom) {
        this.type = type;
        this.includeTop = includeTop;
        this.includeBottom = includeBottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The adapter position decides row and column, so spacing follows data order.
        int position = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        int spanCount = parent.getLayoutManager() instanceof GridLayoutManager
                ? ((GridLayoutManager) parent.getLayoutManager()).getSpanCount() : 1;
        if (type != RecyclerViewDiverType.HORIZONTAL) {
            // Items after the first row always get top space; the first row (positions below
            // spanCount) gets it only when includeTop is set.
            outRect.top = (position < spanCount && includeTop) || position >= spanCount ? space : 0;
            // The last spanCount positions count as the last row; with 10 items and 3 columns
            // positions 7, 8 and 9 get bottom space.
            outRect.bottom = includeBottom && position >= count - spanCount ? space : 0;
        }
        if (type != RecyclerViewDiverType.VERTICAL) {
            // The first column gets no left gap, so with 3 columns positions 0, 3 and 6 sit flush
            // and the rest are indented by space.
            outRect.left = position % spanCount == 0 ? 0 : space;
        }
    }
}
