/*
 * Holds the document reading-time reply: a status code plus a DataBean with play_time in seconds
 * and a file_exists flag, both kept as strings.
 */
package app_media.module;

/**
 * 文档阅读时长 {code, msg, data{play_time(秒), file_exists}}
 */
public class SaveTextBean {
    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String play_time;
        //"true": 文件存在
        private String file_exists;

        public String getPlay_time() {
            return play_time;
        }

        public String getFile_exists() {
            return file_exists;
        }
    }
}
