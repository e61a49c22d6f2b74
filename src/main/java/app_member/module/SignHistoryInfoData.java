package app_member.module;

import java.util.List;

/**
 * 签到记录 {code, msg, data: [..]}
 */
public class SignHistoryInfoData {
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
