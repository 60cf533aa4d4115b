/*
 * Computes each grid cell's insets from its column so that all columns end up the same width.
 */
package com.telvevel.logocore.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gaps of spacingDp between grid cells; includeEdge adds the same gap around the grid.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacingDp;
    private final boolean includeEdge;

    public SpacingItemDecoration(int spacingDp, boolean includeEdge) {
        this.spacingDp = spacingDp;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The spacing is converted from dp on every call. A layout manager that is not a grid
        // counts as one span.
        int spacing = (int) ViewUtils.dpToPx(spacingDp, parent.getContext());
        int spanCount = parent.getLayoutManager() instanceof GridLayoutManager
                ? ((GridLayoutManager) parent.getLayoutManager()).getSpanCount() : 1;
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // Assumes each item takes one span. With spacing 12 and 3 spans, includeEdge gives
        // left/right of 12/4, 8/8 and 4/12, so every gap, edges included, is 12. Without
        // includeEdge they are 0/8, 4/4 and 8/0: inner gaps are 12 and the edges 0.
        int column = position % spanCount;
        if (includeEdge) {
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            // With includeEdge only the first row gets top space and every row gets bottom space.
            // Without it, every row but the first gets top space.
            outRect.top = position < spanCount ? spacing : 0;
            outRect.bottom = spacing;
        } else {
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            outRect.top = position >= spanCount ? spacing : 0;
        }
    }
}
