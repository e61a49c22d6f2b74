// Stand-in for ijkplayer's tv.danmaku.ijk.media.player.IMediaPlayer: the player that
// GSYVideoManager hands out (see com.shuyu.gsyvideoplayer.GSYVideoManager). Positions are in ms.
package tv.danmaku.ijk.media.player;

public interface IMediaPlayer {
    boolean isPlaying();

    long getCurrentPosition();

    void seekTo(long msec);

    void start();
}
