/*
 * Response model for one resource quiz, which can be answered more than once. A DataBean holds two
 * lists: the attempts still in progress, with start time and answer count, and the submitted
 * attempts, with id, start time and score. Every field is a string and has only a getter.
 */
package jalderex.resquiz.module;

import java.util.List;

/**
 * 资源测验信息: answerIn 为未完成的答卷, submitted 为已交的答卷
 */
public class ResQuidInfoData {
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

    public static class DataBean {
        /**
         * Either list stays null if it was never set, so check before iterating.
         */
        private List<AnswerInBean> answerIn;
        private List<SubMitted> submitted;

        public List<AnswerInBean> getAnswerIn() {
            return answerIn;
        }

        public List<SubMitted> getSubmitted() {
            return submitted;
        }

        public static class AnswerInBean {
            private String begin_time;
            /**
             * The answer count is text; parse it before any arithmetic.
             */
            private String answer_num;

            public String getBegin_time() {
                return begin_time;
            }

            public String getAnswer_num() {
                return answer_num;
            }
        }

        public static class SubMitted {
            private String id;
            private String begin_time;
            /**
             * The score is text as well, so comparing submitted attempts needs a numeric parse: as
             * strings, "100" sorts before "90".
             */
            private String score;

            public String getId() {
                return id;
            }

            public String getBegin_time() {
                return begin_time;
            }

            public String getScore() {
                return score;
            }
        }
    }
}
