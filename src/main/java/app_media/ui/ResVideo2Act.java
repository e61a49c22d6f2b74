package app_media.ui;

/**
 * 视频中插入的音视频: 另开一层播放器 (与 MediaAct 的本地播放相同)
 */
public class ResVideo2Act extends MediaAct {
}
