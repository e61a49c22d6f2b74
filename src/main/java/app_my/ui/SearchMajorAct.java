/*
 * Major picker built on SearchSchoolAct. It reuses that class's list, search and click flow, but
 * requests majors for a given school and department and stores the major on pick.
 */
package app_my.ui;

import app_my.module.School2Data;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.SPUtils;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.utils.commconstants.Constants_Setting;

/**
 * 选择专业: key2 学校id, key3 院系id; 选中项存入 Constants_Setting.major_id/major_name 并发出
 * school_major_changed (个人信息页读取)
 */
@Route(path = "/app_my/SearchMajorAct")
public class SearchMajorAct extends SearchSchoolAct {

    @Override
    public void initView() {
        super.initView();
        // The hint can only be set after super.initView, because et_search is assigned there.
        et_search.setHint("输入专业名称搜索");
    }

    @Override
    protected String getTitleText() {
        return "选择专业";
    }

    @Override
    protected void load(String keywords) {
        // Sends the school id from key2, the department id from key3 and the trimmed keyword. If
        // either extra is absent, null is passed on.
        presenter.getMajor(getIntent().getStringExtra(Constants.key2), getIntent().getStringExtra(Constants.key3), keywords);
    }

    @Override
    protected void pick(School2Data.DataBean major) {
        // This replaces the base pick, so the school values and the department clearing from the
        // base are not applied.
        SPUtils.getInstance().put(Constants_Setting.major_id, major.getId());
        SPUtils.getInstance().put(Constants_Setting.major_name, major.getName());
    }
}
