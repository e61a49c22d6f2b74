/*
 * Class coin ranking response. Each entry carries rank, student name, class name, score and an
 * avatar URL, all as strings, in the order the server sends them.
 */
package app_my.module;

import java.util.List;

/**
 * 班级知币排行
 */
public class ZbClassReakinData {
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
        /**
         * Rank and score are text, and nothing here sorts or parses them, so list order comes from
         * the response.
         */
        private String rank;
        private String studentname;
        private String classname;
        private String score;
        private String urlImage;

        public String getRank() {
            return rank;
        }

        public String getStudentname() {
            return studentname;
        }

        public String getClassname() {
            return classname;
        }

        public String getScore() {
            return score;
        }

        public String getUrlImage() {
            return urlImage;
        }
    }
}
