package com.dueeeke.videocontroller;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for DKVideoPlayer's StandardVideoController (not served): the title bar over the
 * video, and the play state it is told. It has no full screen, so Back is never its own.
 */
public class StandardVideoController extends FrameLayout {
    private final TextView mTitle;
    private final TextView mState;

    public StandardVideoController(Context context) {
        super(context);
        mTitle = new TextView(context);
        mTitle.setTextColor(0xFFFFFFFF);
        mTitle.setPadding(48, 24, 24, 24);
        addView(mTitle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        mState = new TextView(context);
        mState.setTextColor(0xFFFFFFFF);
        addView(mState, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setPlayState(String state) {
        mState.setText(state);
    }

    public boolean onBackPressed() {
        return false;
    }
}
