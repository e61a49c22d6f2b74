/*
 * Holds a submission result or answer record: an overall status, score, quiz name, evaluation time
 * and type, plus one AnswerBean per question. The outer class, DataBean and AnswerBean all
 * implement Serializable, so the whole tree can go through Java serialization. The answer list
 * serializes only if its concrete list type does too.
 */
package jalderex.module;

import java.io.Serializable;
import java.util.List;

/**
 * 交卷结果/答题记录: 整体得分及每题得分(经 ARouter 传给结果页, 故可序列化)
 */
public class QuizResultData implements Serializable {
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

    public static class DataBean implements Serializable {
        private String status;
        private String score;
        private String quiz_name;
        private String evaluated_time;
        private String quiz_type;
        /**
         * answer stays null when unset; each item carries its own question number in titlCode, so
         * the number does not depend on the item's place in the list.
         */
        private List<AnswerBean> answer;

        public String getStatus() {
            return status;
        }

        public String getScore() {
            return score;
        }

        public String getQuiz_name() {
            return quiz_name;
        }

        public String getEvaluated_time() {
            return evaluated_time;
        }

        public String getQuiz_type() {
            return quiz_type;
        }

        public List<AnswerBean> getAnswer() {
            return answer;
        }

        /**
         * 一题的结果: titlCode 为题号, score/totalScore 为得分/满分
         */
        public static class AnswerBean implements Serializable {
            private String id;
            private String type;
            private String is_correct;
            private String titlCode;
            private String score;
            private String totalScore;

            public String getId() {
                return id;
            }

            /**
             * Only id, type and is_correct have setters, so a caller can relabel or re-mark a
             * question locally while titlCode, score and totalScore keep the values received.
             */
            public void setId(String id) {
                this.id = id;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getIs_correct() {
                return is_correct;
            }

            public void setIs_correct(String is_correct) {
                this.is_correct = is_correct;
            }

            public String getTitlCode() {
                return titlCode;
            }

            public String getScore() {
                return score;
            }

            public String getTotalScore() {
                return totalScore;
            }

            /**
             * Prints every field in quotes, so a null shows as 'null' and an empty string as ''.
             * The two cases stay easy to tell apart when logging.
             */
            @Override
            public String toString() {
                return "AnswerBean{id='" + id + "', type='" + type + "', is_correct='" + is_correct
                        + "', titlCode='" + titlCode + "', score='" + score + "', totalScore='" + totalScore + "'}";
            }
        }
    }
}
