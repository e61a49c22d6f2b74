/*
 * Holds the parsed learning-progress reply: a status code plus a DataBase with the saved progress
 * in seconds and a file_exists flag, both as strings.
 */
package app_media.module;

/**
 * 资源学习进度 {code, msg, data{progress(秒), file_exists}}
 */
public class ResProgressData {
    private String code;
    private DataBase data;

    public String getCode() {
        return code;
    }

    public DataBase getData() {
        return data;
    }

    public static class DataBase {
        /**
         * Seconds as a string, so callers parse it before seeking.
         */
        private String progress;
        //"true": 已有记录
        private String file_exists;

        public String getProgress() {
            return progress;
        }

        public String getFile_exists() {
            return file_exists;
        }
    }
}
