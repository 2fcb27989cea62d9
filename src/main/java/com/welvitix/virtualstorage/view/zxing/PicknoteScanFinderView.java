/*
 * Draws the scanner's overlay over the camera preview and keeps redrawing it so the laser line
 * moves. The frame rectangle is computed fresh on each draw from the view's size and the top
 * offset, so setters only need to invalidate. Points reach the list through
 * addPossibleResultPoint, which may be called off the main thread, and onDraw paints whatever
 * arrived since the last draw and then empties the list.
 */
package com.welvitix.virtualstorage.view.zxing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.google.zxing.ResultPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * The scanner's overlay: the frame to hold the code in, a laser line sweeping down it, and the
 * points that the decoder found in the last frames. Outside the frame the preview is dimmed.
 */
public class PicknoteScanFinderView extends View {
    /**
     * The delay between redraws, in milliseconds: about 50 redraws a second while the view is
     * shown.
     */
    private static final long FRAME_DELAY = 20L;
    /**
     * Both how far the laser line moves on each draw and the line's drawn height, in pixels.
     */
    private static final int LINE_STEP = 6;

    /**
     * One paint is shared by the dimming and the point dots; onDraw sets its colour before each
     * use.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Written by whatever thread reports points and read on the main thread in onDraw, so every
     * access locks on the list itself.
     */
    private final List<ResultPoint> mPossiblePoints = new ArrayList<>();
    private Drawable mFrame;
    private Drawable mLine;
    /**
     * Zero or less means the frame is centred vertically; see getFrameRect.
     */
    private int mFrameTopOffset;
    /**
     * The line's distance below the frame's top, advanced on each draw.
     */
    private int mLineTop;

    public PicknoteScanFinderView(Context context) {
        super(context);
    }

    public void setLaserFrameResId(int resId) {
        mFrame = ContextCompat.getDrawable(getContext(), resId);
        invalidate();
    }

    public void setLaserLineResId(int resId) {
        mLine = ContextCompat.getDrawable(getContext(), resId);
        invalidate();
    }

    public void setLaserFrameTopOffset(int offset) {
        mFrameTopOffset = offset;
        invalidate();
    }

    /** The frame: a centred square of two thirds of the shorter side, offset from the top. */
    public Rect getFrameRect() {
        // For a 1080 by 1920 view: side is 1080 * 2 / 3 = 720, left is (1080 - 720) / 2 = 180, and
        // with no offset top is (1920 - 720) / 2 = 600.
        int side = Math.min(getWidth(), getHeight()) * 2 / 3;
        int left = (getWidth() - side) / 2;
        int top = mFrameTopOffset > 0 ? mFrameTopOffset : (getHeight() - side) / 2;
        return new Rect(left, top, left + side, top + side);
    }

    public void addPossibleResultPoint(ResultPoint point) {
        synchronized (mPossiblePoints) {
            mPossiblePoints.add(point);
        }
        // postInvalidate rather than invalidate, since a caller may not be on the main thread.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Rect frame = getFrameRect();
        // The alpha byte 0x60 makes the black translucent, so the preview still shows through
        // around the frame.
        mPaint.setColor(0x60000000);
        // Four rectangles cover everything outside the frame: full-width bands above and below it,
        // then the left and right strips level with it.
        canvas.drawRect(0, 0, getWidth(), frame.top, mPaint);
        canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), mPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, mPaint);
        canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, mPaint);
        if (mFrame != null) {
            mFrame.setBounds(frame);
            mFrame.draw(canvas);
        }
        // The line wraps to the top once the next step would reach the frame's bottom. With a
        // frame 600 high the tops run 6, 12, ... 594, and 594 + 6 < 600 fails, so the next top is
        // 0.
        mLineTop = mLineTop + LINE_STEP < frame.height() ? mLineTop + LINE_STEP : 0;
        if (mLine != null) {
            mLine.setBounds(frame.left, frame.top + mLineTop, frame.right, frame.top + mLineTop + LINE_STEP);
            mLine.draw(canvas);
        }
        mPaint.setColor(Color.YELLOW);
        synchronized (mPossiblePoints) {
            for (ResultPoint point : mPossiblePoints) {
                // Point coordinates are taken as offsets from the frame's top-left corner.
                canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(), 6f, mPaint);
            }
            // Cleared after drawing, so each point shows for a single draw unless it is reported
            // again.
            mPossiblePoints.clear();
        }
        // Only the frame's area is invalidated, which is all the line and the dots change. Each
        // draw schedules the next, so the animation runs for as long as the view keeps drawing.
        postInvalidateDelayed(FRAME_DELAY, frame.left, frame.top, frame.right, frame.bottom);
    }
}
