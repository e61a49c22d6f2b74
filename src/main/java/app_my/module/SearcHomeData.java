/*
 * School search response with code, msg and the matching schools. SearchHomeListAct shows
 * school_name in its list and stores all seven fields of the chosen entry in SPUtils.
 */
package app_my.module;

import java.util.List;

/**
 * 学校列表
 */
public class SearcHomeData {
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

    @Override
    public String toString() {
        // The data list prints each DataBean with Object's default toString, because DataBean does
        // not override it.
        return "SearcHomeData{code='" + code + "', msg='" + msg + "', data=" + data + "}";
    }

    /**
     * When a school is chosen, these fields go to SPUtils: id to seachhome_id, school_id to
     * seachhome_school_id, forum_id to seachhome_bbs_id, school_name to seachhome_schoolname,
     * domain_system to seachhome_domain_name, url_address to seachhome_domain_name_updata and
     * web_address to seachhome_webaddress.
     */
    public static class DataBean {
        private String id;
        private String school_id;
        private String forum_id;
        private String school_name;
        private String domain_system;
        private String url_address;
        private String web_address;

        public String getId() {
            return id;
        }

        public String getSchool_id() {
            return school_id;
        }

        public String getForum_id() {
            return forum_id;
        }

        public String getSchool_name() {
            return school_name;
        }

        public String getDomain_system() {
            return domain_system;
        }

        public String getUrl_address() {
            return url_address;
        }

        public String getWeb_address() {
            return web_address;
        }
    }
}
