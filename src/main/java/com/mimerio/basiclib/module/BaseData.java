/*
 * Minimal response model exposing just the status code as text.
 */
package com.mimerio.basiclib.module;

/**
 * 通用返回
 */
public class BaseData {
    private String code;

    public String getCode() {
        return code;
    }
}
