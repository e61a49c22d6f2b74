/*
 * Minimal response model that holds only a status code string.
 */
package com.mimerio.basiclib.module;

/**
 * 通用返回
 */
public class BaseArrayModel {
    private String code;

    public String getCode() {
        return code;
    }
}
