package com.dueeeke.videoplayer.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.dueeeke.videocontroller.StandardVideoController;
import com.dueeeke.videoplayer.exo.ExoMediaPlayerFactory;

/**
 * Stand-in for DKVideoPlayer's VideoView (not served). Decoding is a renderer's work: the view
 * keeps the address and the play state (idle, playing, paused, released), shows the state on its
 * controller over a black place where the video would be, and asks the controller about Back.
 */
public class VideoView extends FrameLayout {
    private String mUrl;
    private String mState = "idle";
    private StandardVideoController mController;

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFF000000);
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void setVideoController(StandardVideoController controller) {
        mController = controller;
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setPlayerFactory(ExoMediaPlayerFactory factory) {
    }

    public void start() {
        if (mUrl != null && !mUrl.isEmpty()) {
            setState("playing");
        }
    }

    public void pause() {
        if ("playing".equals(mState)) {
            setState("paused");
        }
    }

    public void resume() {
        if ("paused".equals(mState)) {
            setState("playing");
        }
    }

    public void release() {
        setState("released");
    }

    public boolean onBackPressed() {
        return mController != null && mController.onBackPressed();
    }

    private void setState(String state) {
        mState = state;
        if (mController != null) {
            mController.setPlayState(state + " " + mUrl);
        }
    }
}
