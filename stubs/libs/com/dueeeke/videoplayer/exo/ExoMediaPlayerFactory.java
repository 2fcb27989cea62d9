package com.dueeeke.videoplayer.exo;

import android.content.Context;

/** Stand-in for DKVideoPlayer's ExoPlayer choice (not served): names the engine, decodes nothing. */
public class ExoMediaPlayerFactory {

    public static ExoMediaPlayerFactory create(Context context) {
        return new ExoMediaPlayerFactory();
    }
}
