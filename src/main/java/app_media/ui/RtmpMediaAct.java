package app_media.ui;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * 观看直播: 按输入的地址播放 (与 MediaAct 的本地播放相同)
 */
@Route(path = "/app_media/RtmpMedia")
public class RtmpMediaAct extends MediaAct {
}
