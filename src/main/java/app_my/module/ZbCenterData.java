/*
 * Coin centre response. data holds the user's coin total and consecutive sign days, a flag for the
 * latest sign-in, and two task lists. Both task types carry name, content, image and key, but
 * value differs: a reward amount string for daily tasks and a completion boolean for user tasks.
 * All fields are read-only through getters.
 */
package app_my.module;

import java.util.List;

/**
 * 知币中心: 总数, 连续签到天数, 今日是否已签到, 每日任务与用户任务
 */
public class ZbCenterData {
    private String code;
    private String msg;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Counts are kept as strings, so callers must parse them before doing arithmetic.
         */
        private String student_point_num;
        private String sign_days;
        /**
         * Primitive boolean, so an absent value reads as false, meaning not signed.
         */
        private boolean sign_status_last;
        /**
         * Either list is null when the response omits it; the getters do not substitute an empty
         * list.
         */
        private List<DayTaskData> dayTaskList;
        private List<UserData> all_status;

        public String getStudent_point_num() {
            return student_point_num;
        }

        public String getSign_days() {
            return sign_days;
        }

        public boolean isSign_status_last() {
            return sign_status_last;
        }

        public List<DayTaskData> getDayTaskList() {
            return dayTaskList;
        }

        public List<UserData> getAll_status() {
            return all_status;
        }

        //每日任务, value 为奖励知币
        public static class DayTaskData {
            private String name;
            private String content;
            /**
             * Reward amount as text, not a number.
             */
            private String value;
            private String image;
            private String key;

            public String getName() {
                return name;
            }

            public String getContent() {
                return content;
            }

            public String getValue() {
                return value;
            }

            public String getImage() {
                return image;
            }

            public String getKey() {
                return key;
            }
        }

        //用户任务, value 为是否已完成
        public static class UserData {
            private String name;
            private String content;
            /**
             * Primitive boolean, so a missing value reads as not completed.
             */
            private boolean value;
            private String image;
            private String key;

            public String getName() {
                return name;
            }

            public String getContent() {
                return content;
            }

            public boolean isValue() {
                return value;
            }

            public String getImage() {
                return image;
            }

            public String getKey() {
                return key;
            }
        }
    }
}
