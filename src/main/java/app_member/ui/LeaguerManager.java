package app_member.ui;

import com.alibaba.android.arouter.facade.annotation.Route;

import app_push.ui.MessageManager;

/**
 * 签到页面(签到列表、数字签到、签到历史等)的宿主(MessageManager)
 */
@Route(path = "/app_member/LeaguerManager")
public class LeaguerManager extends MessageManager {
}
