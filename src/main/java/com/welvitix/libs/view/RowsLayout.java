/*
 * Stacks one row per adapter item in a single vertical column, with a divider drawable between
 * rows. onMeasure asks the adapter for a fresh view per position (no convertView), measures it,
 * and sums the row heights plus padding plus (count-1) divider heights. It also saves the width
 * spec and height size for onLayout. onLayout detaches all children and again builds, measures,
 * adds and positions new views. dispatchDraw paints a divider below each child before drawing the
 * children, and setAdapter triggers a new pass.
 */
package com.welvitix.libs.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.welvitix.libs.R;

/**
 * 按适配器逐行排列子视图并绘制行分隔线的布局
 */
public class RowsLayout extends ViewGroup {

    /** 行分隔线 */
    private Drawable mDivider;

    /** 行分隔线高度 */
    private int mDividerHeight;

    private boolean mDividerIsOpaque;

    /**
     * Padding snapshot taken in onMeasure and read by measureScrapChild and onLayout.
     */
    Rect mRowsPadding = new Rect();

    private ListAdapter mAdapter;

    public RowsLayout(Context context) {
        this(context, null);
    }

    public RowsLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * RowsLayout初始化
     */
    public RowsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RowsLayout, defStyleAttr, 0);
        Drawable d = a.getDrawable(R.styleable.RowsLayout_rows_divider);
        if(d != null) {
            setDivider(d);
        }
        // A zero height from the attributes is ignored, keeping the divider drawable's intrinsic
        // height. Because the divider is read first, a non-zero attribute height overrides it.
        if(a.hasValueOrEmpty(R.styleable.RowsLayout_rows_divider_height)) {
            final int dividerHeight = a.getDimensionPixelSize(R.styleable.RowsLayout_rows_divider_height, 0);
            if(dividerHeight != 0) {
                setDividerHeight(dividerHeight);
            }
        }

        a.recycle();
    }

    /**
     * 设置行分隔线高度
     */
    public void setDividerHeight(int dividerHeight) {
        mDividerHeight = dividerHeight;

        requestLayout();
        invalidate();
    }

    /**
     * 设置行分隔线
     */
    private void setDivider(Drawable divider) {
        if (divider != null) {
            // The drawable's intrinsic height becomes the row gap until setDividerHeight replaces
            // it.
            mDividerHeight = divider.getIntrinsicHeight();
        } else {
            mDividerHeight = 0;
        }
        mDivider = divider;
        mDividerIsOpaque = divider == null || divider.getOpacity() == PixelFormat.OPAQUE;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        mRowsPadding.left = getPaddingLeft();
        mRowsPadding.right = getPaddingRight();
        mRowsPadding.top = getPaddingTop();
        mRowsPadding.bottom = getPaddingBottom();

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // With padding 8 top and bottom, three rows of 40 and divider 2, the result is 16+120+2*2
        // = 140.
        int resultHeight = mRowsPadding.top + mRowsPadding.bottom;

        // Reads the adapter field that setAdapter assigns; the count is kept so onLayout builds
        // the same number of rows.
        mItemCount = adapter == null ? 0 : adapter.getCount();
        if(mItemCount > 0) {
            for(int i = 0;i < mItemCount;i++) {
                View view = obtainView(i);
                if(view != null) {
                    measureScrapChild(view, widthMeasureSpec, heightSize);
                    resultHeight += view.getMeasuredHeight();
                }
            }
            resultHeight += mDividerHeight * (mItemCount - 1);
        }

        mWidthSpec = widthMeasureSpec;
        mHeightSize = heightSize;

        // Height is the content sum whatever the height spec's mode; width is the spec's size.
        setMeasuredDimension(widthSize, resultHeight);
    }

    private int mWidthSpec, mHeightSize;

    private void measureScrapChild(View child, int widthMeasureSpec, int hint) {
        LayoutParams p = child.getLayoutParams();
        if(p == null) {
            p = new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            child.setLayoutParams(p);
        }
        // Row width comes from the parent spec less horizontal padding, so a MATCH_PARENT row
        // fills the padded width.
        int childWidthSpec = getChildMeasureSpec(widthMeasureSpec,
                mRowsPadding.left + mRowsPadding.right, p.width);
        int childHeightSpec;
        // Without a positive height hint the row is measured unspecified, so WRAP_CONTENT rows
        // take their natural height.
        if(hint > 0) {
            childHeightSpec = getChildMeasureSpec(hint, 0,
                    p.height);
        } else {
            childHeightSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    0, p.height);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    private View obtainView(int position) {
        View view = null;
        if(adapter != null) {
            // With no convertView, each call returns whatever view the adapter builds anew for
            // that position.
            view = adapter.getView(position, null, this);
        }

        return view;
    }

    private int mItemCount;

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are detached and rebuilt from the adapter on every pass.
        detachAllViewsFromParent();
        {
            int top = mRowsPadding.top;
            final int left = mRowsPadding.left;
            for(int i = 0;i < mItemCount;i++) {
                View view = obtainView(i);
                if(view != null) {
                    LayoutParams p = view.getLayoutParams();
                    if(p == null) {
                        p = new LayoutParams(
                                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    }
                    measureScrapChild(view, mWidthSpec, mHeightSize);
                    addViewInLayout(view, i, p);
                    int width = view.getMeasuredWidth();
                    int height = view.getMeasuredHeight();
                    // Rows are placed at the left padding with their measured sizes. top advances
                    // by height plus divider, leaving the gap that dispatchDraw fills.
                    view.layout(left, top, width + left, height + top);
                    top += height + mDividerHeight;
                }
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int count = getChildCount();
        if(count > 0 && mDivider != null) {
            View v;
            Rect bounds = new Rect();
            bounds.left = 0;
            bounds.right = getMeasuredWidth();
            for (int i = 0; i < count; i++) {
                v = getChildAt(i);
                // Each divider spans the full measured width from the child's bottom, and one is
                // drawn under the last row too. Children are drawn afterwards, so they paint over
                // any overlap.
                bounds.top = v.getBottom();
                bounds.bottom = bounds.top + mDividerHeight;
                mDivider.setBounds(bounds);
                mDivider.draw(canvas);
            }
        }

        super.dispatchDraw(canvas);
    }

    public void setAdapter(ListAdapter adapter) {
        // A layout pass is requested so onMeasure rebuilds the rows from the new adapter.
        this.adapter = adapter;

        requestLayout();
        invalidate();
    }

    private ListAdapter adapter;
}
