package com.mimerio.basicres.utils;

import android.os.Environment;

import java.io.File;

/**
 * Shared string constants: page-argument keys, SharedPreferences keys, local directory paths and
 * monitor operation codes, plus a mapping from student-type labels to server codes.
 */
public class Constants {
    //页面传参
    public static final String key1 = "key1";
    public static final String key2 = "key2";
    public static final String key3 = "key3";
    public static final String key4 = "key4";
    public static final String key5 = "key5";
    public static final String key6 = "key6";
    public static final String key7 = "key7";
    public static final String key8 = "key8";
    public static final String key9 = "key9";
    public static final String bundle0 = "bundle0";
    public static final String bundle1 = "bundle1";
    public static final String bundle2 = "bundle2";
    public static final String bundle3 = "bundle3";
    public static final String bundle4 = "bundle4";
    public static final String bundle5 = "bundle5";

    //SP key
    public static final String push_token = "push_token";
    public static final String device_id = "device_id";
    public static final String testPush = "testPush";
    public static final String loginfo_quiz_type = "loginfo_quiz_type";
    public static final String course_id = "course_id";
    public static final String bcourse_id = "bcourse_id";
    public static final String activit_old_id = "activit_old_id";
    public static final String default_major_url = "default_major_url";
    public static final String _member_old_id = "_member_old_id";
    //备用播放地址
    public static final String spare = "spare";

    //本地目录
    public static class path {
        /**
         * Evaluated once when the nested path class is first used, so the value does not follow
         * later storage changes.
         */
        public static final String root_sd = Environment.getExternalStorageDirectory().getAbsolutePath();
        public static final String root = root_sd + File.separator + "wzk";
        /**
         * Ends with a separator so file names can be appended directly, unlike root.
         */
        public static final String picture = root + File.separator + "picture" + File.separator;
    }

    //页面停留监控的操作码
    public static class monitor {
        /**
         * Operation codes of the kind MonitorUtils.post takes as its code argument.
         */
        public static final String course_task_show = "19030016";
        public static final String course_task_write = "19030017";
        public static final String course_task_edit = "19030018";
    }

    //注册/资料中的学员类型: 名称 -> 服务端编码
    public static String studetType(String label) {
        // A switch on a String throws NullPointerException for a null label, and an unknown label
        // returns an empty string. Example: 退役军人 maps to studentType.ex-serviceman.
        switch (label) {
            case "农民工":
                return "studentType.MigrantWorker";
            case "新型职业农民":
                return "studentType.NewMigrantWorker";
            case "应届普通高中毕业生":
                return "studentType.highSchool";
            case "应届中职毕业生":
                return "studentType.STVS";
            case "退役军人":
                return "studentType.ex-serviceman";
            case "下岗职工":
                return "studentType.Laid-off";
            case "在岗职工":
                return "studentType.employee";
            case "其他":
                return "studentType.other";
            default:
                return "";
        }
    }
}
