/*
 * Holds one shared string constant used as the IM account password.
 */
package com.mimerio.basiclib.jgchatUtls.imagepicker.util;

public class CommFlage {
    //极光IM账号统一密码
    public static final String pass = "wzk_jgim_2018";
}
