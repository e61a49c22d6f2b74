/*
 * Department picker built on SearchSchoolAct. It reuses that class's list, search flow and click
 * handling, and replaces only the title, the request and what is stored on pick.
 */
package app_my.ui;

import android.view.View;

import app_my.module.School2Data;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.SPUtils;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.utils.commconstants.Constants_Setting;

/**
 * 选择院系: key2 学校id; 选中项存入 Constants_Setting.department_id/department_name 并发出
 * school_major_changed (个人信息页读取)
 */
@Route(path = "/app_my/SchoolDepartmentAct")
public class SchoolDepartmentAct extends SearchSchoolAct {

    @Override
    public void initView() {
        // super.initView must run first because it assigns et_search. It has also already called
        // search(), so the department request is sent before the box is hidden.
        super.initView();
        //院系不搜索
        ((View) et_search.getParent()).setVisibility(View.GONE);
    }

    @Override
    protected String getTitleText() {
        return "选择院系";
    }

    @Override
    protected void load(String keywords) {
        // The keyword is ignored: all departments of the school id in key2 are requested.
        presenter.getDepartment(getIntent().getStringExtra(Constants.key2));
    }

    @Override
    protected void pick(School2Data.DataBean department) {
        // This replaces the base pick entirely, so the school id and name are left as they were,
        // and the department values the base would clear are written instead.
        SPUtils.getInstance().put(Constants_Setting.department_id, department.getId());
        SPUtils.getInstance().put(Constants_Setting.department_name, department.getName());
    }
}
