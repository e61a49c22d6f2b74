/*
 * Avatar upload response, read through getters only: code and msg give the status, and data holds
 * the uploaded image's address.
 */
package app_my.module;

/**
 * 头像上传: data 为上传后的图片地址
 */
public class ImageData {
    private String code;
    private String msg;
    private String data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}
