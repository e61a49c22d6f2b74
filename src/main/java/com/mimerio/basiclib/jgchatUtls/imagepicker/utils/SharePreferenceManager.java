/*
 * Saves the IM account name and password into the default SPUtils store under two fixed keys; each
 * call overwrites the earlier value.
 */
package com.mimerio.basiclib.jgchatUtls.imagepicker.utils;

import com.blankj.utilcode.util.SPUtils;

/**
 * 极光IM 注册账号
 */
public class SharePreferenceManager {
    private static final String REGISTER_NAME = "jg_register_name";
    private static final String REGISTER_PASS = "jg_register_pass";

    public static void setRegisterName(String name) {
        SPUtils.getInstance().put(REGISTER_NAME, name);
    }

    public static void setRegistePass(String pass) {
        SPUtils.getInstance().put(REGISTER_PASS, pass);
    }
}
