/*
 * A signature-style drawing panel. Each touch gesture becomes a Path of quadratic segments.
 * Finished strokes go into a history list together with their paint, and are baked into an
 * offscreen cache bitmap through the cache canvas. onDraw shows centered tip text until something
 * is drawn; after that it shows the cache with the live stroke on top. undo() clears the cache and
 * replays the baseline bitmap and the remaining strokes, and saveToFile writes the cache as PNG.
 * ACTION_UP and undo rely on the cache canvas that onSizeChanged or setDefaultBitmap creates.
 */
package com.welvitix.libs.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.welvitix.libs.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DrawPanelView extends View {
    private static final String TAG = "DrawPanel";

    /**
     * Pairs a finished stroke with the Paint it was drawn with. The setters build a new Paint
     * rather than changing the old one, so replays in undo and reattach keep each stroke's own
     * width and color.
     */
    private static class PathPaint {
        Path path;
        Paint paint;

        public PathPaint(Path path, Paint paint) {
            this.path = path;
            this.paint = paint;
        }
    }

    /**
     * onKeyDown fires at each ACTION_DOWN before a new path starts, and onKeyUp fires at each
     * ACTION_UP before the stroke is stored.
     */
    public interface OnTouchListener {
        void onKeyDown();
        void onKeyUp();
    }

    DrawPanelView.OnTouchListener mOnTouchListener = null;

    /**
     * Last accepted touch point; the next quadTo uses it as the control point.
     */
    private float mStartX;
    private float mStartY;

    private final List<PathPaint> mDrawHistory = new ArrayList<>();
    private Path mDrawPath = null;

    /**
     * True once a stroke has moved or a default bitmap is set, and recomputed by undo and
     * reattach. It selects tip or cache in onDraw and gates undo and saveToFile.
     */
    private boolean isDrawed = false;

    private float mPaintWidth = 8;
    private int mPaintColor = Color.BLACK;

    private Paint mGesturePaint;

    private String mTipString = "请在此区域签字";
    private int mTipSize = 50;
    /**
     * Resolved against the drawable state only once, when createTipPaint runs in the constructor.
     */
    private ColorStateList mTipColor = ColorStateList.valueOf(TIP_TEXT_DEF_COLOR);
    private static int TIP_TEXT_DEF_COLOR = Color.LTGRAY;
    private Paint mTipPaint;

    private int mBackgroundColor = Color.WHITE;

    public DrawPanelView(Context context) {
        this(context, null);
    }

    public DrawPanelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawPanelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DrawPanelView);

        String tipStr = a.getString(R.styleable.DrawPanelView_panel_tipText);
        if(!TextUtils.isEmpty(tipStr)) {
            mTipString = tipStr;
        }
        mTipSize = a.getDimensionPixelSize(R.styleable.DrawPanelView_panel_tipTextSize, mTipSize);
        ColorStateList tipColor = a.getColorStateList(R.styleable.DrawPanelView_panel_tipTextColor);
        if(tipColor != null) {
            mTipColor = tipColor;
        }

        a.recycle();
        init();
    }

    /**
     * Only strokes started after this call use the new width; strokes already in the history keep
     * their old Paint.
     */
    public void setPaintWidth(float paintWidth) {
        this.mPaintWidth = paintWidth;
        createGesturePaint();
    }

    public void setPaintColor(int paintColor) {
        this.mPaintColor = paintColor;
        createGesturePaint();
    }

    public void setOnTouchListener(OnTouchListener l) {
        this.mOnTouchListener = l;
    }

    /**
     * Keeps a copy as the undo baseline and a mutable ARGB_8888 copy as the cache, which the cache
     * canvas then draws on. If this runs before the first size change, onSizeChanged keeps this
     * cache at the bitmap's own size. Marking it drawn makes onDraw show the bitmap instead of the
     * tip.
     */
    public void setDefaultBitmap(Bitmap src) {
        Log.i(TAG, "setDefaultBitmap: ");
        mDefaultBitmap = src.copy(Bitmap.Config.ARGB_8888, false);
        mCacheBitmap = mDefaultBitmap.copy(Bitmap.Config.ARGB_8888, true);
        mCacheCanvas = new Canvas(mCacheBitmap);
        isDrawed = true;
    }

    private void init() {
        createGesturePaint();
        createTipPaint();
        mDrawHistory.clear();
    }

    private void createTipPaint() {
        mTipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The fallback color applies when the state list has no entry for the current drawable
        // state.
        mTipPaint.setColor(mTipColor.getColorForState(getDrawableState(), TIP_TEXT_DEF_COLOR));
        mTipPaint.setStyle(Paint.Style.STROKE);
        mTipPaint.setTextSize(mTipSize);
    }

    /**
     * 创建画笔
     */
    private void createGesturePaint() {
        mGesturePaint = new Paint();
        mGesturePaint.setColor(mPaintColor);
        mGesturePaint.setAntiAlias(true);
        mGesturePaint.setDither(true);
        mGesturePaint.setStrokeCap(Paint.Cap.ROUND);
        mGesturePaint.setStrokeJoin(Paint.Join.ROUND);
        mGesturePaint.setStyle(Paint.Style.STROKE);
        mGesturePaint.setStrokeWidth(mPaintWidth);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attached again at the same size, onSizeChanged does not run: the cache that detaching
        // released is made again here, with the strokes still in the history.
        if (mCacheBitmap == null && getWidth() > 0 && getHeight() > 0) {
            onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
            for (PathPaint pp : mDrawHistory) {
                mCacheCanvas.drawPath(pp.path, pp.paint);
            }
            isDrawed = mDrawHistory.size() > 0;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(mDefaultBitmap != null) {
            mDefaultBitmap.recycle();
            mDefaultBitmap = null;
        }
        if(mCacheBitmap != null) {
            mCacheBitmap.recycle();
            mCacheBitmap = null;
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        Log.i(TAG, "onSizeChanged: " + (mCacheBitmap == null));
        super.onSizeChanged(w, h, oldw, oldh);

        // An existing cache, such as one from setDefaultBitmap, is kept at its own size and only a
        // missing one is created at w×h. The canvas is rewrapped either way.
        if(mCacheBitmap == null) {
            mCacheBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        }

        mCacheCanvas = new Canvas(mCacheBitmap);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if(!hasDrawed()) {
            drawTipString(canvas);
        } else {
            // The cache holds all finished strokes, and the in-progress path is painted over it so
            // a stroke shows before ACTION_UP bakes it in.
            canvas.drawBitmap(mCacheBitmap, 0, 0, mGesturePaint);
            if (mDrawPath != null) {
                canvas.drawPath(mDrawPath, mGesturePaint);
            }
        }

    }

    private void drawTipString(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();

        Paint.FontMetricsInt fm = mTipPaint.getFontMetricsInt();

        mTipPaint.setTextAlign(Paint.Align.CENTER);
        int x = width >> 1;
        // fm.top is negative and fm.bottom positive, which places the glyph box's middle at the
        // view's middle. For height 200, top -46 and bottom 12, y = (200-12+46)>>1 = 117, so the
        // text spans 71 to 129 around center 100.
        int y = ((height - fm.bottom - fm.top) >> 1);
        canvas.drawText(mTipString, x, y, mTipPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int action = event.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                if (mOnTouchListener != null) {
                    mOnTouchListener.onKeyDown();
                }
                mDrawPath = new Path();
                mStartX = event.getX();
                mStartY = event.getY();
                mDrawPath.moveTo(mStartX, mStartY);
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                float x = event.getX();
                float y = event.getY();
                // Moves under 3 px on both axes are ignored without updating the start point, so
                // small moves add up until one passes the threshold. Each segment ends at the
                // midpoint, which smooths corners; from (10,10) a move to (20,14) adds
                // quadTo(10,10,15,12).
                if (Math.abs(mStartX - x) >= 3 || Math.abs(mStartY - y) >= 3) {
                    mDrawPath.quadTo(mStartX, mStartY, (x + mStartX) / 2,
                            (y + mStartY) / 2);
                    mStartX = x;
                    mStartY = y;
                    isDrawed = true;
                    invalidate();
                }
            }
            break;
            case MotionEvent.ACTION_UP: {
                if (mOnTouchListener != null) {
                    mOnTouchListener.onKeyUp();
                }
                // The stroke is recorded with the current paint and drawn into the cache, then the
                // live path is dropped so onDraw shows only the cache.
                mDrawHistory.add(new PathPaint(mDrawPath, mGesturePaint));
                mCacheCanvas.drawPath(mDrawPath, mGesturePaint);
                mDrawPath = null;
            }
            break;
            default:
                break;
        }
        // Consuming every event, including DOWN, keeps MOVE and UP coming to this view.
        return true;
    }

    /**
     * 撤销到上一条
     */
    public void undo() {
        if (!isDrawed) return;
        // The cache is rebuilt from scratch. The last stroke is removed, or, once no strokes
        // remain, the baseline bitmap is dropped; then the baseline and the remaining strokes are
        // redrawn. With a baseline and two strokes, the third undo leaves nothing and the tip
        // shows again.
        mCacheCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        if (mDrawHistory.size() >= 1) {
            mDrawHistory.remove(mDrawHistory.size() - 1);
        } else if(mDefaultBitmap != null) {
            mDefaultBitmap.recycle();
            mDefaultBitmap = null;
        }

        if(mDefaultBitmap != null) {
            mCacheCanvas.drawBitmap(mDefaultBitmap, 0, 0, mGesturePaint);
        }

        if(mDrawHistory.size() >= 1) {
            for(PathPaint pp : mDrawHistory) {
                mCacheCanvas.drawPath(pp.path, pp.paint);
            }
        }
        isDrawed = mDrawHistory.size() > 0 || mDefaultBitmap != null;
        invalidate();
    }

    public void clear() {
        // Before any cache canvas exists this does nothing, not even reset the drawn flag.
        if (mCacheCanvas != null) {
            isDrawed = false;
            if(mDrawHistory != null) mDrawHistory.clear();
            if(mDefaultBitmap != null) {
                mDefaultBitmap.recycle();
                mDefaultBitmap = null;
            }
            mCacheCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            invalidate();
        }
    }

    private Canvas mCacheCanvas;
    private Bitmap mCacheBitmap;
    private Bitmap mDefaultBitmap;

    public final boolean hasDrawed() {
        return isDrawed;
    }

    /**
     * 获取图片保存到指定文件中
     *
     * @param filePath 文件保存路径
     * @return 保存成功返回1，无法打开文件返回2，写入失败返回3，无内容或路径为空返回-1
     */
    public int saveToFile(String filePath) {

        Bitmap bitmap = mCacheBitmap;
        // Returns -1 when nothing is drawn, there is no cache, or the path is empty. Otherwise it
        // returns 1 on success, 2 if the file can't be opened and 3 on a write error. The PNG
        // keeps the cache's transparent background.
        if (!hasDrawed() || bitmap == null || TextUtils.isEmpty(filePath)) {
            return -1;
        }
        final File des = new File(filePath);
        File parent = des.getParentFile();
        // Missing parent directories are created so that opening the stream does not fail on them.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try {
            FileOutputStream fos = new FileOutputStream(des);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            return 1;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return 2;
        } catch (IOException e) {
            e.printStackTrace();
            return 3;
        }
    }

}
