/*
 * Drives the profile screens through a shared view: it submits profile edits, uploads an avatar,
 * changes the username and password, loads the current user's info, the union list and the school,
 * department and major pick lists, and asks for runtime permissions. Each request builds a form
 * body from its arguments, usually with the token and user id held by the User singleton. It runs
 * on the RxJava io scheduler and delivers on the Android main thread. Results go to the inherited
 * iView through showDate with a string tag ("0", "0011", "900", "updaeButton") that tells the view
 * what arrived, while the inherited multipleStatusView is switched back to content. Successful
 * edits post an edit_user RxBus event so other screens can refresh.
 */
package app_my.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.Toast;

import app_my.api.ApiService;
import app_my.api.Retrofit20;
import app_my.module.ImageData;
import app_my.module.School2Data;
import app_my.module.UnionData;
import app_my.ui.LeaguerStuInfoAct;
import app_my.ui.MineSettingFM;
import app_my.ui.UpdateUserNameFM;

import arouter.RestLoginUtls;

import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.mimerio.basiclib.presenter.BasePresenter;
import jalderex.api.Retrofit0;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.bus.RxBus;
import com.mimerio.basiclib.weigst.bus.RxEvent;
import com.mimerio.basicres.model.CommModel;
import com.mimerio.basicres.model.info.StuInfoData;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.utils.User;
import com.mimerio.basicres.utils.commconstants.Constants_Course;
import com.mimerio.basicres.utils.commconstants.Constants_Rxbus;
import com.mimerio.basicres.utils.commconstants.Constants_User;
import com.mimerio.basicres.weigst.pic.BitmapUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class LeaguerPresenter extends BasePresenter<ICommIView> {


    /**
     * Starts true and is cleared only by the failure handlers of UpdataInfo and setUpdateUserName;
     * apart from the setter, nothing in this class sets it back to true.
     */
    boolean isDoubleItem = true;

    public LeaguerPresenter(Context context, ICommIView view) {
        super(context, view);
    }

    public void setDoubleItem(boolean doubleItem) {
        isDoubleItem = doubleItem;
    }

    public boolean getDoubleItem() {
        return isDoubleItem;
    }


    /**
     * 修改个人信息
     */
    public void UpdataInfo(String pet_name, String gender, String
            mobilephone, String email, String type,
                           String school_id, String department_id, String major_id, String student_no,
                           String url_image, String year, String qianming, String company_str, String union_id,
                           String studentType, String birthday, String province, String city) {


        // Token and uid come from the User singleton rather than from the arguments, so the edit
        // always applies to the logged-in user.
        String token = User.getInstance().getToken();
        SPUtils.getInstance().getString(Constants_Course.project_id);
        String userId = User.getInstance().getUid();
        LogUtils.i("getCourseList userId " + userId);
        LogUtils.i("getCourseList pet_name " + pet_name);
        LogUtils.i("getCourseList gender " + gender);
        LogUtils.i("getCourseList mobilephone " + mobilephone);
        LogUtils.i("getCourseList email " + email);

        LogUtils.i("getCourseList type " + type);
        LogUtils.i("getCourseList school_id " + school_id);
        LogUtils.i("getCourseList department_id " + department_id);
        LogUtils.i("getCourseList major_id " + major_id);
        LogUtils.i("getCourseList student_no " + student_no);
        LogUtils.i("getCourseList url_image " + url_image);
        LogUtils.i("getCourseList year " + year);
        LogUtils.i("getCourseList company " + company_str);
        LogUtils.i("getCourseList project_id " + union_id);

        LogUtils.i("getCourseList project_id" + studentType);

        // The two bodies differ only in url_image: when it is null or empty the key is left out
        // entirely, so an edit without a new avatar sends no url_image field. Every other argument
        // must be non-null, because OkHttp's FormBody.Builder.add does not accept a null value.
        RequestBody boby;
        if (TextUtils.isEmpty(url_image)) {
            boby = new FormBody.Builder().add("token", token)
                    .add("userId", "" + userId)
                    .add("pet_name", pet_name).add("gender", gender)
                    .add("mobilephone", mobilephone)
                    .add("email", email)
                    .add("type", type)
                    .add("school_id", school_id)
                    .add("department_id", department_id)
                    .add("major_id", major_id)
                    .add("student_no", student_no)
                    .add("year", year)
                    .add("company", company_str)
                    .add("project_id", union_id)
                    .add("studentType", studentType)
                    .add("birthday", birthday)
                    .add("province", province)
                    .add("city", city)
                    .build();

        } else {
            LogUtils.i("getCourseList project_id图片地址" + url_image);
            boby = new FormBody.Builder().add("token", token)
                    .add("userId", "" + userId)
                    .add("pet_name", pet_name).add("gender", gender)
                    .add("mobilephone", mobilephone)
                    .add("email", email)
                    .add("type", type)
                    .add("school_id", school_id)
                    .add("department_id", department_id)
                    .add("major_id", major_id)
                    .add("student_no", student_no)
                    .add("url_image", url_image)
                    .add("year", year)
                    .add("company", company_str)
                    .add("project_id", union_id)
                    .add("studentType", studentType)
                    .add("birthday", birthday)
                    .add("province", province)
                    .add("city", city)
                    .build();
        }

        // On code "200" this shows a toast and posts edit_user. It then hands the response to the
        // view under "updaeButton", caches type and pet_name in SPUtils, and closes
        // LeaguerStuInfoAct.mAct if one is registered. Any other code only toasts the server
        // message.
        Retrofit0.getRetrofit().create(ApiService.class)
                .UpdataInfo(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommModel>() {
                    @Override
                    public void accept(CommModel model) throws Exception {
                        LogUtils.i(">>>>>>>>>>>>>>>>>>>>修改个人信息" + model.getCode());
                        if (multipleStatusView != null) multipleStatusView.showContent();
                        // Comparing with "200".equals(...) instead of model.getCode().equals(...)
                        // keeps a null code from throwing and sends it to the failure branch.
                        if ("200".equals(model.getCode())) {
                            Toast.makeText(mContent, "修改成功！", Toast.LENGTH_SHORT).show();
                            UpdataInfoRxBus();
                            ( iView).showDate(model, "updaeButton");
                            SPUtils.getInstance().put(Constants_User.type, type + "");
                            SPUtils.getInstance().put(Constants_User.pet_name, pet_name);
                            // The cached avatar is overwritten only when a new url_image was sent,
                            // so an edit without a picture keeps the previously stored one.
                            if (!TextUtils.isEmpty(url_image)) {
                                SPUtils.getInstance().put(Constants_User.url_iamge, url_image);
                            }


                            //修改完资料 返回上一级页面
                            if (LeaguerStuInfoAct.mAct != null)
                                LeaguerStuInfoAct.mAct.finish();
                        } else {
                            Toast.makeText(mContent, model.getMsg(), Toast.LENGTH_SHORT).show();
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.i("MainStudentPresenter SaveCourseEvaluate error = " + throwable.toString());
                        if (multipleStatusView != null) multipleStatusView.showContent();
                        // On a network or parse failure the flag is cleared before the inherited
                        // error handling runs.
                        setDoubleItem(false);
                        error(throwable.toString());
                    }
                });
    }

    //通知其他页面用户信息已修改
    private void UpdataInfoRxBus() {
        // Posted after both a profile edit and a username change; subscribers tell these apart
        // from other events only by the Constants_Rxbus.edit_user key.
        RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.edit_user));
    }


    /**
     * 上传图片
     *
     * @param path
     */
    public void updateImage(String path) {
        // The file at path becomes one multipart part named "files" with media type
        // multipart/form-data. Its existence is not checked here, so a bad path only surfaces when
        // the request body is read.
        File file = new File(path);
        //封装文件
        RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part mBody = MultipartBody.Part.createFormData("files", file.getName(), fileBody);


        Retrofit20.getUPDate().UpdataImage(mBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ImageData>() {
                    @Override
                    public void accept(ImageData model) throws Exception {
                        // A null response is ignored without any message. On "200" only
                        // model.getData() reaches the view, tagged "0".
                        if (model != null) {
                            if ("200".equals(model.getCode())) {
                                ( iView).showDate(model.getData(), "0");
                            } else {
                                Toast.makeText(mContent, model.getMsg(), Toast.LENGTH_SHORT).show();
                                // Both failure paths delete the whole Constants.path.picture
                                // directory, not just the file that was uploaded.
                                BitmapUtils.deleteDir(Constants.path.picture);
                            }
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        fileError(throwable.toString());
                        BitmapUtils.deleteDir(Constants.path.picture);
                    }
                });


    }

    //图片上传失败！
    private void fileError(String throwable) {
        // Picks the toast by matching substrings of the throwable's text. For example,
        // "java.net.SocketTimeoutException: timeout" takes the first branch. Any text containing
        // "500" anywhere takes the second. All three server branches show the same timeout
        // message, and anything else shows the generic upload failure.
        LogUtils.i(" CourseMainNoteAddAct NewNotePresenter err" + throwable);
        //链接超时
        if (throwable.contains("Failed to connect to") || throwable.contains("SocketTimeoutException")) {
            if (multipleStatusView != null) multipleStatusView.showContent();
            Toast.makeText(mContent, "服务器连接超时！", Toast.LENGTH_SHORT).show();
        } else if (throwable.contains("500")) {
            if (multipleStatusView != null) multipleStatusView.showContent();
            Toast.makeText(mContent, "服务器连接超时！", Toast.LENGTH_SHORT).show();
        } else if (throwable.contains("java.net.ProtocolException")) {
            if (multipleStatusView != null) multipleStatusView.showContent();
            Toast.makeText(mContent, "服务器连接超时！", Toast.LENGTH_SHORT).show();

        } else {
            if (multipleStatusView != null) multipleStatusView.showContent();
            Toast.makeText(mContent, "图片上传失败！", Toast.LENGTH_SHORT).show();
        }
    }




    /**
     * 申请相机、存储和录音权限
     */
    @Override
    public void permissions(AppCompatActivity activity) {
        //判断Android6.0才开始走权限申请
        if (Build.VERSION.SDK_INT >= 23) {
            // Runs only on API 23 and above, where runtime permissions exist. At the first
            // permission not yet granted, the whole array is requested at once with code 101 and
            // the loop returns, so at most one request is made per call. The answer arrives in the
            // activity's onRequestPermissionsResult with code 101.
            int REQUEST_CODE_PERMISSIONS = 101;
            String[] permissions = {
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ,
                    Manifest.permission.RECORD_AUDIO

            };
            //验证是否许可权限
            for (String str : permissions) {
                if (activity.checkSelfPermission(str) != PackageManager.PERMISSION_GRANTED) {
                    //申请权限
                    activity.requestPermissions(permissions, REQUEST_CODE_PERMISSIONS);
                    return;
                }
            }
        }
    }

    /**
     * 申请相机存储权限
     */
    @Override
    public void permissions2(Activity activity) {
        //判断Android6.0才开始走权限申请
        if (Build.VERSION.SDK_INT >= 23) {
            // Same flow as permissions, but only camera and storage are requested, and any plain
            // Activity is accepted instead of an AppCompatActivity.
            int REQUEST_CODE_PERMISSIONS = 101;
            String[] permissions = {
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE};
            //验证是否许可权限
            for (String str : permissions) {
                if (activity.checkSelfPermission(str) != PackageManager.PERMISSION_GRANTED) {
                    //申请权限
                    activity.requestPermissions(permissions, REQUEST_CODE_PERMISSIONS);
                    return;
                }
            }
        }
    }

    //修改用户名和密码
    public void setUpdateUserName(String userName, String password) {


        SPUtils.getInstance().getString(Constants_Course.project_id);
        String userId = User.getInstance().getUid();
        LogUtils.i("getCourseList userId " + userId);
        // The password is never sent in clear: it goes as the lower-cased hex MD5 digest from
        // EncryptUtils, while userName and userId are sent as given.
        RequestBody boby = new FormBody.Builder()
                .add("username", userName)
                .add("password", EncryptUtils.encryptMD5ToString(password).toLowerCase())
                .add("userId", userId)

                .build();

        Retrofit0.getRetrofit().create(ApiService.class)
                .setUpdateUserName(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommModel>() {
                    @Override
                    public void accept(CommModel model) throws Exception {
                        LogUtils.i(">>>>>>>>>>>>>>>>>>>>重置用户名" + model.getCode());
                        LogUtils.i(">>>>>>>>>>>>>>>>>>>>MSG" + model.getMsg());
                        if (multipleStatusView != null) multipleStatusView.showContent();
                        // On success the new username is cached, edit_user is posted, and both
                        // UpdateUserNameFM.mAct and MineSettingFM.mAct are finished if registered,
                        // which closes the settings screen as well as the edit screen.
                        if ("200".equals(model.getCode())) {
                            SPUtils.getInstance().put(Constants_User.username, userName);
                            Toast.makeText(mContent, "重置成功！", Toast.LENGTH_SHORT).show();
                            UpdataInfoRxBus();
                            if (UpdateUserNameFM.mAct != null)
                                UpdateUserNameFM.mAct.finish();
                            if (null != MineSettingFM.mAct) {
                                MineSettingFM.mAct.finish();
                            }
                            //修改成功后 Finish 当前Activity
                        } else {
                            Toast.makeText(mContent, model.getMsg(), Toast.LENGTH_SHORT).show();
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.i("MainStudentPresenter SaveCourseEvaluate error = " + throwable.toString());
                        if (multipleStatusView != null) multipleStatusView.showContent();
                        setDoubleItem(false);
                        error(throwable.toString());
                    }
                });

    }


    /**
     * 获取个人信息
     * @param name 未使用，请求使用当前登录用户
     */

    public void getMyInfo(String name) {
        User.getInstance().getToken();

        // projectId comes from SPUtils under Constants_Course.project_id; an empty stored value is
        // sent as is.
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
        String userId = User.getInstance().getUid();
        String token1 = User.getInstance().getToken();
        LogUtils.i("获取个人信息getCourseList projectId " + projectId + " userId " + userId);
        RequestBody boby = new FormBody.Builder().add("token", token1)
                .add("projectId", projectId)
                .add("userId", "" + userId)
                .build();
        Retrofit0.getRetrofit().create(ApiService.class)
                .getMyInfo(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<StuInfoData>() {
                    @Override
                    public void accept(StuInfoData model) throws Exception {
                        LogUtils.i("getCourseStudents getCode " + model.getCode());
                        // Always passes page 1, so the 404 branch of infoSetData, which requires
                        // page > 1, is never taken from this call and a 404 falls through to
                        // error.
                        infoSetData(model, 1);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.i("CourseListPresenter getMyInfo error = " + throwable.toString());
                        error(throwable.toString());
                    }
                });
    }

    /**
     * 加载个人信息数据
     *
     * @param model
     */
    private void infoSetData(StuInfoData model, int page) {
        // The single DataBean is wrapped in a one-element list so the view receives a List under
        // tag "0011".
        List<StuInfoData.DataBean> array = new ArrayList<>();

        LogUtils.i("getCourseStudents getCode " + model.getCode());

        if (model != null) {
            if (model.getCode().equals("200")) {
                if (model.getData() != null) {
                    if (model.getData() == null) {
                        if (multipleStatusView != null)
                            multipleStatusView.showError("暂无相关数据");
                    } else {
                        LogUtils.i("getCourseStudents getCode 11111");
                        if (multipleStatusView != null) {
                            // When a status view exists, delivery waits 1000 ms on the view's
                            // handler; array and model are captured by the Runnable, so the list
                            // is filled only when it runs.
                            multipleStatusView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    array.add(model.getData());
                                    ( iView).showDate(array, "0011");
                                    multipleStatusView.showContent();
                                }
                            }, 1000);
                        } else {
                            array.add(model.getData());
                            ( iView).showDate(array, "0011");
                        }

                    }
                }
            } else if (model.getCode().equals("404") && page > 1) {
                //当前获取列表数据小于规定数值时：说明数据就这么多 设置加载完成
                List<StuInfoData.DataBean> tempList = new ArrayList<>();

                ( iView).showDate(tempList, "0011");
                multipleStatusView.showContent();
            } else if (model.getCode().equals("900")) {
                (iView).showDate("", "900");
                multipleStatusView.showContent();
                //弹出登录框重置
                RestLoginUtls.getInstance().goToLogin(mContent);
            } else {
                error(model.getMsg());
            }
        }


    }

    /**
     * 获取联盟数据
     */
    public void getUnion() {

        // The union list needs only the token; no user or project id is sent.
        String token = User.getInstance().getToken();

        LogUtils.i("获取联盟列表");
        RequestBody boby = new FormBody.Builder().add("token", token).build();
        Retrofit0.getRetrofit().create(ApiService.class)
                .getUnion(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UnionData>() {
                    @Override
                    public void accept(UnionData model) throws Exception {
                        LogUtils.i("getCourseStudents getCode " + model.getCode());
                        // Page 1 is passed, so a "404" skips the page > 1 branch and reaches the
                        // plain 404 branch of UnionSetData.
                        UnionSetData(model, 1);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.i("CourseListPresenter getMyInfo error = " + throwable.toString());
                        error(throwable.toString());
                    }
                });
    }


    /**
     * Code "200" with an empty list shows the "暂无数据" error state, while a non-empty list is
     * delivered under tag "0" after 100 ms. For example, page 1 and code "404" fail the page > 1
     * test, so error("暂无数据") runs and an empty list is still sent so the view clears.
     */
    private void UnionSetData(UnionData model, int page) {



        LogUtils.i("??????????>>>对对对" + (model.getData() == null ? 0 : model.getData().size()));

        if (model != null) {
            if (model.getCode().equals("200")) {

                if (model.getData() != null) {
                    if (model.getData().size()==0) {
                        if (multipleStatusView != null)
                            multipleStatusView.showError("暂无数据");
                    } else {
                        if (multipleStatusView != null) {
                            multipleStatusView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ( iView).showDate(model.getData(), "0");
                                    multipleStatusView.showContent();
                                }
                            }, 100);
                        } else {
                            ( iView).showDate(model.getData(), "0");
                        }

                    }
                }
            } else if (model.getCode().equals("404") && page > 1) {
                //当前获取列表数据小于规定数值时：说明数据就这么多 设置加载完成
                List<UnionData.DataBean> tempList = new ArrayList<>();

                ( iView).showDate(tempList, "0");
            } else if (model.getCode().equals("404")) {
                error("暂无数据");
                List<UnionData.DataBean> tempList = new ArrayList<>();

                ( iView).showDate(tempList, "0");
            } else {
                error(model.getMsg());
            }
        }


    }

    /**
     * 学校列表, 有关键字时搜索学校
     */
    public void getSchool(String keywords) {
        // keywords is added to the body before the emptiness test, so it must be non-null. An
        // empty string selects the full list through getSchool3; any other value goes to
        // SchoolSearch with the same body.
        RequestBody boby = new FormBody.Builder().add("keywords", keywords).build();
        ApiService api = Retrofit0.getRetrofit().create(ApiService.class);
        pick(TextUtils.isEmpty(keywords) ? api.getSchool3(boby) : api.SchoolSearch(boby));
    }

    /**
     * 学校的院系列表
     */
    public void getDepartment(String school_id) {
        // Departments are fetched for one school_id; the response is handled by pick like the
        // school and major lists.
        RequestBody boby = new FormBody.Builder().add("school_id", school_id).build();
        pick(Retrofit0.getRetrofit().create(ApiService.class).getDepartment(boby));
    }

    /**
     * 院系的专业列表, 有关键字时搜索专业
     */
    public void getMajor(String school_id, String department_id, String keywords) {
        // All three fields are always sent; as in getSchool, an empty keywords selects getMajor
        // and a non-empty one getMajorSearch.
        RequestBody boby = new FormBody.Builder().add("school_id", school_id)
                .add("department_id", department_id)
                .add("keywords", keywords).build();
        ApiService api = Retrofit0.getRetrofit().create(ApiService.class);
        pick(TextUtils.isEmpty(keywords) ? api.getMajor(boby) : api.getMajorSearch(boby));
    }

    //学校/院系/专业列表: 404 时列表清空并显示暂无数据
    private void pick(Observable<? extends School2Data> call) {
        // Shared handler for the school, department and major requests. The wildcard lets each
        // ApiService call return its own School2Data subtype while one Consumer<School2Data>
        // handles them all. Unlike the other handlers it uses multipleStatusView without a null
        // check, so the view must be attached first. A "404" replaces the shown list with an empty
        // ArrayList.
        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<School2Data>() {
                    @Override
                    public void accept(School2Data model) throws Exception {
                        if ("200".equals(model.getCode())) {
                            multipleStatusView.showContent();
                            ( iView).showDate(model.getData(), "0");
                        } else if ("404".equals(model.getCode())) {
                            multipleStatusView.showError("暂无数据");
                            ( iView).showDate(new ArrayList<>(), "0");
                        } else {
                            error(model.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        error(throwable.toString());
                    }
                });
    }

}
