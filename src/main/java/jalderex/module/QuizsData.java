/*
 * Models a paper's question list: a response code and message, the answer-sheet id, three timing
 * strings and the paper type at the top, then one DataBean per question. Each question carries its
 * content, options, saved answer and uploaded attachments. AllQuiData uses the nested AnswersBean
 * and ImageData types as its list elements, so changing them changes both responses.
 */
package jalderex.module;

import java.util.List;

/**
 * 试卷题目列表 {code, msg, result_id, start_time, begin_time, result_end_time, paper_type, data[题目]}
 */
public class QuizsData {
    private String code;
    private String msg;
    private String result_id;
    /**
     * start_time, begin_time and result_end_time are separate raw strings; this class neither
     * parses them nor checks how they relate.
     */
    private String start_time;
    private String begin_time;
    private String result_end_time;
    private String paper_type;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getResult_id() {
        return result_id;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getBegin_time() {
        return begin_time;
    }

    public String getResult_end_time() {
        return result_end_time;
    }

    public String getPaper_type() {
        return paper_type;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * 题目: selected 为已保存的答案, file 为已上传的附件
     */
    public static class DataBean {
        private String id;
        /**
         * type and score stay strings, so a question's score must be parsed before it is added to
         * others.
         */
        private String type;
        private String score;
        private String content;
        private String selected;
        private List<AnswersBean> answers;
        /**
         * file stays null when unset; each ImageData keeps an id and an image_uri string exactly
         * as received.
         */
        private List<ImageData> file;

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getScore() {
            return score;
        }

        public String getContent() {
            return content;
        }

        public String getSelected() {
            return selected;
        }

        public List<AnswersBean> getAnswers() {
            return answers;
        }

        public List<ImageData> getFile() {
            return file;
        }

        //选项(填空题为空位)
        public static class AnswersBean {
            private String answ_code;
            private String answ_content;

            public String getAnsw_code() {
                return answ_code;
            }

            public String getAnsw_content() {
                return answ_content;
            }
        }

        public static class ImageData {
            private String id;
            private String image_uri;

            public String getId() {
                return id;
            }

            public String getImage_uri() {
                return image_uri;
            }
        }
    }
}
