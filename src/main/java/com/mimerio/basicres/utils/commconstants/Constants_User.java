/*
 * Preference key names for the user fields that User stores in SPUtils; each value is spelled the
 * same as its field name.
 */
package com.mimerio.basicres.utils.commconstants;

public class Constants_User {
    public static String uid="uid";
    public static String username="username";
    public static String id="id";
    public static String pet_name="pet_name";
    public static String mobilephone="mobilephone";
    /**
     * User.isInFoPerfect compares the stored value with "userType.student".
     */
    public static String type="type"; //userType.student
    public static String school_id="school_id";
    public static String department_id="department_id";
    public static String major_id="major_id";
    public static String token="token";
    public static String user="user";
    public static String byname="byname";

    /**
     * Holds the lowercase MD5 hex string written by User.setUser, or "" when no password was
     * given.
     */
    public static String pass="pass";
    public static String user_isComplete="user_isComplete";

    public static String url_iamge="url_iamge";
    /**
     * User.getNickName reads the pet_name key, not this one.
     */
    public static String nickname="nickname";

    public static String my_project_id="my_project_id";// 我的项目id
    /**
     * Filled from the class_id parameter of User.setUser.
     */
    public static String my_class_id="my_class_id";
    public static String role_name="role_name";
    public static String user_old_id="user_old_id";
    public static String student_type ="student_type";
}
