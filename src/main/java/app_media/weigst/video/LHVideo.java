/*
 * Extends the GSY video player with two additions. A list-based setUp plays only the first entry's
 * url. setDrag can turn off seeking: canSeek then returns false whatever the base player allows.
 */
package app_media.weigst.video;

import android.content.Context;
import android.util.AttributeSet;

import com.mimerio.basicres.weigst.audio.SwitchVideoModel;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import java.util.List;

/**
 * 视频播放器: 播放列表中的第一个地址, setDrag(false) 时不能拖动进度
 */
public class LHVideo extends GSYVideoPlayer {
    private boolean drag = true;

    public LHVideo(Context context) {
        super(context);
    }

    public LHVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean setUp(List<SwitchVideoModel> list, boolean cacheWithPlay, String title) {
        // For an empty list this returns false at once and the player is not touched. Otherwise
        // the result is the base setUp's result for list.get(0)'s url.
        return !list.isEmpty() && setUp(list.get(0).getUrl(), cacheWithPlay, title);
    }

    public void setDrag(boolean drag) {
        this.drag = drag;
    }

    @Override
    protected boolean canSeek() {
        // drag is checked first, so with setDrag(false) the base check never runs and seeking is
        // refused.
        return drag && super.canSeek();
    }
}
