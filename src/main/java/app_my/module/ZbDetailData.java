/*
 * Coin detail response: a list of entries, each with an action, a timestamp and a points value,
 * all kept as strings with no parsing here.
 */
package app_my.module;

import java.util.List;

/**
 * 知币明细
 */
public class ZbDetailData {
    private String code;
    private String msg;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String action;
        private String timestamp;
        private String points;

        public String getAction() {
            return action;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getPoints() {
            return points;
        }
    }
}
