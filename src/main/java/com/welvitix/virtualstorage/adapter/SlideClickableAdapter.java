/*
 * On attach, adds a touch listener to the RecyclerView that takes horizontal drags away from list
 * scrolling. Each such drag becomes a scrollX of the touched row's itemView, clamped to 0 through
 * getHorizontalRange. SlideListener remembers, across events, the row being touched and the row
 * left open. onViewRecycled resets the scroll so a reused holder shows no leftover offset.
 */
package com.welvitix.virtualstorage.adapter;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welvitix.libs.adapter.BaseClickableAdapter;
import com.welvitix.libs.adapter.ClickRecyclerViewAdapter;

/**
 * A clickable adapter whose rows slide left by hand to show what lies right of them, as far as
 * getHorizontalRange allows (0: the row does not slide). Let go past half the range, a row stays
 * open; a touch on another row closes it.
 */
public abstract class SlideClickableAdapter<T, VH extends ClickRecyclerViewAdapter.ViewHolder> extends BaseClickableAdapter<T, VH> {

    public SlideClickableAdapter(Context context) {
        super(context);
    }

    /** How far, in pixels, the row may slide left. */
    public abstract int getHorizontalRange(RecyclerView.ViewHolder holder);

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        recyclerView.addOnItemTouchListener(new SlideListener(recyclerView));
    }

    @Override
    public void onViewRecycled(@NonNull VH holder) {
        holder.itemView.scrollTo(0, 0);
    }

    private class SlideListener extends RecyclerView.SimpleOnItemTouchListener {
        private final int mTouchSlop;
        /**
         * The row left open at the last release, or null. It is closed by the next down anywhere
         * else, empty space included.
         */
        private View mOpened;
        private View mTouched;
        private int mRange;
        private float mDownX;
        private float mDownY;
        private int mStartScroll;

        SlideListener(RecyclerView recyclerView) {
            mTouchSlop = ViewConfiguration.get(recyclerView.getContext()).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mTouched = rv.findChildViewUnder(e.getX(), e.getY());
                    if (mOpened != null && mOpened != mTouched) {
                        mOpened.scrollTo(0, 0);
                        mOpened = null;
                    }
                    mRange = mTouched == null ? 0 : getHorizontalRange(rv.getChildViewHolder(mTouched));
                    // Starting from the row's current scroll means a drag on an open row moves it
                    // from its open offset instead of jumping back to 0.
                    mStartScroll = mTouched == null ? 0 : mTouched.getScrollX();
                    mDownX = e.getX();
                    mDownY = e.getY();
                    return false;
                case MotionEvent.ACTION_MOVE:
                    float dx = e.getX() - mDownX;
                    // Intercepts only when the row can slide and horizontal travel beats both the
                    // touch slop and the vertical travel. After that, onTouchEvent receives the
                    // rest of the gesture.
                    return mRange > 0 && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(e.getY() - mDownY);
                default:
                    return false;
            }
        }

        @Override
        public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            // Example with range 200 and start 0: moving the finger 150 px left gives 0 - (-150) =
            // 150, which is inside 0..200. Released there, 150 > 100 keeps the row open and snaps
            // it to 200. From 200, moving 120 px right gives 80, which closes it.
            int scroll = (int) Math.max(0, Math.min(mRange, mStartScroll - (e.getX() - mDownX)));
            mTouched.scrollTo(scroll, 0);
            if (e.getActionMasked() == MotionEvent.ACTION_UP || e.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                boolean open = scroll > mRange / 2;
                mTouched.scrollTo(open ? mRange : 0, 0);
                mOpened = open ? mTouched : null;
            }
        }
    }
}
