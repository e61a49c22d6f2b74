package app_res2;

import com.alibaba.android.arouter.facade.annotation.Route;

import app_push.ui.MessageManager;

/**
 * 资源页面的宿主(MessageManager)
 */
@Route(path = "/app_res/ResManager")
public class ResManager extends MessageManager {
}
