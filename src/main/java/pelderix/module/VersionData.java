/*
 * Response model for the latest app version. It holds a code and a DataBean with the version code,
 * client version, update description, update method and APK download URL, all as strings.
 */
package pelderix.module;

/**
 * 最新版本 {code, msg, data}
 */
public class VersionData {
    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * This is a string, so parse it before comparing versions: as text, "10" sorts before "9".
         */
        private String version_code;
        private String client_version;
        private String update_desc;
        private String update_method;
        private String apk_url;

        public String getVersion_code() {
            return version_code;
        }

        public String getClient_version() {
            return client_version;
        }

        public String getUpdate_desc() {
            return update_desc;
        }

        public String getUpdate_method() {
            return update_method;
        }

        public String getApk_url() {
            return apk_url;
        }
    }
}
