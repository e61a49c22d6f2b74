/*
 * Declares an audio player view as a GSYVideoPlayer subclass that adds only the two standard view
 * constructors.
 */
package com.mimerio.basicres.weigst.audio;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

/**
 * 音频播放器
 */
public class LHAudio extends GSYVideoPlayer {
    public LHAudio(Context context) {
        super(context);
    }

    public LHAudio(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
