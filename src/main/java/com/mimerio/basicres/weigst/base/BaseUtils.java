/*
 * Decodes Base64 text into a UTF-8 string and returns an empty string when the input is not valid
 * Base64.
 */
package com.mimerio.basicres.weigst.base;

import android.util.Base64;

import java.nio.charset.Charset;

public class BaseUtils {

    //班级二维码数据: Base64 编码的 JSON 文本; 无法解码时返回 ""
    public static String setDecrypt(String data) {
        try {
            return new String(Base64.decode(data, Base64.DEFAULT), Charset.forName("UTF-8"));
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
}
