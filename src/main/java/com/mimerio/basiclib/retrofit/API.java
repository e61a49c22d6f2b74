/*
 * Holds fixed base addresses and format templates for network requests, web pages and a
 * discussion-board front end. Templates containing %s are filled by String.format with arguments
 * in the order their placeholders appear. PREFIX is also joined to route paths inside ApiService
 * annotations, so it must remain a compile-time constant.
 */
package com.mimerio.basiclib.retrofit;

public class API {

   public static final String Test_url = "http://api.learnhub.example";

   public static final String my_Image_Test_url = "http://viewfile.learnhub.example/";
    /**
     * Has a single %s, so the format call takes exactly one argument: the version value.
     */
    public static final String Test_url_html_about = "https://wzk.learnhub.example/index.php/appweb/default/about?version=%s";//加上版本号
    public static final String Test_url_html_faq = "https://wzk.learnhub.example/index.php/appweb/default/faq";
    public static final String UPDATEFILE="http://203.0.113.10/index.php?r=";//下载文件
    public static final String IMAGE_IP="http://203.0.113.10";//图片地址
    /**
     * Ends in r=, so a route name is appended directly as that query value.
     */
    public static final String PREFIX = "http://api.learnhub.example/index.php?r=";
    public static final String About_Ip = "https://wzk.learnhub.example";

   public static final String user_center = "http://uc.learnhub.example";
    public static final String RES_TRANSFER_HEAD = "http://203.0.113.20:8088/?furl=";

    /**
     * Four placeholders, filled in order: course id, token, project id and service API value.
     */
    public static final String Temp_share_index = "http://10.5.231.90:8080/#/coures?tcourseId=%s&token=%s&projectId=%s&servicApi=%s";

    public static final String Temp_bbs_host = "";
    //不登录主url
    public static final String Temp_bbs_index = "?tcourseId=%s&myUserId=%s&ip=%s&equipment=%s&bcourseid=%s&projectid=%s&ot_old_id=%s&ob_old_id=%s&old_userid=%s";
    //不登录讨论详情
    public static final String Temp_bbs_index_resinfo = "?tcourseId=%s&myUserId=%s&ip=%s&equipment=%s&bcourseid=%s&projectid=%s&topic_id=%s";
    //不登录消息列表
    public static final String Temp_bbs_message = "message?tcourseId=%s&myUserId=%s&ip=%s&equipment=%s&bcourseid=%s&projectid=%s&ot_old_id=%s&ob_old_id=%s&old_userid=%s";
    //我的
    public static final String Temp_bbs_my = "about?tcourseId=%s&myUserId=%s&ip=%s&equipment=%s&bcourseid=%s&projectid=%s&old_userid=%s";

    //发投票
    public static final String Temp_bbs_vote = "createvote?tcourseId=%s&myUserId=%s&ip=%s&equipment=%s&bcourseid=%s&projectid=%s&ot_old_id=%s&ob_old_id=%s&old_userid=%s";

    /**
     * Nine positional placeholders, so a format call needs nine arguments in the same order as the
     * query keys.
     */
    public static final String Temp_bbs_zytm = "zytmz_res?vr=%s&authid=%s&ocid=%s&userid=%s&playerId=%s&cover=%s&bgcolor=%s&points=%s&showresult=%s";
}
