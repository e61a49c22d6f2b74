/*
 * Holds one course question-bank response: a code string and a list of questions, each with
 * content, type, difficulty, score, explanation note, attachments and options. Every value is a
 * string or list that can only be read through getters.
 */
package jalderex.module;

import java.util.List;

/**
 * 课程题库: 题目列表(file/answers 存入本地题库时转为 json)
 */
public class AllQuiData {
    private String code;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String content;
        private String type;
        private String difficulty;
        private String score;
        private String answ_note;
        /**
         * Attachments and options reuse the nested types of QuizsData.DataBean, so any change to
         * those classes also changes the shape of this response.
         */
        private List<QuizsData.DataBean.ImageData> file;
        private List<QuizsData.DataBean.AnswersBean> answers;

        public String getId() {
            return id;
        }

        public String getContent() {
            return content;
        }

        public String getType() {
            return type;
        }

        public String getDifficulty() {
            return difficulty;
        }

        public String getScore() {
            return score;
        }

        public String getAnsw_note() {
            return answ_note;
        }

        public List<QuizsData.DataBean.ImageData> getFile() {
            return file;
        }

        public List<QuizsData.DataBean.AnswersBean> getAnswers() {
            return answers;
        }
    }
}
