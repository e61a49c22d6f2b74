/*
 * Names the keys for the current course's project id, class-type old id and course old id, plus
 * temporary keys for a course or test opened from a push.
 */
package com.mimerio.basicres.utils.commconstants;

public class Constants_Course {
    //当前课程所属项目id
    public static String project_id = "project_id";
    //班型old_id
    public static String b_old_id = "b_old_id";
    //课程old_id
    public static String t_old_id = "t_old_id";
    //推送打开的课程(临时)
    public static String tempCourseProjectId = "tempCourseProjectId";
    public static String tempCourseb_old_id = "tempCourseb_old_id";
    public static String tempCourset_old_id = "tempCourset_old_id";
    public static String tempTestType = "tempTestType";
    public static String tempTestold_id = "tempTestold_id";
}
