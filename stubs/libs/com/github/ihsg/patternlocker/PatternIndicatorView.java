/*
 * Each updateState copies the hit list and redraws nine dots sized from the smaller side; hit dots
 * turn red when isError and blue otherwise.
 */
package com.github.ihsg.patternlocker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for PatternLocker's indicator (com.github.ihsg, not served): a small 3x3 grid that
 * shows the cells of a drawing, in the error colour when told.
 */
public class PatternIndicatorView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Integer> mHitList = new ArrayList<>();
    private boolean mError;

    public PatternIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void updateState(List<Integer> hitIndexList, boolean isError) {
        mHitList.clear();
        if (hitIndexList != null) {
            mHitList.addAll(hitIndexList);
        }
        mError = isError;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = Math.min(getWidth(), getHeight()) / 3f;
        for (int i = 0; i < 9; i++) {
            boolean hit = mHitList.contains(i);
            mPaint.setColor(!hit ? Color.parseColor("#BDBDBD") : mError ? Color.parseColor("#E53935") : Color.parseColor("#1E88E5"));
            canvas.drawCircle((i % 3 + 0.5f) * cell, (i / 3 + 0.5f) * cell, cell / 4, mPaint);
        }
    }
}
