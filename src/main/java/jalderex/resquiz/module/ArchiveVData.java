/*
 * Response model for the archived paper list. It holds a code, a message and one DataBean per
 * paper, with the paper's id, quiz type, name, total score and pass line.
 */
package jalderex.resquiz.module;

import java.util.List;

/**
 * 存档卷库列表(分页)
 */
public class ArchiveVData {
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
     * One archived paper. The score and pass line are strings, so parse them before comparing, for
     * example a score of "58" against a pass line of "60".
     */
    public static class DataBean {
        private String id;
        private String quiz_type;
        private String quiz_name;
        private String total_score;
        private String pass_line;

        public String getId() {
            return id;
        }

        public String getQuiz_type() {
            return quiz_type;
        }

        public String getQuiz_name() {
            return quiz_name;
        }

        public String getTotal_score() {
            return total_score;
        }

        public String getPass_line() {
            return pass_line;
        }
    }
}
