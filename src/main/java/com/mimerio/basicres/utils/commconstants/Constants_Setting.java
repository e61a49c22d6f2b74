/*
 * Names the keys used when choosing a school, department and major, and a union; each id and name
 * key carries a "setting_" prefix, unlike school_major.
 */
package com.mimerio.basicres.utils.commconstants;

public class Constants_Setting {
    //选择学校/院系/专业
    public static String school_major = "school_major";
    public static String school_id = "setting_school_id";
    public static String school_name = "setting_school_name";
    public static String department_id = "setting_department_id";
    public static String department_name = "setting_department_name";
    public static String major_id = "setting_major_id";
    public static String major_name = "setting_major_name";
    //选择联盟
    public static String union_id = "setting_union_id";
    public static String union_name = "setting_union_name";
}
