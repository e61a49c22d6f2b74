// Stand-in for GSYVideoPlayer's player view (com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer with
// the members its standard subclasses add). A renderer is a device: this view draws no picture, only
// its controls (back, title, start/pause, a seek bar, fullscreen) and plays through GSYVideoManager.
package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.StandardVideoAllCallBack;

public class GSYVideoPlayer extends FrameLayout {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;

    private final TextView title;
    private final ImageView back, start, fullscreen;
    private final SeekBar seekBar;
    private String url;
    private long seekOnStart;
    private int state = CURRENT_STATE_NORMAL;
    private boolean touchWiget = true, touchWigetFull = true;
    private StandardVideoAllCallBack callBack;

    public GSYVideoPlayer(Context context) {
        this(context, null);
    }

    public GSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        LinearLayout top = new LinearLayout(context);
        back = new ImageView(context);
        back.setImageResource(android.R.drawable.ic_menu_revert);
        title = new TextView(context);
        title.setTextColor(Color.WHITE);
        top.addView(back);
        top.addView(title);
        addView(top, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        LinearLayout bottom = new LinearLayout(context);
        bottom.setGravity(Gravity.CENTER_VERTICAL);
        start = new ImageView(context);
        start.setImageResource(android.R.drawable.ic_media_play);
        start.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (state == CURRENT_STATE_PLAYING) {
                    onVideoPause();
                } else if (state == CURRENT_STATE_PAUSE) {
                    onVideoResume();
                } else {
                    startPlayLogic();
                }
            }
        });
        seekBar = new SeekBar(context);
        seekBar.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return !canSeek();
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                if (isCurrent()) {
                    GSYVideoManager.instance().getMediaPlayer().seekTo(bar.getProgress());
                }
            }
        });
        fullscreen = new ImageView(context);
        fullscreen.setImageResource(android.R.drawable.ic_menu_crop);
        bottom.addView(start);
        bottom.addView(seekBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        bottom.addView(fullscreen);
        addView(bottom, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public static void releaseAllVideos() {
        GSYVideoManager.instance().releaseMediaPlayer();
    }

    /**
     * The cacheWithPlay argument is ignored and true is always returned, while the library uses
     * that flag to cache the video as it plays.
     */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        if (isCurrent()) {
            GSYVideoManager.instance().releaseMediaPlayer();
        }
        this.url = url;
        this.title.setText(title);
        setState(CURRENT_STATE_NORMAL);
        return true;
    }

    public void startPlayLogic() {
        if (url == null || url.isEmpty()) {
            return;
        }
        GSYVideoManager.instance().play(this, url, seekOnStart);
        seekOnStart = 0;
        // The state goes straight to playing here, while the library first passes through a
        // preparing state before it plays.
        setState(CURRENT_STATE_PLAYING);
    }

    public void onVideoPause() {
        if (isCurrent() && state == CURRENT_STATE_PLAYING) {
            GSYVideoManager.instance().pause();
            setState(CURRENT_STATE_PAUSE);
        }
    }

    public void onVideoResume() {
        if (isCurrent() && state == CURRENT_STATE_PAUSE) {
            GSYVideoManager.instance().getMediaPlayer().start();
            setState(CURRENT_STATE_PLAYING);
        }
    }

    public int getCurrentState() {
        return state;
    }

    public int getDuration() {
        return isCurrent() ? (int) GSYVideoManager.instance().getDuration() : 0;
    }

    public void setSeekOnStart(long seekOnStart) {
        this.seekOnStart = seekOnStart;
    }

    public void setStandardVideoAllCallBack(StandardVideoAllCallBack callBack) {
        this.callBack = callBack;
    }

    public TextView getTitleTextView() {
        return title;
    }

    public ImageView getBackButton() {
        return back;
    }

    public ImageView getFullscreenButton() {
        return fullscreen;
    }

    // the stand-in has no lock button
    public void setNeedLockFull(boolean needLockFull) {
    }

    // the stand-in has no fullscreen window of its own: OrientationUtils turns the activity
    public void setBackFromFullScreenListener(OnClickListener listener) {
    }

    public void setIsTouchWiget(boolean touchWiget) {
        this.touchWiget = touchWiget;
    }

    public void setIsTouchWigetFull(boolean touchWigetFull) {
        this.touchWigetFull = touchWigetFull;
    }

    /** Whether the user may drag the seek bar; subclasses narrow it. */
    protected boolean canSeek() {
        boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        return landscape ? touchWigetFull : touchWiget;
    }

    public void onProgress(long position, long duration) {
        seekBar.setMax((int) duration);
        seekBar.setProgress((int) position);
        if (callBack != null) {
            callBack.onProgress(position, duration);
        }
    }

    public void onCompletion() {
        setState(CURRENT_STATE_AUTO_COMPLETE);
        if (callBack != null) {
            callBack.onAutoComplete(url);
        }
    }

    public void onReleased() {
        setState(CURRENT_STATE_NORMAL);
    }

    private boolean isCurrent() {
        return GSYVideoManager.instance().getCurrent() == this;
    }

    private void setState(int state) {
        this.state = state;
        start.setImageResource(state == CURRENT_STATE_PLAYING ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }
}
