/*
 * Draws the pinned header by hand after the list's own drawing. Each frame it finds the group of
 * the first visible row, gets that group's header view from the adapter, measures and lays it out
 * to the list's width, and paints it over the top rows.
 */
package com.welvitix.libs.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * An expandable list whose top group's header stays pinned at the top while its children scroll
 * under it; the next group's header pushes it up.
 */
public class PinnedHeaderExpandableListView extends ExpandableListView {
    /**
     * This is the header view last drawn, and it is passed back to the adapter as the view to
     * reuse.
     */
    private View mHeader;
    private int mHeaderGroup = -1;

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        ExpandableListAdapter adapter = getExpandableListAdapter();
        long position = getExpandableListPosition(getFirstVisiblePosition());
        int group = getPackedPositionGroup(position);
        // Nothing is pinned when the top row is itself a group header, since the real header
        // already shows there.
        if (adapter == null || getChildCount() == 0 || group < 0
                || getPackedPositionType(position) != PACKED_POSITION_TYPE_CHILD) {
            return;
        }
        // A new header view is fetched only when the top group changes, so scrolling within one
        // group reuses the same view.
        if (group != mHeaderGroup || mHeader == null) {
            mHeader = adapter.getGroupView(group, true, mHeader, this);
            mHeaderGroup = group;
        }
        mHeader.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mHeader.layout(0, 0, getWidth(), mHeader.getMeasuredHeight());
        int offset = 0;
        // This is the next group's header as an index among the visible children; at 0 or below,
        // or at the child count or beyond, it is off screen and no push applies.
        int nextGroupPosition = getFlatListPosition(getPackedPositionForGroup(group + 1)) - getFirstVisiblePosition();
        if (nextGroupPosition > 0 && nextGroupPosition < getChildCount()) {
            // A 60 px header with the next header's top at 40 gives an offset of -20, which slides
            // the pinned header up by 20.
            offset = Math.min(0, getChildAt(nextGroupPosition).getTop() - mHeader.getMeasuredHeight());
        }
        canvas.save();
        canvas.translate(0, offset);
        mHeader.draw(canvas);
        canvas.restore();
    }
}
