/*
 * Reserves space under each list row and paints the divider drawable into that space.
 * getItemOffsets sets each row's bottom inset to the divider's intrinsic height. onDraw paints the
 * divider across the parent's width, inside its padding, in that inset. Both go through
 * hasDivider, so the space and the painted divider always belong to the same rows. A null divider
 * disables both.
 */
package com.telvevel.logocore.utils;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws the divider between the rows of a vertical list; skipLast leaves none under the last row.
 */
public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;
    private final boolean skipLast;

    public ItemSpacingDecoration(Drawable divider, boolean skipLast) {
        this.divider = divider;
        this.skipLast = skipLast;
    }

    /**
     * A row gets a divider unless it has no adapter position, such as a view being removed, or
     * skipLast is set and it is the adapter's last item. With no adapter the count is 0.
     */
    private boolean hasDivider(View view, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter() != null ? parent.getAdapter().getItemCount() : 0;
        return position != RecyclerView.NO_POSITION && !(skipLast && position == count - 1);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (divider != null && hasDivider(view, parent)) {
            outRect.bottom = divider.getIntrinsicHeight();
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(child, parent)) {
                continue;
            }
            // The divider starts below the child's bottom margin, because RecyclerView places the
            // decoration inset outside the margins.
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            divider.setBounds(left, top, right, top + divider.getIntrinsicHeight());
            divider.draw(canvas);
        }
    }
}
