/*
 * Carries the course-teacher reply: a code, a message and a list of teacher entries.
 * TeacherTeamData groups these entries under header rows for display.
 */
package pelderix.module.courseinfo;

import java.util.List;

/**
 * 课程教师 {code, msg, data: [教师]}
 */
public class CourseTeamData {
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

    /**
     * One teacher; type is a code string, so compare with equals, and null matches neither listed
     * value.
     */
    public static class DataBean {
        private String name;
        private String pet_name;
        private String student_no;
        private String url_image;
        //"yesOrNo.yes" 主讲, "yesOrNo.no" 辅讲
        private String type;

        public String getName() {
            return name;
        }

        public String getPet_name() {
            return pet_name;
        }

        public String getStudent_no() {
            return student_no;
        }

        public String getUrl_image() {
            return url_image;
        }

        public String getType() {
            return type;
        }
    }
}
