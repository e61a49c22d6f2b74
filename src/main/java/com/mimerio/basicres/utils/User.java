/*
 * Keeps the logged-in user's details and some app statistics in the default SPUtils preference
 * store, using the key names in Constants_User. The only field is the singleton instance, so all
 * state lives in preferences and every caller sees the same values. setUser writes the user fields
 * after login. The getters, isLogin and isInFoPerfect read them back. cleanInfo wipes the store
 * but keeps a fixed set of device, statistics and app keys. openApp counts app opens and starts a
 * new session version after a gap of more than 30 minutes.
 */
package com.mimerio.basicres.utils;

import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.mimerio.basicres.utils.commconstants.Constants_User;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

//主要保存一些信息
public class User {
    
    
    private static User instance;
    /**
     * Creates the instance lazily on first call; the second null check inside the lock stops two
     * threads that both passed the first check from each creating one.
     */
    public static User getInstance() {
        if (instance == null) {
            synchronized (User.class) {
                if (instance == null) {
                    instance = new User();
                }
            }
        }
        return instance;
    }

    public String getName() {

      return  SPUtils.getInstance().getString(Constants_User.user);

    }
    public String getNickName() {
        return  SPUtils.getInstance().getString(Constants_User.pet_name);
    }

    public String getPass() {
        return  SPUtils.getInstance().getString(Constants_User.pass);

    }

    public String getToken() {
       return  SPUtils.getInstance().getString(Constants_User.token);

    }

    public String getUid() {
        return  SPUtils.getInstance().getString(Constants_User.uid);

    }
    public String getUserImg() {
        return  SPUtils.getInstance().getString(Constants_User.url_iamge);

    }
    public String getOld_id() {
        return  SPUtils.getInstance().getString(Constants_User.user_old_id);

    }

    /**
     * 用户手机号
     */
    public String getPhon() {
        // Returns an empty string when no phone number is stored.
        return  SPUtils.getInstance().getString(Constants_User.mobilephone,"");
    }

    /**
     * 判断是否已经登陆
     *
     * @return true:已经登录过
     */
    public boolean isLogin() {
        // Logged in means a stored user name plus either a stored password hash or a token. For
        // example, user "a", pass "" and token "t" gives true, while an empty user name always
        // gives false.
        boolean isLogin = true;
        String user = getName();
        String pass = getPass()  ;
        String token = getToken();
        if (TextUtils.isEmpty(user)) {
            isLogin = false;
        } else {
            if (TextUtils.isEmpty(pass) && TextUtils.isEmpty(token)) {
                isLogin = false;
            }
        }

        return isLogin;
    }

    public boolean isInFoPerfect(){

        String school_id= SPUtils.getInstance().getString(Constants_User.school_id,"");
        String major_id=SPUtils.getInstance().getString(Constants_User.major_id,"");
        String pet_name=SPUtils.getInstance().getString(Constants_User.pet_name,"");
        String type = SPUtils.getInstance().getString(Constants_User.type,"");
        // Each read defaults to "", so none of these values is null and type.equals below cannot
        // throw.
        String mobilephone=SPUtils.getInstance().getString(Constants_User.mobilephone,"");
        //非学生账户(userType.student)不需要完善信息
        //学校，专业，昵称、手机号码其中有一个为空就需要完善
        if(!type.equals("userType.student")){
             return true;
        }else{
            if(TextUtils.isEmpty(school_id)  ||TextUtils.isEmpty(major_id) ||TextUtils.isEmpty(pet_name) ||TextUtils.isEmpty(mobilephone)){
                //需要完善
                return false;
            }else{
                //已经完善
                return true;
            }
        }

    }

    /*
     获取data
     */
    public List<Float> getChars() {
        // Always returns a new, empty list.
        List<Float> listChars = new ArrayList<>();
        return listChars;
    }
    public String  getSchoolId(){

        return SPUtils.getInstance().getString(Constants_User.school_id,"");
    }



    /**
     * Reads every value to keep before clear(), because clear() removes all keys. Each value is
     * then written back, so a key that was absent is stored with whatever default its getter
     * returned.
     */
    public void cleanInfo(){
        //清除数据时保留以下参数
        String push_token= SPUtils.getInstance().getString(Constants.push_token);
        String device_id  =SPUtils.getInstance().getString(Constants.device_id);
        String userNmae = SPUtils.getInstance().getString(Constants_User.user);

        //统计的参数
        int aop_count = SPUtils.getInstance().getInt("aop_count");
        Set<String> aop_all_versions =  SPUtils.getInstance().getStringSet("aop_all_versions");
        String    aop_current_version= SPUtils.getInstance().getString("aop_current_version");
        Long       aop_current_time = SPUtils.getInstance().getLong("aop_current_time");

        //splashActiity  是否已经打开
        boolean isSplashAct = SPUtils.getInstance().getBoolean("SplashAct");

        boolean isYM = SPUtils.getInstance().getBoolean("isYM");
        String ip = SPUtils.getInstance().getString("seachhome_domain_name");
        String updataIp = SPUtils.getInstance().getString("seachhome_domain_name_updata");
        boolean isFirstInApp = SPUtils.getInstance().getBoolean("isFirstInApp");
        String schoolname = SPUtils.getInstance().getString("seachhome_schoolname");
        String forum_id = SPUtils.getInstance().getString("seachhome_bbs_id");
        String seachhome_school_id = SPUtils.getInstance().getString("seachhome_school_id");
        String noctioncode = SPUtils.getInstance().getString("noctioncode");
        String seachhome_webaddress = SPUtils.getInstance().getString("seachhome_webaddress");

        SPUtils.getInstance().clear();




        //还原保存 的参数
        SPUtils.getInstance().put(Constants.push_token,push_token);
        SPUtils.getInstance().put(Constants.device_id,device_id);
        // The user name survives, but pass and token do not, so isLogin returns false after this
        // call.
        SPUtils.getInstance().put(Constants_User.user,userNmae);


        SPUtils.getInstance().put("aop_count",aop_count);
        SPUtils.getInstance().put("aop_all_versions",aop_all_versions);
        SPUtils.getInstance().put("aop_current_version",aop_current_version);
        SPUtils.getInstance().put("aop_current_time",aop_current_time);

        SPUtils.getInstance().put("isYM",isYM);
        SPUtils.getInstance().put("seachhome_domain_name",ip);
        SPUtils.getInstance().put("seachhome_domain_name_updata",updataIp);
        SPUtils.getInstance().put("isFirstInApp",isFirstInApp);
        SPUtils.getInstance().put("seachhome_bbs_id",forum_id);
        SPUtils.getInstance().put("seachhome_schoolname",schoolname);
        SPUtils.getInstance().put("seachhome_school_id",seachhome_school_id);
        SPUtils.getInstance().put("noctioncode",noctioncode);
        SPUtils.getInstance().put("SplashAct",isSplashAct);
        SPUtils.getInstance().put("seachhome_webaddress",seachhome_webaddress);


    }
    /**
     * 登陆成功后保存user信息
     */
    public void setUser(String uid,String username,String id,String pet_name,String mobilephone,String type,String school_id,
                        String department_id,String major_id,String token,String user,String pass,String url_iamge,
                        String my_project_id,String class_id,String role_name,String user_old_id){
        // String concatenation turns a null argument into the text "null" rather than an empty
        // value.
        SPUtils.getInstance().put(Constants_User.uid, ""+uid);
        SPUtils.getInstance().put(Constants_User.username, ""+username);
        SPUtils.getInstance().put(Constants_User.id, ""+id);
        SPUtils.getInstance().put(Constants_User.pet_name, ""+pet_name);

        SPUtils.getInstance().put(Constants_User.mobilephone, ""+mobilephone);
        SPUtils.getInstance().put(Constants_User.type, ""+type);
        SPUtils.getInstance().put(Constants_User.school_id, ""+school_id);
        SPUtils.getInstance().put(Constants_User.department_id, ""+department_id);
        SPUtils.getInstance().put(Constants_User.major_id, ""+major_id);
        SPUtils.getInstance().put(Constants_User.token, ""+token);
        SPUtils.getInstance().put(Constants_User.user, ""+user);
        //只保存密码的 MD5(小写), 即 PC 登录时的 verification
        SPUtils.getInstance().put(Constants_User.pass, TextUtils.isEmpty(pass) ? "" : EncryptUtils.encryptMD5ToString(pass).toLowerCase());
        SPUtils.getInstance().put(Constants_User.url_iamge, ""+url_iamge);
        SPUtils.getInstance().put(Constants_User.my_project_id, ""+my_project_id);
        SPUtils.getInstance().put(Constants_User.my_class_id, ""+class_id);
        SPUtils.getInstance().put(Constants_User.role_name, ""+role_name);
        SPUtils.getInstance().put(Constants_User.user_old_id, ""+user_old_id);

        // Logs the stored old id after every field has been written.
        LogUtils.i("login saveUser getOld_id保存的 "+user_old_id);
    }





    public void openApp() {
        if (User.this.isLogin()) {
            User.this.getUid();
        }
        SPUtils preferHelper = SPUtils.getInstance();
        // Timestamp in seconds, used for the session version and for the 30-minute gap check.
        long timeSamp = System.currentTimeMillis() / 1000L;
        //打开次数
        int aop_count = preferHelper.getInt("aop_count", 0);
        aop_count++;
        Set<String> aop_sets = new HashSet<>();
        //所有版本号
        aop_sets = preferHelper.getStringSet("aop_all_versions", aop_sets);
        //当前版本号
        String aop_current_version = preferHelper.getString("aop_current_version", "");
        //生成版本号
        if (TextUtils.isEmpty(aop_current_version)) {
            // A version is "<seconds>_<count>"; for example, timeSamp 5000 on the third open gives
            // "5000_3". Each new version is added to the set of all versions.
            aop_current_version = timeSamp + "_" + aop_count;
            aop_sets.add(aop_current_version);
        }
        //上一次进入
        Long aop_current_time = preferHelper.getLong("aop_current_time", 0L);
        //距上一次进入超过30分钟(秒)则生成新版本号
        if (aop_current_time != 0L) {
            // Example: last open at 1000 and now 3000 gives a gap of 2000 seconds, more than 1800,
            // so a new version is generated. A gap of 1800 or less keeps the current version.
            long t = timeSamp - aop_current_time;
            if (t > 30 * 60) {
                aop_current_version = timeSamp + "_" + aop_count;
                aop_sets.add(aop_current_version);
            }
        }

        preferHelper.put("aop_count", aop_count);
        preferHelper.put("aop_all_versions", aop_sets);
        preferHelper.put("aop_current_version", aop_current_version);
        // Saves this open as the last one, so the next gap is measured from now.
        preferHelper.put("aop_current_time", timeSamp);
        Log.i("aop", "aopMap aop_count = " + aop_count + ",,aopVersions = " + aop_sets.size() + ",,appVersion = " + aop_current_version);
    }




}
