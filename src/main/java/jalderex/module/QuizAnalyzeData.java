/*
 * Models the answer-analysis response: a code and message, plus one entry per question with its
 * type, content, the student's selected answer, note and options. Only index has a setter; every
 * other field can only be read.
 */
package jalderex.module;

import java.util.List;

/**
 * 答案解析: 每题的题干、选项(is_right 标出正确项)、学生所选及解析
 */
public class QuizAnalyzeData {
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
        private String type;
        private String content;
        /**
         * ResQuizResultAnalyzeFM shows selected verbatim, or an unanswered label when it is null
         * or empty.
         */
        private String selected;
        private String answ_note;
        private List<AnswersBean> answers;
        //错题解析时的题号(本地设置)
        private String index;

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getContent() {
            return content;
        }

        public String getSelected() {
            return selected;
        }

        public String getAnsw_note() {
            return answ_note;
        }

        public List<AnswersBean> getAnswers() {
            return answers;
        }

        public String getIndex() {
            return index;
        }

        public void setIndex(String index) {
            this.index = index;
        }

        public static class AnswersBean {
            private String answ_code;
            private String answ_content;
            /**
             * is_right is a string flag, and ResQuizResultAnalyzeFM counts an option as correct
             * only when it equals "yesOrNo.yes" exactly.
             */
            private String is_right;

            public String getAnsw_code() {
                return answ_code;
            }

            public String getAnsw_content() {
                return answ_content;
            }

            public String getIs_right() {
                return is_right;
            }
        }
    }
}
