/*
 * Upload result for an answer attachment, exposing code, msg and a data object whose only field is
 * the string fid.
 */
package jalderex.module;

/**
 * 答题附件上传结果: data.fid 为文件id
 */
public class QuizImageData {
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
        private String fid;

        public String getFid() {
            return fid;
        }
    }
}
