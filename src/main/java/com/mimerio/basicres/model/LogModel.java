/*
 * Response with code, message and a nested data object holding only old_id; getData returns null
 * if data was never filled in.
 */
package com.mimerio.basicres.model;

/**
 * 带日志id的返回 {code, msg, data{old_id}}
 */
public class LogModel {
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
        private String old_id;

        public String getOld_id() {
            return old_id;
        }
    }
}
