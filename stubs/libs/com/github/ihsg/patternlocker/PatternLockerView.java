/*
 * Touch drives everything. Down clears the last drawing and calls onStart. Each point inside a
 * dot's circle adds that cell once and calls onChange with a copy of the list. Up calls onComplete
 * only when a cell was hit and schedules the clearing Runnable, which calls onClear after one
 * second unless a new touch cancels it. updateStatus only recolours, and the next down resets it.
 */
package com.github.ihsg.patternlocker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for PatternLocker's view (com.github.ihsg, not served): a 3x3 grid of cells that the
 * finger links. It reports the cells hit, in order, through OnPatternChangeListener, shows the
 * error state when told, and clears the drawing a moment after the finger lifts.
 */
public class PatternLockerView extends View {
    private static final long CLEAR_DELAY = 1000L;
    private static final int NORMAL = Color.parseColor("#BDBDBD");
    private static final int HIT = Color.parseColor("#1E88E5");
    private static final int ERROR = Color.parseColor("#E53935");

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Integer> mHitList = new ArrayList<>();
    private OnPatternChangeListener mListener;
    private boolean mError;
    private float mFingerX = -1;
    private float mFingerY = -1;

    public PatternLockerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStrokeWidth(8f);
    }

    public void setOnPatternChangedListener(OnPatternChangeListener listener) {
        mListener = listener;
    }

    public void updateStatus(boolean isError) {
        mError = isError;
        invalidate();
    }

    private float cellSize() {
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    private float centerX(int index) {
        return (index % 3 + 0.5f) * cellSize() + (getWidth() - 3 * cellSize()) / 2;
    }

    private float centerY(int index) {
        return (index / 3 + 0.5f) * cellSize() + (getHeight() - 3 * cellSize()) / 2;
    }

    /** The cell whose circle (a third of the cell wide each side) holds the point, or -1. */
    private int cellAt(float x, float y) {
        float radius = cellSize() / 3;
        for (int i = 0; i < 9; i++) {
            if (Math.hypot(x - centerX(i), y - centerY(i)) <= radius) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                removeCallbacks(mClear);
                mHitList.clear();
                mError = false;
                if (mListener != null) {
                    mListener.onStart(this);
                }
                hit(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                hit(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                hit(event.getX(), event.getY());
                mFingerX = -1;
                if (mListener != null && !mHitList.isEmpty()) {
                    mListener.onComplete(this, new ArrayList<>(mHitList));
                }
                postDelayed(mClear, CLEAR_DELAY);
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    private void hit(float x, float y) {
        mFingerX = x;
        mFingerY = y;
        int cell = cellAt(x, y);
        if (cell >= 0 && !mHitList.contains(cell)) {
            mHitList.add(cell);
            if (mListener != null) {
                mListener.onChange(this, new ArrayList<>(mHitList));
            }
        }
    }

    private final Runnable mClear = () -> {
        mHitList.clear();
        mError = false;
        invalidate();
        if (mListener != null) {
            mListener.onClear(this);
        }
    };

    @Override
    protected void onDraw(Canvas canvas) {
        int active = mError ? ERROR : HIT;
        mPaint.setColor(active);
        for (int i = 1; i < mHitList.size(); i++) {
            canvas.drawLine(centerX(mHitList.get(i - 1)), centerY(mHitList.get(i - 1)),
                    centerX(mHitList.get(i)), centerY(mHitList.get(i)), mPaint);
        }
        if (mFingerX >= 0 && !mHitList.isEmpty()) {
            int last = mHitList.get(mHitList.size() - 1);
            canvas.drawLine(centerX(last), centerY(last), mFingerX, mFingerY, mPaint);
        }
        for (int i = 0; i < 9; i++) {
            mPaint.setColor(mHitList.contains(i) ? active : NORMAL);
            canvas.drawCircle(centerX(i), centerY(i), cellSize() / 6, mPaint);
        }
    }
}
