/*
 * Shows one video in a player page whose URL comes in as an Intent extra. The two static launch
 * methods write that extra and onCreate reads it back through getUrl. onCreate then sets up the
 * VideoView with a standard controller and the Exo player factory and starts playback. The back
 * button is taken out of the root layout while the player is set up and put back afterwards.
 * Lifecycle callbacks pass pause, resume and release on to the same videoView, so it must be
 * assigned in onCreate before any of them run.
 */
package com.welvitix.base.framework;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.dueeeke.videocontroller.StandardVideoController;
import com.dueeeke.videoplayer.exo.ExoMediaPlayerFactory;
import com.dueeeke.videoplayer.player.VideoView;
import com.welvitix.libs.view.SquareRelativeLayout;

public class YzbVideoPlayerActivity extends AppCompatActivity {

    /**
     * Extra key shared by both launch methods and getUrl; the URL is written and read under this
     * one name.
     */
    private static final String VIDEO_URL = "video_url";

    /**
     * 指定Fragment跳转到VideoPlayer
     */
    public static void launch(Fragment fragment, String url) {
        // The fragment must be attached, so that getActivity() returns its host activity to serve
        // as the Intent's context.
        Intent intent = new Intent(fragment.getActivity(), YzbVideoPlayerActivity.class);
        intent.putExtra(VIDEO_URL, url);
        fragment.startActivity(intent);
    }

    /**
     * 指定Activity跳转到VideoPlayer
     */
    public static void launch(Activity activity, String url) {
        Intent intent = new Intent(activity, YzbVideoPlayerActivity.class);
        intent.putExtra(VIDEO_URL, url);
        activity.startActivity(intent);
    }

    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);

        videoView = findViewById(R.id.yzb_video_view);

        // getStringExtra returns null when the activity was started without the extra, and setUrl
        // then receives null.
        videoView.setUrl(getUrl());
        SquareRelativeLayout back = findViewById(R.id.back);
        ConstraintLayout ro = findViewById(R.id.player_root);
        // Taking the button out here and adding it again after start() puts it last among the
        // root's children, so it is drawn above the player.
        ro.removeView(back);
        StandardVideoController controller = new StandardVideoController(this);
        controller.setTitle("预览");
        videoView.setVideoController(controller);
        // 使用exo内核
        videoView.setPlayerFactory(ExoMediaPlayerFactory.create(this));
        // Called after the controller and factory are set, so playback starts with both in place.
        videoView.start();

        // 重新添加返回按钮，使其显示在最上层
        ro.addView(back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The on-screen button goes through the same path as the system back key, so the
                // player still gets the event first.
                onBackPressed();
            }
        });

    }

    private String getUrl() {
        return getIntent().getStringExtra(VIDEO_URL);
    }


    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoView.resume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releasing after super.onDestroy frees the player whenever the page is destroyed,
        // including when finished through back.
        videoView.release();
    }

    @Override
    public void onBackPressed() {
        // 播放器未处理返回事件时才关闭页面
        if (!videoView.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
