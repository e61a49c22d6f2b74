/*
 * Mutable row for a teacher-team list: type picks a header row or a teacher row. Header rows use
 * taceherType and count; item rows use data.
 */
package pelderix.module.courseinfo;

import java.util.ArrayList;

/**
 * 教师团队列表的一行: "head" 分组标题(教师类型, 人数), "item" 该组教师
 */
public class TeacherTeamData {
    private String type;
    private String taceherType;
    private String count;
    /**
     * Teachers of this group, reused straight from CourseTeamData entries.
     */
    private ArrayList<CourseTeamData.DataBean> data;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTaceherType() {
        return taceherType;
    }

    public void setTaceherType(String taceherType) {
        this.taceherType = taceherType;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public ArrayList<CourseTeamData.DataBean> getData() {
        return data;
    }

    public void setData(ArrayList<CourseTeamData.DataBean> data) {
        this.data = data;
    }
}
