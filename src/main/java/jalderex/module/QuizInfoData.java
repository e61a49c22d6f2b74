/*
 * Describes one quiz as returned by the detail request: a code, a message and a data object. In
 * that object every field is a string except the list of per-type counts and the earlier-result
 * object. Nothing here parses or checks a value, so a reader of numeric fields such as
 * timekeeping, total_score or total_num must parse them itself and decide what a null or
 * non-numeric value means.
 */
package jalderex.module;

import java.util.List;

/**
 * 测验/考试/作业详情
 */
public class QuizInfoData {
    private String code;
    private String msg;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * timekeeping: 计时分钟数("0" 不限时); result_id: 本次答卷id; answer: 历史成绩; test: 题型构成
     */
    public static class DataBean {
        private String quiz_type;
        private String quiz_name;
        private String result_id;
        private String paper_id;
        /**
         * timekeeping is text, so the untimed value "0" must be compared as a string or parsed
         * first; a null or blank value is left for the caller to handle.
         */
        private String timekeeping;
        private String result_status;
        private String student_status;
        private String total_score;
        /**
         * begin_time and result_end_time stay raw strings; this class fixes no format and does not
         * relate them to each other.
         */
        private String begin_time;
        private String result_end_time;
        private String quiz_status;
        private String del_flag;
        private String renewal_num;
        private String paperType;
        private String total_num;
        /**
         * test stays null when never set, so callers must check it before iterating over the
         * question types.
         */
        private List<TestBean> test;
        private AnswerBean answer;

        public String getQuiz_type() {
            return quiz_type;
        }

        public String getQuiz_name() {
            return quiz_name;
        }

        public String getResult_id() {
            return result_id;
        }

        public String getPaper_id() {
            return paper_id;
        }

        public String getTimekeeping() {
            return timekeeping;
        }

        public String getResult_status() {
            return result_status;
        }

        public String getStudent_status() {
            return student_status;
        }

        public String getTotal_score() {
            return total_score;
        }

        public String getBegin_time() {
            return begin_time;
        }

        public String getResult_end_time() {
            return result_end_time;
        }

        public String getQuiz_status() {
            return quiz_status;
        }

        public String getDel_flag() {
            return del_flag;
        }

        public String getRenewal_num() {
            return renewal_num;
        }

        public String getPaperType() {
            return paperType;
        }

        public String getTotal_num() {
            return total_num;
        }

        public List<TestBean> getTest() {
            return test;
        }

        public AnswerBean getAnswer() {
            return answer;
        }

        //一种题型: 题数与分值
        public static class TestBean {
            /**
             * type is a raw type code, and num and score are strings too, so a total for the whole
             * paper means parsing and summing across TestBean entries.
             */
            private String type;
            private String num;
            private String score;

            public String getType() {
                return type;
            }

            public String getNum() {
                return num;
            }

            public String getScore() {
                return score;
            }
        }

        //历史成绩: id 为答卷记录id
        public static class AnswerBean {
            private String id;
            private String score;

            public String getId() {
                return id;
            }

            public String getScore() {
                return score;
            }
        }
    }
}
