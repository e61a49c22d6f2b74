/*
 * Resource list response: code, message and a list of Serializable DataBean items describing
 * resources. Each item also carries a select flag and a writable format_flag.
 */
package com.mimerio.basicres.model.res;

import java.io.Serializable;
import java.util.List;

/**
 * 资源列表 {code, msg, data[]}
 */
public class ResourceBean {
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

    /**
     * Serializable so items can be put in a Bundle or Intent extra, while the outer ResourceBean
     * is not.
     */
    public static class DataBean implements Serializable {
        private String id;
        private String pid;
        private String old_id;
        /**
         * Spelled resourse_id here, whereas RePreViewBean uses resource_id; renaming either
         * changes the getter name its callers use.
         */
        private String resourse_id;
        private String reference_id;
        private String title;
        private String type;
        private String result_type;
        private String uri;
        private String url_image;
        private String format_flag;
        private String is_open;
        private String play_time;
        private String create_time;
        private int progress;
        /**
         * Only select and format_flag have setters, so these two can change after loading; select
         * starts as false.
         */
        private boolean select;

        public String getId() {
            return id;
        }

        public String getPid() {
            return pid;
        }

        public String getOld_id() {
            return old_id;
        }

        public String getResourse_id() {
            return resourse_id;
        }

        public String getReference_id() {
            return reference_id;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public String getResult_type() {
            return result_type;
        }

        public String getUri() {
            return uri;
        }

        public String getUrl_image() {
            return url_image;
        }

        public String getFormat_flag() {
            return format_flag;
        }

        /**
         * The one loaded field that can be overwritten, and the change stays on this object in
         * memory.
         */
        public void setFormat_flag(String format_flag) {
            this.format_flag = format_flag;
        }

        public String getIs_open() {
            return is_open;
        }

        public String getPlay_time() {
            return play_time;
        }

        public String getCreate_time() {
            return create_time;
        }

        public int getProgress() {
            return progress;
        }

        public boolean isSelect() {
            return select;
        }

        /**
         * Changes only this item in memory.
         */
        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
