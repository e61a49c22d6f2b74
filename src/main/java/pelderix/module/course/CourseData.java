/*
 * Response model for one page of courses. It holds a code, a message and one DataBean per course.
 * Each course carries its id, name, cycle, pet_name, major, school, student count, join status,
 * image URL, project id and course status, plus several ids whose names stand as they are. Only
 * student_num and status have setters, so they are the only fields the client can change after
 * loading.
 */
package pelderix.module.course;

import java.util.List;

/**
 * 课程列表(分页) {code, msg, data: [课程]}
 */
public class CourseData {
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
        private String id;
        private String name;
        private String course_cycle;
        private String pet_name;
        private String major_name;
        private String school_name;
        /**
         * Held as an int, unlike the other fields, so an instance where it is never set reads 0
         * rather than null.
         */
        private int student_num;
        //"已加入" 已加入课程
        private String status;
        private String image_url;
        private String project_id;
        //"courseCheckStatus.finish" 已结课
        private String course_status;
        private String t_old_id;
        private String b_old_id;
        private String froum_id;
        private String bcourseId;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getCourse_cycle() {
            return course_cycle;
        }

        public String getPet_name() {
            return pet_name;
        }

        public String getMajor_name() {
            return major_name;
        }

        public String getSchool_name() {
            return school_name;
        }

        public int getStudent_num() {
            return student_num;
        }

        /**
         * Accepts any int; nothing here keeps the count non-negative.
         */
        public void setStudent_num(int student_num) {
            this.student_num = student_num;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getImage_url() {
            return image_url;
        }

        public String getProject_id() {
            return project_id;
        }

        public String getCourse_status() {
            return course_status;
        }

        public String getT_old_id() {
            return t_old_id;
        }

        public String getB_old_id() {
            return b_old_id;
        }

        public String getFroum_id() {
            return froum_id;
        }

        public String getBcourseId() {
            return bcourseId;
        }
    }
}
