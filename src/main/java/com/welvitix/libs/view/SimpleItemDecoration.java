/*
 * Adds the same fixed margins around every row and, when built with a colour, fills those margins
 * with it. getItemOffsets reserves the space, and onDraw, which runs beneath the rows, paints it
 * as one rectangle per side.
 */
package com.welvitix.libs.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spaces each row of a list by the given pixels above, below, left and right, painted in the
 * given colour (none: the list's background shows).
 */
public class SimpleItemDecoration extends RecyclerView.ItemDecoration {
    private final int mTop;
    private final int mBottom;
    private final int mLeft;
    private final int mRight;
    /**
     * This is null when no colour was given, and onDraw then draws nothing.
     */
    private final Paint mPaint;

    public SimpleItemDecoration(int top, int bottom, int left, int right) {
        this(top, bottom, left, right, 0, false);
    }

    public SimpleItemDecoration(int top, int bottom, int left, int right, int color) {
        this(top, bottom, left, right, color, true);
    }

    private SimpleItemDecoration(int top, int bottom, int left, int right, int color, boolean painted) {
        mTop = top;
        mBottom = bottom;
        mLeft = left;
        mRight = right;
        // The colour constructor always paints, even with 0, which is fully transparent and so
        // draws nothing visible.
        mPaint = painted ? new Paint() : null;
        if (painted) {
            mPaint.setColor(color);
        }
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The margins of neighbouring rows add up: with top 4 and bottom 4, two rows sit 8 px
        // apart.
        outRect.set(mLeft, mTop, mRight, mBottom);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (mPaint == null) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The top and bottom bands span the width plus both side margins, so the corners are
            // filled; the side bands cover only the row's height, so nothing is painted twice.
            c.drawRect(child.getLeft() - mLeft, child.getTop() - mTop, child.getRight() + mRight, child.getTop(), mPaint);
            c.drawRect(child.getLeft() - mLeft, child.getBottom(), child.getRight() + mRight, child.getBottom() + mBottom, mPaint);
            c.drawRect(child.getLeft() - mLeft, child.getTop(), child.getLeft(), child.getBottom(), mPaint);
            c.drawRect(child.getRight(), child.getTop(), child.getRight() + mRight, child.getBottom(), mPaint);
        }
    }
}
