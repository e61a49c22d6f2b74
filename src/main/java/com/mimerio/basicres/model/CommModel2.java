/*
 * Same code and message response shape as CommModel, without a toString override.
 */
package com.mimerio.basicres.model;

/**
 * 通用返回 {code, msg}
 */
public class CommModel2 {
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
