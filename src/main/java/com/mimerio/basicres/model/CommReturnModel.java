/*
 * Submission response with code, message and a nested data object holding old_id and status, all
 * strings. toString includes data through DataBean.toString and prints null when data is absent.
 */
package com.mimerio.basicres.model;

/**
 * 提交返回 {code, msg, data{old_id, status}}
 */
public class CommReturnModel {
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

    @Override
    public String toString() {
        return "CommReturnModel{code='" + code + "', msg='" + msg + "', data=" + data + "}";
    }

    /**
     * Nested payload whose own toString keeps the outer toString readable.
     */
    public static class DataBean {
        private String old_id;
        private String status;

        public String getOld_id() {
            return old_id;
        }

        public String getStatus() {
            return status;
        }

        @Override
        public String toString() {
            return "{old_id='" + old_id + "', status='" + status + "'}";
        }
    }
}
