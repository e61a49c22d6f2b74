package app_my.module;

import java.util.List;

/**
 * 院系/专业列表 (选择院系页 SchoolDepartmentAct, 选择专业页 SearchMajorAct)
 */
public class DepartmentData {
    private String code;
    private String msg;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean extends School2Data.DataBean {
    }
}
