/*
 * Response holder with a code, a message and an untyped data list, exposed through getters only.
 */
package app_push.module;

import java.util.List;

/**
 * 推送消息列表 {code, msg, data[]}
 */
public class NoticeBean {
    private String code;
    private String msg;
    private List<Object> data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<Object> getData() {
        return data;
    }
}
