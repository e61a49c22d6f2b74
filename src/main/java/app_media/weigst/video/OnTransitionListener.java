/*
 * Implements every Transition.TransitionListener callback as an empty method, so a subclass
 * overrides only the events it cares about. @TargetApi(21) marks it for API level 21, which the
 * android.transition classes need.
 */
package app_media.weigst.video;

import android.annotation.TargetApi;
import android.transition.Transition;

/**
 * 转场动画监听, 按需覆盖
 */
@TargetApi(21)
public class OnTransitionListener implements Transition.TransitionListener {
    @Override
    public void onTransitionStart(Transition transition) {
    }

    @Override
    public void onTransitionEnd(Transition transition) {
    }

    @Override
    public void onTransitionCancel(Transition transition) {
    }

    @Override
    public void onTransitionPause(Transition transition) {
    }

    @Override
    public void onTransitionResume(Transition transition) {
    }
}
