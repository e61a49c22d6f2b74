package pelderix.ui;

import com.alibaba.android.arouter.facade.annotation.Route;

import app_push.ui.MessageManager;

/**
 * "我的"相关页面的宿主(MessageManager)
 */
@Route(path = "/pelderix/MineManager")
public class MineManager extends MessageManager {
}
