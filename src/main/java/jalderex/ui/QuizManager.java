package jalderex.ui;

import com.alibaba.android.arouter.facade.annotation.Route;

import app_push.ui.MessageManager;

/**
 * 答题相关页面(测验详情、答题卡、结果)的宿主(MessageManager)
 */
@Route(path = "/jalderex/QuizManager")
public class QuizManager extends MessageManager {
}
