/*
 * Reads the theme's listDivider drawable once. For each RecyclerView row it reserves the
 * drawable's intrinsic height beneath the row and paints the divider in that gap, across the
 * list's width inside its left and right padding.
 */
package com.welbelia.lunasolcal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws the theme's list divider below each row.
 */
class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Drawable mDivider;

    DividerItemDecoration(Context context) {
        TypedArray a = context.obtainStyledAttributes(new int[] { android.R.attr.listDivider });
        mDivider = a.getDrawable(0);
        // A TypedArray must be recycled once its value has been read.
        a.recycle();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the bottom offset is set; a divider 1 px high adds 1 px under every row.
        outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Starts below the child's bottom margin so the divider lands in the gap reserved by
            // getItemOffsets.
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            mDivider.setBounds(left, top, right, top + mDivider.getIntrinsicHeight());
            mDivider.draw(c);
        }
    }
}
