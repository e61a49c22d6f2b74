/*
 * Favorite-resource list response: code, message and a list of DataBean items, each describing one
 * resource by its ids, title, type, address, cover image and playback data.
 */
package com.mimerio.basicres.model.res;

import java.util.List;

/**
 * 收藏资源列表 {code, msg, data[]}
 */
public class RePreViewBean {
    private String code;
    private String msg;
    /**
     * Stays null unless filled in by parsing, because there is no setter.
     */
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
     * Unlike ResourceBean.DataBean, not Serializable and without a select flag, so items cannot be
     * put in a Bundle as Serializable.
     */
    public static class DataBean {
        private String resource_id;
        private String item_id;
        private String file_id;
        private String old_id;
        private String reference_id;
        private String title;
        private String mime_type;
        private String uri;
        private String url_image;
        private String format_flag;
        private String is_open;
        /**
         * play_time and create_time are kept as raw strings, and no time format is parsed here.
         */
        private String play_time;
        private String create_time;
        /**
         * progress is the only numeric field, and a value never filled in reads as 0.
         */
        private int progress;

        public String getResource_id() {
            return resource_id;
        }

        public String getItem_id() {
            return item_id;
        }

        public String getFile_id() {
            return file_id;
        }

        public String getOld_id() {
            return old_id;
        }

        public String getReference_id() {
            return reference_id;
        }

        public String getTitle() {
            return title;
        }

        public String getMime_type() {
            return mime_type;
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
    }
}
