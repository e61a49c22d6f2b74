// Stand-in for GSYVideoPlayer's com.shuyu.gsyvideoplayer.GSYVideoManager: the one player shared by
// all player views. It renders nothing: it keeps the URL, whether it plays and the position (which
// runs on SystemClock while playing), reads the length from the media's metadata, and ticks the
// playing view each second with the progress, then with the completion.
package com.shuyu.gsyvideoplayer;

import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import java.util.HashMap;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class GSYVideoManager {
    private static GSYVideoManager manager;
    private final Player player = new Player();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private GSYVideoPlayer current;
    private boolean accurateSeek;

    public static synchronized GSYVideoManager instance() {
        if (manager == null) {
            manager = new GSYVideoManager();
        }
        return manager;
    }

    /**
     * Only enable-accurate-seek is read, and only its value 1 turns it on, whereas the library
     * hands every option on to ijkplayer.
     */
    public void setOptionModelList(List<VideoOptionModel> list) {
        accurateSeek = false;
        for (VideoOptionModel option : list) {
            if ("enable-accurate-seek".equals(option.getName())) {
                accurateSeek = option.getValue() == 1;
            }
        }
    }

    public IMediaPlayer getMediaPlayer() {
        return player;
    }

    /** The view that plays now, or null. */
    public GSYVideoPlayer getCurrent() {
        return current;
    }

    public long getDuration() {
        return player.duration;
    }

    public void play(GSYVideoPlayer view, String url, long seek) {
        current = view;
        player.open(url);
        player.seekTo(seek);
        player.start();
    }

    public void pause() {
        player.position = player.getCurrentPosition();
        player.playing = false;
    }

    public void releaseMediaPlayer() {
        player.open(null);
        GSYVideoPlayer view = current;
        current = null;
        if (view != null) {
            view.onReleased();
        }
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!player.playing || current == null) {
                return;
            }
            long position = player.getCurrentPosition();
            current.onProgress(position, player.duration);
            if (player.duration > 0 && position >= player.duration) {
                pause();
                current.onCompletion();
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    private final class Player implements IMediaPlayer {
        volatile String url;
        volatile boolean playing;
        volatile long position, startedAt, duration;

        void open(final String url) {
            this.url = url;
            playing = false;
            position = 0;
            duration = 0;
            handler.removeCallbacks(tick);
            if (url == null) {
                return;
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    try {
                        if (url.startsWith("http")) {
                            retriever.setDataSource(url, new HashMap<String, String>());
                        } else {
                            retriever.setDataSource(url);
                        }
                        String length = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                        if (length != null && url.equals(Player.this.url)) {
                            duration = Long.parseLong(length);
                        }
                    } catch (Exception e) {
                        // unknown length: it plays until paused
                    } finally {
                        try {
                            retriever.release();
                        } catch (Exception ignored) {
                        }
                    }
                }
            }).start();
        }

        @Override
        public boolean isPlaying() {
            return playing;
        }

        @Override
        public long getCurrentPosition() {
            long p = playing ? position + SystemClock.uptimeMillis() - startedAt : position;
            return duration > 0 ? Math.min(p, duration) : p;
        }

        @Override
        public void seekTo(long msec) {
            // Without accurate seek, the position is cut down to whole seconds, so 2750 becomes
            // 2000, while ijkplayer lands on a nearby keyframe instead.
            position = Math.max(0, accurateSeek ? msec : msec / 1000 * 1000);
            startedAt = SystemClock.uptimeMillis();
        }

        @Override
        public void start() {
            if (url != null && !playing) {
                startedAt = SystemClock.uptimeMillis();
                playing = true;
                handler.removeCallbacks(tick);
                handler.postDelayed(tick, 1000);
            }
        }
    }
}
