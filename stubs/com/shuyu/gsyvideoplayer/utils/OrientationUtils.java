// Stand-in for GSYVideoPlayer's com.shuyu.gsyvideoplayer.utils.OrientationUtils: turns the activity
// between portrait and landscape (the player's fullscreen), by a click or, while enabled, with the
// device's own turning.
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

public class OrientationUtils {
    private final Activity activity;
    private final OrientationEventListener listener;
    private int screenType = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

    /**
     * The player argument is not kept here, while the library's class keeps the player and works
     * with it when turning.
     */
    public OrientationUtils(Activity activity, GSYVideoPlayer player) {
        this.activity = activity;
        listener = new OrientationEventListener(activity) {
            @Override
            public void onOrientationChanged(int angle) {
                // Both landscape ranges ask for plain landscape here, whereas the library turns to
                // reverse landscape for one of them.
                if ((angle > 60 && angle < 120) || (angle > 240 && angle < 300)) {
                    turn(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else if (angle != ORIENTATION_UNKNOWN && (angle < 30 || angle > 330)) {
                    turn(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        };
        setEnable(true);
    }

    public void setEnable(boolean enable) {
        if (enable) {
            listener.enable();
        } else {
            listener.disable();
        }
    }

    public void resolveByClick() {
        turn(screenType == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public void backToProtVideo() {
        turn(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public int getScreenType() {
        return screenType;
    }

    public void releaseListener() {
        listener.disable();
    }

    private void turn(int type) {
        if (type != screenType) {
            screenType = type;
            activity.setRequestedOrientation(type);
        }
    }
}
