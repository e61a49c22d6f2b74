/*
 * Upload reply holding code, msg and one DataBean with the stored file's id, name and URL, all
 * strings read through getters.
 */
package app_task.module;

/**
 * 上传文件 {code, msg, data{fid, filename, url}}
 */
public class FilesData {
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
     * If the reply has no data object, getData returns null, so check it before reading these.
     */
    public static class DataBean {
        private String fid;
        private String filename;
        private String url;

        public String getFid() {
            return fid;
        }

        public String getFilename() {
            return filename;
        }

        public String getUrl() {
            return url;
        }
    }
}
