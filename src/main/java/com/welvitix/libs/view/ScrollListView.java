package com.welvitix.libs.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView inside a scrolling parent: it is as tall as all its rows. inOnMeasure tells the
 * adapter that the rows asked for are only measured.
 */
public class ScrollListView extends ListView {
    public boolean inOnMeasure;

    public ScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        inOnMeasure = true;
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
        inOnMeasure = false;
    }
}
