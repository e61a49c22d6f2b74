package app_res2.ui.browse;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * 扫一扫打开的网页 (进班、注册、其它文本): 与 ResWeb2Act 相同, key1..key4 为课程id、item id、地址、标题
 */
@Route(path = "/app_res/SweepCodeWebAct")
public class SweepCodeWebAct extends ResWeb2Act {
}
