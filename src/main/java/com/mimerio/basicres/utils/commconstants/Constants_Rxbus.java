/*
 * Public static string names for events, with each value spelled the same as its field. Listeners
 * tell events apart by these values, so every value here is distinct. The fields are not final, so
 * any code can reassign them.
 */
package com.mimerio.basicres.utils.commconstants;

public class Constants_Rxbus {
    /**
     * login_success, login_out and login_or_out are three separate tags, so a listener for one
     * does not receive the others.
     */
    public static String login_success="login_success";
    public static String major_changed="major_changed";
    /**
     * Kept separate from major_changed, so each needs its own listener.
     */
    public static String major_changed2="major_changed2";
    public static String login_out="login_out";
    //笔记保存成功
    public static String note_save="note_save";
    //笔记删除
    public static String delet_note="delet_note";
    public static String task_save="task_save";
    /**
     * The quiz tags that follow are all distinct strings, each matched on its own.
     */
    public static String quiz_do_it="quiz_do_it";

    //学校专业变更
    public static String school_major_changed="school_major_changed";

    public static  String forget="forget";//忘记密码成功

    public static String edit_user="edit_user";
    public static String quit_course="quit_course";
    public static String join_course="join_course";
    public static String join_end="join_end";
    //讨论回复成功
    public static String evaluate_reply="evaluate_reply";
    //评价成功
    public static String evaluate_sucess="evaluate_sucess";
    /**
     * appservice and appservice_finish are separate tags; one is not a prefix match for the other.
     */
    public static String appservice="appservice";
    public static String appservice_finish="appservice_finish";
    public static String quiz_checked="quiz_checked";
    //测验点击下一页
    public static String quiz_pager_next="quiz_pager_next";
    //测验提交成功
    public static String quiz_submit_finish="quiz_submit_finish";
    /**
     * Differs from both login_success and login_out, so it needs its own listener.
     */
    public static String login_or_out="login_or_out";
    public static String quiz_submitted="quiz_submitted";
    public static String quiz_delect="quiz_delect";
    public static String quiz_other="quiz_other";
    public static String quiz_result_next="quiz_result_next";
    public static String quiz_submitted_over="quiz_submitted_over";
    public static String Course_evaluate_reply="Course_evaluate_reply";
    public static String Register_Repeat="Register_Repeat";
    public static String Refresh_res_video="Refresh_res_video";
    public static String major_Refresh="major_Refresh";
    public static String Coure_Out_Refresh="Coure_Out_Refresh";
    public static String quiz_QuizCardFM="quiz_QuizCardFM";
    /**
     * Value is spelled exactly as the field name, including its spelling, and must match on both
     * sending and receiving sides.
     */
    public static String coures_courseprofile_login_success="coures_courseprofile_login_success";
    public static String quize_service_Response="quize_service_Response";

    public static String union_changed="union_changed";
    public static String notfindmainshow="notfindmainshow";
}
