/*
 * Response holding a code and a message, both strings, with getters only; toString prints both for
 * logging.
 */
package com.mimerio.basicres.model;

/**
 * 通用返回 {code, msg}
 */
public class CommModel {
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "CommModel{code='" + code + "', msg='" + msg + "'}";
    }
}
