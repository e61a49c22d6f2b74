/*
 * Response model for how a course grade is made up. It holds a code, a message and one DataBean
 * per part, pairing the part's name with its weight.
 */
package pelderix.module.course;

import java.util.List;

/**
 * 课程权重说明 {code, msg, data: [..]}
 */
public class CourseWeightData {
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

    public static class DataBean {
        //成绩组成部分: 签到/测验/作业/考试
        private String name;
        //权重(百分比)
        private String weight;

        public String getName() {
            return name;
        }

        public String getWeight() {
            return weight;
        }
    }
}
