/*
 * Shows the signed-in user's profile and, in edit mode, lets the user change it and save it.
 * presenter.getMyInfo loads the profile and hands it back through showDate. SetDate copies it into
 * the views and into fields that hold ids and codes. Pickers, pop-ups and other screens change
 * those fields; school, major and union choices come back as RxBus events whose values are read
 * from SPUtils. An avatar goes from the Matisse picker through the system crop to
 * presenter.updateImage. The save menu item runs UpdateInfo, which checks the form and sends the
 * codes and ids, not the shown labels, to presenter.UpdataInfo.
 */
package app_my.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app_login.ui.CommAct;

import pelderix.weigst.dialog.PowerDialog;

import app_my.module.JsonBean;
import app_my.presenter.LeaguerPresenter;
import app_my.utls.GetJsonDataUtil;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.api.options.RegisterOptionalUserInfo;
import cn.jpush.im.api.BasicCallback;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.mimerio.basiclib.jgchatUtls.imagepicker.util.CommFlage;
import com.mimerio.basiclib.jgchatUtls.imagepicker.utils.SharePreferenceManager;
import com.mimerio.basiclib.presenter.BasePresenter;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.view.MainBaseActivity;
import com.mimerio.basiclib.weigst.bus.RxEvent;
import com.mimerio.basicres.model.info.StuInfoData;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.utils.StringUtils;
import com.mimerio.basicres.utils.User;
import com.mimerio.basicres.utils.commconstants.Constants_Rxbus;
import com.mimerio.basicres.utils.commconstants.Constants_Setting;
import com.mimerio.basicres.utils.commconstants.Constants_User;
import com.mimerio.basicres.weigst.AppService;
import com.mimerio.basicres.weigst.arouter.MyARouter;
import com.mimerio.basicres.weigst.dialog.QuitCourseDialog;
import com.mimerio.basicres.weigst.pic.BitmapUtils;
import com.mimerio.basicres.weigst.pic.ImagePicker;
import com.mimerio.basicres.weigst.popwindow.BasePopWindow;
import com.mimerio.wzk.R;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import matisse.GlideEngine;
import matisse.MimeType;
import matisse.internal.entity.CaptureStrategy;
import matisse.internal.utils.MediaStoreCompat;
import matisse.matiss.Matisse;

import org.json.JSONArray;

@Route(path = "/app_my/LeaguerStuInfoAct")
public class LeaguerStuInfoAct extends MainBaseActivity implements ICommIView, View.OnClickListener {
    /**
     * Static handle to the live instance, used as the Context almost everywhere. initBar sets it,
     * so any code that touches it must run after initBar; onDestroy clears it only while it still
     * points at this instance.
     */
    public static AppCompatActivity mAct;
    /**
     * Created in presenterInit, which must run before initView, because findView already calls
     * presenter.setMultipleStatusView and presenter.getMyInfo.
     */
    private LeaguerPresenter presenter;
    private Toolbar toolbar;
    /**
     * Request code for the Matisse pick and for the camera capture started when a pick returns no
     * data. onActivityResult also handles 10000 for the crop and 10001 for phone binding; 10002 is
     * used to open the all-files settings screen.
     */
    public final int REQUEST_CODE_SELECT = 100;
    public final int REQUEST_CODE_PREVIEW = 101;
    /**
     * Server codes for gender and role. SetDate maps each role code to a Chinese label, and
     * UpdateInfo maps the label back to its code before saving.
     */
    private final String female = "gender.female";
    private final String male = "gender.male";
    private final String teacher = "userType.teacher";
    private final String student = "userType.student";
    private final String society = "userType.society";
    private final String company = "userType.company";
    private final String tecaher = "userType.teacher";
    private EditText stud_info_number, stud_info_emil, stud_info_name, stud_info_dw_name;
    private TextView stud_info_sex, stud_info_role, stud_info_school, stud_info_department, stud_info_major, stud_info_phone, stud_info_birthday_jg, stud_info_union, stud_info_student_type_tv, stud_info_birthday_yesr, stud_info_entrance_yesr, stud_info_usernmae;
    private ImageView stud_info_img;
    private LinearLayout role_student, role_sh_gs, llyout_me_headimg, llyout_me_school, llyout_me_department, llyout_me_major, llyout_me_union, llyout_me_student_type, my_tow_floor_layout, llyout_me_birthday_year, llyout_me_birthday_jg, llyout_me_enrollment_year, sutdent_info_phone_layout;
    /**
     * Pop-ups built on first use and then reused; their callbacks are set again on every click.
     */
    private BasePopWindow pwGender, pwRole, pwStudentType;
    private Button send_message_button;
    /**
     * Uris returned by Matisse; only the first one is used, because maxSelectable is 1.
     */
    List<Uri> albumPathayy;
    /**
     * The send button passes PhoneNO, UserName and ImagPath to register. currentjgPhotoPath is set
     * only after a crop succeeds and goes to AppService as the chat avatar.
     */
    private String userId, ImagPath, PhoneNO, UserName, currentjgPhotoPath;
    QuitCourseDialog dialog;
    private UserInfo mUserInfo;
    /**
     * Set to true when the background parse of province.json reports success through mHandler.
     */
    private static boolean isLoaded = false; /// 省市数据是否已加载
    /**
     * Message codes handled by mHandler: MSG_LOAD_DATA starts the parse thread, and the other two
     * report the result.
     */
    private static final int MSG_LOAD_SUCCESS = 0x02;               /// 数据加载成功
    private static final int MSG_LOAD_FAILED = 0x03;                /// 数据加载失败

    private static final int MSG_LOAD_DATA = 0x01;                  /// 开始加载数据

    /**
     * Form values that UpdateInfo collects and sends. birthday, province and city start as "" so
     * the trim() calls in UpdateInfo work before the profile or the region picker has filled them.
     */
    private String name, role, user, sex, eml, phone, number, year, explain, company_str, union_id, union_name, studentType, birthday = "", province = "", city = "";
    String currentPhotoPath;

    /**
     * The profile being shown, always taken as element 0 of listModel in showDate.
     */
    StuInfoData.DataBean studInfoData;
    /**
     * Holds the list returned by getMyInfo. showDate replaces it on a refresh and appends to it on
     * a load-more.
     */
    private List<StuInfoData.DataBean> listModel = new ArrayList<StuInfoData.DataBean>();
    /**
     * isUpdateInfo marks edit mode; it decides whether the save menu item shows and whether the
     * send button can start a chat. isRefresh and isLoadMore choose between replacing and
     * appending in showDate, and showDate clears isCallRefresh when data arrives.
     */
    private boolean isUpdateInfo = false, isRefresh = true, isLoadMore = false, isStartLoad = false, isDoubleItem = false, isCallRefresh = false, isVisible = false;
    private boolean isShow = false;

    /**
     * Permission and phone-binding dialogs, each created once on first use.
     */
    private PowerDialog powerDialog;
    private PowerDialog powerDialog2;
    private PowerDialog buindPhonDialog;

    /**
     * 时间选择
     */
    private TimePickerView pvTime, pvTime2;

    /**
     * 屏幕尺寸自定义布局
     */
    private TimePickerView pvCustomTime, pvCustomTime2;
    /// 上一个页面传入的参数
    private String school, department, major, userSchoolName, userMajorName;

    private String departmentName;
    private int startYear = 2016;
    private int endYear = 2018;

    /**
     * initTimeDialog2 overwrites both values from the current year every time it runs.
     */
    private int startYear2 = 1900;
    private int endYear2 = 2055;

    /**
     * Layout inflated by MainBaseActivity for this screen.
     */
    @Override
    protected int getLayoutResId() {
        return R.layout.leaguer_student_info_layout;
    }

    /**
     * The presenter gets this activity twice, as its context and as its ICommIView, which is why
     * results come back through showDate.
     */
    @Override
    protected void presenterInit() {
        presenter = new LeaguerPresenter(this, this);
        presenter.init();
    }


    /**
     * initBar must come first, because findView uses mAct and toolbar, which initBar sets.
     */
    @Override
    public void initView() {
        initBar();
        findView();
    }

    /**
     * Binds every view and puts this activity as the click listener on the editable rows. It then
     * picks edit or read-only mode, loads the profile, starts the region-data parse and may ask
     * the user to bind a phone.
     */
    private void findView() {
        role_student = findViewById(R.id.role_student);
        role_sh_gs = findViewById(R.id.role_sh_gs);
        stud_info_number = findViewById(R.id.stud_info_number);
        stud_info_major = findViewById(R.id.stud_info_major);
        stud_info_school = findViewById(R.id.stud_info_school);
        stud_info_sex = findViewById(R.id.stud_info_sex);
        stud_info_sex.setOnClickListener(this);
        stud_info_emil = findViewById(R.id.stud_info_emil);
        stud_info_phone = findViewById(R.id.stud_info_phone);
        stud_info_name = findViewById(R.id.stud_info_name);
        stud_info_role = findViewById(R.id.stud_info_role);
        stud_info_role.setOnClickListener(this);
        stud_info_img = findViewById(R.id.stud_info_img);
        stud_info_entrance_yesr = findViewById(R.id.stud_info_entrance_yesr);
        send_message_button = findViewById(R.id.send_message_button);
        stud_info_department = findViewById(R.id.stud_info_department);
        stud_info_usernmae = findViewById(R.id.stud_info_usernmae);
        llyout_me_headimg = findViewById(R.id.llyout_me_headimg);
        llyout_me_headimg.setOnClickListener(this);
        llyout_me_school = findViewById(R.id.llyout_me_school);
        llyout_me_school.setOnClickListener(this);
        llyout_me_department = findViewById(R.id.llyout_me_department);
        llyout_me_department.setOnClickListener(this);
        llyout_me_birthday_year = findViewById(R.id.llyout_me_birthday_year);
        llyout_me_birthday_year.setOnClickListener(this);
        stud_info_birthday_yesr = findViewById(R.id.stud_info_birthday_yesr);
        llyout_me_major = findViewById(R.id.llyout_me_major);
        llyout_me_major.setOnClickListener(this);
        stud_info_birthday_jg = findViewById(R.id.stud_info_birthday_jg);
        llyout_me_birthday_jg = findViewById(R.id.llyout_me_birthday_jg);
        llyout_me_birthday_jg.setOnClickListener(this);
        stud_info_union = findViewById(R.id.stud_info_union);
        llyout_me_union = findViewById(R.id.llyout_me_union);
        llyout_me_union.setOnClickListener(this);
        llyout_me_student_type = findViewById(R.id.llyout_me_student_type);
        llyout_me_student_type.setOnClickListener(this);
        stud_info_student_type_tv = findViewById(R.id.stud_info_student_type_tv);
        my_tow_floor_layout = findViewById(R.id.my_tow_floor_layout);

        stud_info_dw_name = findViewById(R.id.stud_info_dw_name);
        llyout_me_enrollment_year = findViewById(R.id.llyout_me_enrollment_year);
        llyout_me_enrollment_year.setOnClickListener(this);
        multipleStatusView = findViewById(R.id.submission_login);
        send_message_button.setOnClickListener(this);
        sutdent_info_phone_layout = findViewById(R.id.sutdent_info_phone_layout);
        sutdent_info_phone_layout.setOnClickListener(this);


        // The profile owner's id, passed in by the caller; it decides the mode below.
        userId = this.getIntent().getStringExtra(Constants.bundle1);  //  获取学员id
        // Clears the per-role company cache so that role switches in onClick only restore
        // companies stored by this load's SetDate.
        SPUtils.getInstance().put("userType.student", "");
        SPUtils.getInstance().put("userType.society", "");
        SPUtils.getInstance().put("userType.company", "");
        // "1" or the signed-in user's own id opens edit mode: the send button is hidden and the
        // save menu item is enabled. Any other id gives a read-only view.
        if (userId.equals("1") || userId.equals(User.getInstance().getUid())) {
            send_message_button.setClickable(false);
            send_message_button.setTextColor(mAct.getResources().getColor(R.color.cEEAEEE));
            send_message_button.setText("提交");
            send_message_button.setVisibility(View.GONE);
            isUpdateInfo = true;
            toolbar.setTitle(getString(R.string.info_messgae));
            presenter.setMultipleStatusView(multipleStatusView);
        } else {
            // Read-only mode: notClick turns off the rows and text fields, and the send button
            // stays available for starting a chat.
            isUpdateInfo = false;
            notClick();

        }
        // Runs in both modes, so the title and the status view are set even in the read-only
        // branch.
        toolbar.setTitle(getString(R.string.info_messgae));
        presenter.setMultipleStatusView(multipleStatusView);
        // The RxBus listener must be in place before the user can leave for the school or union
        // screens, because their choices only come back as bus events.
        EvenBus();
        initRefresh();
        // Starts parsing province.json at once, so the region picker usually has its lists by the
        // time the user opens it.
        mHandler.sendEmptyMessage(MSG_LOAD_DATA);
        // An empty stored mobile number means no phone is bound, so the binding prompt opens on
        // top of the form.
        String phone = SPUtils.getInstance().getString(Constants_User.mobilephone, "");
        if (TextUtils.isEmpty(phone)) {
            setBuindPhonDialog("为了您的账号安全，请您先绑定手机号!");
        }

    }

    /**
     * Shows the loading state before the request, and the presenter's result replaces it.
     */
    public void initRefresh() {
        isCallRefresh = false;
        multipleStatusView.showLoading();
        onRefresh();
    }

    /**
     * Asks the presenter for the signed-in user's profile, and the answer arrives in showDate with
     * tag "0011".
     */
    public void onRefresh() {
        // Reset just before the check, so the request branch below is always taken.
        isCallRefresh = false;

        if (!isCallRefresh) {
            isRefresh = true;
            isCallRefresh = true;
            // Overwrites userId with the signed-in user's id, whatever id the intent passed in.
            userId = User.getInstance().getUid();
            presenter.getMyInfo(userId);
        } else {
            Log.i("wzk", "MainMineFM onRefresh isCallRefresh = " + isCallRefresh);
        }
    }


    /**
     * setClickable(false) is called after findView has set the click listeners, so taps on these
     * rows and fields no longer reach onClick. The EditTexts also lose focus and are disabled, so
     * they cannot be typed into.
     */
    private void notClick() {

        llyout_me_headimg.setClickable(false);
        stud_info_name.setClickable(false);
        stud_info_name.setFocusable(false);
        stud_info_name.setEnabled(false);
        stud_info_sex.setClickable(false);
        stud_info_emil.setClickable(false);
        stud_info_emil.setFocusable(false);
        stud_info_emil.setEnabled(false);
        stud_info_role.setClickable(false);
        stud_info_school.setClickable(false);
        llyout_me_school.setClickable(false);
        stud_info_department.setClickable(false);
        llyout_me_department.setClickable(false);
        llyout_me_major.setClickable(false);
        stud_info_major.setClickable(false);
        stud_info_number.setClickable(false);
        stud_info_number.setFocusable(false);
        stud_info_number.setEnabled(false);
        stud_info_entrance_yesr.setClickable(false);
        stud_info_entrance_yesr.setFocusable(false);
        stud_info_entrance_yesr.setEnabled(false);


    }


    /**
     * Copies studInfoData into the views and keeps the ids and codes that UpdateInfo will send.
     * The role code picks the label and the visible section; for example "userType.society" shows
     * "社会学习者" and the company section. Any role it does not recognise falls into the company-user
     * branch.
     */
    private void SetDate() {
        if (studInfoData != null) {

            my_tow_floor_layout.setVisibility(View.VISIBLE);
            LogUtils.i(">>>>>>>>>>>>>>>:" + studInfoData.getUrl_image());
            ImagePicker.getInstance().setCircularImager(mAct, stud_info_img, studInfoData.getUrl_image());
            stud_info_usernmae.setText(studInfoData.getUsername());
            stud_info_name.setText(studInfoData.getPet_name());
            stud_info_dw_name.setText(studInfoData.getCompany());

            // The role decides which block is visible: role_student holds the school, major and
            // number rows, and role_sh_gs holds the company field.
            String userType = studInfoData.getRole_name();

            llyout_me_birthday_jg.setVisibility(View.VISIBLE);
            llyout_me_birthday_year.setVisibility(View.VISIBLE);
            // Each branch also caches the loaded company under its own role key, so a role switch
            // in onClick can put back the company that belongs to that role.
            if (student.equals(userType)) {

                stud_info_role.setText("学生");
                role_student.setVisibility(View.VISIBLE);
                role_sh_gs.setVisibility(View.GONE);
                SPUtils.getInstance().put("userType.student", studInfoData.getCompany());
            } else if (society.equals(userType)) {

                stud_info_role.setText("社会学习者");
                role_sh_gs.setVisibility(View.VISIBLE);
                role_student.setVisibility(View.GONE);
                SPUtils.getInstance().put("userType.society", studInfoData.getCompany());
            } else if (teacher.equals(userType)) {

                stud_info_role.setText("教师");
                role_student.setVisibility(View.VISIBLE);
                role_sh_gs.setVisibility(View.GONE);
                llyout_me_student_type.setVisibility(View.GONE);
                llyout_me_enrollment_year.setVisibility(View.GONE);
                SPUtils.getInstance().put("userType.teacher", studInfoData.getCompany());
            } else {

                // Any role code other than student, society or teacher ends up here.
                stud_info_role.setText("企业用户");
                role_sh_gs.setVisibility(View.VISIBLE);
                role_student.setVisibility(View.GONE);
                SPUtils.getInstance().put("userType.company", studInfoData.getCompany());
            }
            stud_info_phone.setText(studInfoData.getMobilephone());
            stud_info_emil.setText(studInfoData.getEmail());
            // Any gender code other than the female one is shown as "男".
            stud_info_sex.setText(studInfoData.getGender().equals(female) ? "女" : "男");
            stud_info_school.setText(studInfoData.getSchool_name());
            stud_info_department.setText(studInfoData.getDepartment_name());
            stud_info_major.setText(studInfoData.getMajor_name());
            stud_info_number.setText(studInfoData.getStudent_no());
            stud_info_entrance_yesr.setText(studInfoData.getYear());
            // union_id keeps the raw project id that UpdateInfo requires. A project id of "-1" is
            // shown as "无联盟". An empty project id leaves union_name as it was before.
            union_id = studInfoData.getProject_id();
            stud_info_student_type_tv.setText(typeStudent(studInfoData.getStudent_type()));
            studentType = studInfoData.getStudent_type();
            if (!TextUtils.isEmpty(studInfoData.getProject_id())) {
                if ("-1".equals(studInfoData.getProject_id())) {
                    union_name = "无联盟";
                } else {
                    union_name = studInfoData.getProject_name();
                }
            }

            stud_info_union.setText(union_name);

            // These ids, not the shown names, are what UpdateInfo checks and sends; the RxBus
            // listener replaces them when another screen picks a new school or major.
            school = studInfoData.getSchool_id();
            department = studInfoData.getDepartment_id();
            major = studInfoData.getMajor_id();

            // The birthday is shown as it arrives; initTimeDialog2 later expects it in yyyy-MM-dd
            // form when it splits the text.
            birthday = studInfoData.getBirthday();
            LogUtils.i("返回的生日是:" + birthday);
            stud_info_birthday_yesr.setText(birthday);
            province = studInfoData.getProvince();
            city = studInfoData.getCity();
            // The four-space join matches the text that showPickerView writes for a picked
            // province and city.
            stud_info_birthday_jg.setText((province + "    " + city));


        }
    }


    /**
     * Sets mAct before anything else, because the rest of setup uses it as the context.
     */
    private void initBar() {
        mAct = this;

        /*
         * 获得Toolbar引用并设置
         */
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.info_messgae));
        // Makes the toolbar the action bar, so onCreateOptionsMenu and onPrepareOptionsMenu decide
        // whether the save item appears.
        mAct.setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {  //设置ToolBar的返回点击事件
            @Override
            public void onClick(View view) {
                ShowDialog();
            }
        });
    }


    /**
     * Routes each click by view id. Most branches only run when the base class's onMoreClick guard
     * returns false.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.send_message_button) {

            // The send button only acts in read-only mode and when a phone number is set; it
            // registers or reuses a chat account and then opens a chat.
            if (isUpdateInfo == false && !TextUtils.isEmpty(PhoneNO)) {
                register(PhoneNO, UserName, ImagPath);
            }

        } else if (id == R.id.stud_info_sex) {

            if (!onMoreClick(stud_info_sex)) {
                KeyboardUtils.hideSoftInput(
                        mAct);
                // The gender pop-up offers only "男" and "女", which matches the mapping in
                // UpdateInfo.
                if (pwGender == null) {
                    pwGender = new BasePopWindow(mAct, "男", "女");
                }
                pwGender.callBack(new BasePopWindow.CallBack() {
                    @Override
                    public void onPopClick(String flag) {
                        stud_info_sex.setText(flag);
                    }
                }).showWindowWithBottom(mAct);
            }
        } else if (id == R.id.stud_info_role) {
            // Teachers cannot change their role, so the click ends here and no pop-up is shown.
            if (!onMoreClick(stud_info_sex)) {
                if (teacher.equals(studInfoData.getRole_name())) {
                    return;
                }
                KeyboardUtils.hideSoftInput(
                        mAct);
                if (pwRole == null) {
                    pwRole = new BasePopWindow(mAct, "学生", "社会学习者", "企业用户");
                }
                pwRole.callBack(new BasePopWindow.CallBack() {
                    @Override
                    public void onPopClick(String flag) {
                        stud_info_role.setText(flag);
                        if (flag.equals("学生")) {
                            role_student.setVisibility(View.VISIBLE);
                            role_sh_gs.setVisibility(View.GONE);
                            // Puts back the company cached by SetDate for the chosen role. A key
                            // SetDate never filled holds the "" that findView stored, so the
                            // company field is shown empty.
                            stud_info_dw_name.setText(SPUtils.getInstance().getString("userType.student"));
                        } else if (flag.equals("社会学习者")) {

                            role_sh_gs.setVisibility(View.VISIBLE);
                            role_student.setVisibility(View.GONE);
                            stud_info_dw_name.setText(SPUtils.getInstance().getString("userType.society"));

                        } else {


                            role_sh_gs.setVisibility(View.VISIBLE);
                            role_student.setVisibility(View.GONE);
                            stud_info_dw_name.setText(SPUtils.getInstance().getString("userType.company"));

                        }
                    }
                }).showWindowWithBottom(mAct);
            }

        } else if (id == R.id.llyout_me_headimg) {
                if (!onMoreClick(llyout_me_headimg)) {
                    KeyboardUtils.hideSoftInput(this);
                    // Both the camera and the storage permission are needed. On Android 11 and
                    // later, all-files access is also needed; without it setPowerDialog2 asks for
                    // it instead of opening the picker.
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        if (!(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) || Environment.isExternalStorageManager()) {
                            LeaguerStuInfoImageLogInfo();
                            OpenAlbum();
                        } else {

                            setPowerDialog2();
                        }
                    } else {
                        // Both buttons of the permission dialog set this flag, so after the first
                        // prompt the user is only told, by a toast, to grant the permissions in
                        // settings.
                        if (SPUtils.getInstance().getBoolean("LeaguerStuInfoAct")) {
                            Toast.makeText(mAct, "请在应用管理中打开“相机,读写存储”访问权限！", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        setPowerDialog();
                    }
                }


        } else if (id == R.id.llyout_me_school) {
            if (!onMoreClick(llyout_me_school)) {
                MyARouter.StartARouter("/app_my/SearchSchoolAct", mAct);
            }
        } else if (id == R.id.llyout_me_department) {

            // Departments are listed per school, so nothing opens until a school id is known.
            if (TextUtils.isEmpty(school)) {
                Toast.makeText(mAct, "请先选择学校", Toast.LENGTH_SHORT).show();
            } else {

                Bundle bundle = new Bundle();
                bundle.putString(Constants.key1, Constants_Setting.school_major);
                bundle.putString(Constants.key2, school + "");

                MyARouter.StartARouter("/app_my/SchoolDepartmentAct", bundle, mAct);
            }


        } else if (id == R.id.llyout_me_major) {

            // Opens the major search with the current school and department ids. The choice comes
            // back through the school_major_changed bus event.
            if (!onMoreClick(llyout_me_school)) {
                Bundle bundle = new Bundle();
                bundle.putString(Constants.key1, Constants_Setting.school_major);
                bundle.putString(Constants.key2, school + "");
                bundle.putString(Constants.key3, department + "");
                MyARouter.StartARouter("/app_my/SearchMajorAct", bundle, mAct);
            }
        } else if (id == R.id.llyout_me_enrollment_year) {
            // A new picker is built on every click, so its first date follows the year currently
            // shown.
            initTimeDialog();
            if (pvCustomTime != null) {
                pvCustomTime.show();
            }

        } else if (id == R.id.llyout_me_birthday_year) {
            // Rebuilt on each click as well, so the day selected at start follows the birthday
            // currently shown.
            initTimeDialog2();
            if (pvCustomTime2 != null) {
                pvCustomTime2.show();
            }
        } else if (id == R.id.llyout_me_birthday_jg) {
            // Shows whatever region lists the parse thread has supplied by this time.
            showPickerView();
        } else if (id == R.id.llyout_me_union) {
            if (!onMoreClick(llyout_me_school)) {
                // The union picked on that screen comes back through the union_changed bus event.
                MyARouter.callUI("/pelderix/MineManager", "/app_my/UnionFM", mAct);
            }

        } else if (id == R.id.llyout_me_student_type) {
            if (!onMoreClick(stud_info_student_type_tv)) {
                KeyboardUtils.hideSoftInput(
                        mAct);
                if (pwStudentType == null) {
                    pwStudentType = new BasePopWindow(mAct, "农民工", "新型职业农民", "应届普通高中毕业生", "应届中职毕业生", "退役军人", "下岗职工", "其他");
                }
                pwStudentType.callBack(new BasePopWindow.CallBack() {
                    @Override
                    public void onPopClick(String flag) {
                        stud_info_student_type_tv.setText(flag);
                        // Saves the code that matches the picked label, which is what UpdateInfo
                        // checks and sends.
                        studentType = Constants.studetType(flag);
                        LogUtils.i("学生类型:" + studentType);
                    }
                }).showWindowWithBottom(mAct);
            }

        } else if (id == R.id.sutdent_info_phone_layout) {
            // When logged in, opens the bind-phone screen for request 10001, after which
            // onActivityResult shows the new number. Otherwise it opens the login screen.
            if (User.getInstance().isLogin()) {
                Intent intent = new Intent(mAct, CommAct.class);
                intent.putExtra(Constants.key1,"/app_login/BindPhonForgetFM");
                intent.putExtra(Constants.key2,"");
                startActivityForResult(intent, 10001);
            }else {
                MyARouter.ARouterCallFM(mAct, "/app_login/LoginManager", "/app_login/LoginUserFM");
            }

        }

    }

    /**
     * Reads the form, maps the labels to codes and checks the fields in a fixed order. The first
     * failed check shows a toast and stops the save. If every check passes, it shows loading,
     * starts AppService with the chat name and avatar, and calls presenter.UpdataInfo.
     */
    private void UpdateInfo() {
        user = stud_info_usernmae.getText().toString();
        name = stud_info_name.getText().toString();
        // Any text other than "男" becomes the female code, so sex always holds one of the two
        // codes.
        sex = stud_info_sex.getText().toString().equals("男") ? male : female;
        phone = stud_info_phone.getText().toString();
        eml = stud_info_emil.getText().toString();
        // The label shown in stud_info_role is mapped back to a role code, and any label it does
        // not recognise is saved as a company user.
        if (stud_info_role.getText().toString().equals("学生")) {
            role = student;
        } else if (stud_info_role.getText().toString().equals("社会学习者")) {
            role = society;
        } else if (stud_info_role.getText().toString().equals("教师")) {
            role = teacher;
        } else {
            role = company;
        }

        number = stud_info_number.getText().toString();

        year = stud_info_entrance_yesr.getText().toString();
        company_str = stud_info_dw_name.getText().toString();
        birthday = stud_info_birthday_yesr.getText().toString();
        try {
            if (studInfoData != null) {
                // With no new avatar, the server's current image URL is sent again. After a
                // cancelled crop, onActivityResult has set the path to null, so the server URL is
                // used then too.
                currentPhotoPath = currentPhotoPath == null ? studInfoData.getUrl_image() : currentPhotoPath;

            }
        } catch (Exception e) {

        }


        // Common fields are checked first, in this order: user name, name, sex, phone, email
        // filled, email format, union, role.
        if (TextUtils.isEmpty(user)) {
            Toast.makeText(mAct, "用户名不能为空", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(name.trim())) {
            Toast.makeText(mAct, "姓名不能为空", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(sex)) {
            Toast.makeText(mAct, "性别不能为空", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(phone)) {
            Toast.makeText(mAct, "手机号不能为空", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(eml.trim())) {
            Toast.makeText(mAct, "邮箱不能为空", Toast.LENGTH_SHORT).show();
        } else if (!StringUtils.isEmail(eml.trim())) {
            Toast.makeText(mAct, "邮箱格式不正确", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(union_id)) {
            Toast.makeText(mAct, "联盟不能为空", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(role)) {
            Toast.makeText(mAct, "角色不能为空", Toast.LENGTH_SHORT).show();

        } else {

            // Students also need school, major, student type, number, enrollment year, birthday,
            // province and city. Teachers need the same except student type and year.
            if (role.equals(student)) {

                if (TextUtils.isEmpty(school)) {
                    Toast.makeText(mAct, "学校不能为空", Toast.LENGTH_SHORT).show();
                    return;
                } else if (TextUtils.isEmpty(major)) {
                    Toast.makeText(mAct, "专业不能为空", Toast.LENGTH_SHORT).show();
                    return;
                } else if (TextUtils.isEmpty(studentType)) {
                    Toast.makeText(mAct, "学生类型不能为空", Toast.LENGTH_SHORT).show();
                    return;
                } else if (TextUtils.isEmpty(number.trim())) {
                    Toast.makeText(mAct, "学号不能为空", Toast.LENGTH_SHORT).show();
                    return;
                } else if (TextUtils.isEmpty(year)) {
                    Toast.makeText(mAct, "入学年份不能为空", Toast.LENGTH_SHORT).show();
                    return;
                } else if (TextUtils.isEmpty(birthday.trim())) {
                    Toast.makeText(mAct, "出生日期不能为空", Toast.LENGTH_SHORT).show();
                    return;
                } else if (TextUtils.isEmpty(province.trim())) {
                    Toast.makeText(mAct, "籍贯不能为空", Toast.LENGTH_SHORT).show();
                    return;
                } else if (TextUtils.isEmpty(city.trim())) {
                    Toast.makeText(mAct, "籍贯不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
            } else if (role.equals(teacher)) {
                if (TextUtils.isEmpty(school)) {
                    Toast.makeText(mAct, "学校不能为空", Toast.LENGTH_SHORT).show();
                    return;
                } else if (TextUtils.isEmpty(major)) {
                    Toast.makeText(mAct, "专业不能为空", Toast.LENGTH_SHORT).show();
                    return;
                } else if (TextUtils.isEmpty(number.trim())) {
                    Toast.makeText(mAct, "教工号不能为空", Toast.LENGTH_SHORT).show();
                    return;
                } else if (TextUtils.isEmpty(birthday.trim())) {
                    Toast.makeText(mAct, "出生日期不能为空", Toast.LENGTH_SHORT).show();
                    return;
                } else if (TextUtils.isEmpty(province.trim())) {
                    Toast.makeText(mAct, "籍贯不能为空", Toast.LENGTH_SHORT).show();
                    return;
                } else if (TextUtils.isEmpty(city.trim())) {
                    Toast.makeText(mAct, "籍贯不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
            } else {
                // Society and company users send empty school, department, major, number and
                // student type, and only the company name is required. For example, a company user
                // with a blank company gets "所在单位不能为空".
                school = "";
                department = "";
                major = "";
                number = "";
                studentType = "";
                if (TextUtils.isEmpty(company_str.trim())) {
                    Toast.makeText(mAct, "所在单位不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            // The status view may be absent, so it is only told to show loading when it exists.
            if (multipleStatusView != null) {
                multipleStatusView.showLoading();
            }

            /// 服务更新极光铭感信息
            Intent intent = new Intent(this, AppService.class);
            // currentjgPhotoPath is set only after a successful crop, so without a new avatar the
            // service receives null for the image.
            intent.putExtra("jg_service", "jg_service");
            intent.putExtra("jgim_iamge", currentjgPhotoPath);
            intent.putExtra("jgim_name", name);
            startService(intent);
            KeyboardUtils.hideSoftInput(mAct);
            // The argument order must match the presenter's UpdataInfo signature.
            presenter.UpdataInfo(name, sex, phone, eml, role, school, department, major, number, currentPhotoPath, year, explain, company_str, union_id, studentType, birthday, province, city);
        }
    }


    /**
     * Loads the menu that contains the save item; onPrepareOptionsMenu then hides it outside edit
     * mode.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_editmyinfo, menu);
        return true;
    }


    /**
     * The save item runs the full check-and-submit in UpdateInfo, and all other items go to the
     * base class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isHandle;

        if (item.getItemId() == R.id.menu_editmyinfo) {
            UpdateInfo();
            isHandle = true;
        } else {
            isHandle = super.onOptionsItemSelected(item);
        }
        return isHandle;
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {


        // Only edit mode shows the save item.
        if (isUpdateInfo) {

            menu.findItem(R.id.menu_editmyinfo).setVisible(true);
        } else {

            menu.findItem(R.id.menu_editmyinfo).setVisible(false);
        }

        return super.onPrepareOptionsMenu(menu);
    }


    @Override
    public void showDate(Object object, String... type) {

        // Each presenter result is routed by the tag in type[0]. "0011" carries the profile list,
        // which replaces listModel on a refresh or is appended on a load-more.
        if ("0011".equals(type[0])) {
            if (isRefresh) {
                listModel.clear();
                listModel.addAll((List<StuInfoData.DataBean>) object);
                isRefresh = false;
            } else if (isLoadMore) {
                listModel.addAll((List<StuInfoData.DataBean>) object);
                isLoadMore = false;
            }
            isCallRefresh = false;

            // The first element is taken as the profile to show.
            studInfoData = listModel.get(0);
            if (studInfoData != null) SetDate();
        }
        // Only logs a monitoring event.
        if ("updaeButton".equals(type[0])) {
            LeaguerStuInfoImageLogInfo();
        }
        // "0" carries the image path that presenter.updateImage returns after an upload; the new
        // avatar is shown and the upload is logged.
        if ("0".equals(type[0]) && object != null) {
            currentPhotoPath = (String) object;

            LogUtils.i(">>>>>>>>>:返回的路径" + currentPhotoPath);
            LogUtils.i(">>>>>>>>>:展示图片的地址http://viewfile.example/" + currentPhotoPath);
            ImagePicker.getInstance().setCircularImager(mAct, stud_info_img, currentPhotoPath);
            LeaguerStuInfoImageLogInfo();
            Toast.makeText(mAct, "头像上传成功", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Registers a JMessage IM account for the given phone and then opens a chat with it. The user
     * name is the lowercase MD5 hex of name, and the password is the shared CommFlage.pass.
     */
    public void register(String name, String nickname, String icon) {
        LogUtils.i("ChatListFM 图片路径:" + icon);

        // The same phone always hashes to the same user name, which is why the code for an
        // existing user can go straight to the chat.
        final String jg_usner = EncryptUtils.encryptMD5ToString(name).toLowerCase();
        final String jg_pass = CommFlage.pass;
        final RegisterOptionalUserInfo myUserInfo = new RegisterOptionalUserInfo();
        // Without a nickname, the phone string is used as the nickname.
        if (nickname != null) {
            myUserInfo.setNickname(nickname);
        } else {
            myUserInfo.setNickname(name);
        }


        // Code 0 stores the new credentials and opens the chat. 898001 opens the chat without
        // storing anything. Any other code is only logged.
        JMessageClient.register(jg_usner, jg_pass, myUserInfo, new BasicCallback() {           /// 极光注册
            @Override
            public void gotResult(int responseCode, String registerDesc) {
                if (responseCode == 0) {
                    SharePreferenceManager.setRegisterName(jg_usner);
                    SharePreferenceManager.setRegistePass(jg_pass);
                    LogUtils.i("点击用户注册 成功:" + registerDesc);
                    goToJgChat(jg_usner);
                } else if (responseCode == 898001) {  // 用户名已存在
                    LogUtils.i("点击用户 用户名存在:");
                    goToJgChat(jg_usner);
                } else {

                    LogUtils.i("点击用户 注册失败:" + responseCode);
                }


            }

        });
    }

    /**
     * Fetches the IM user's info. On code 0 it opens ChatActivity with that user's name and app
     * key as the target and the chosen title; on any other code nothing happens.
     */
    private void goToJgChat(String jg_usner) {
        JMessageClient.getUserInfo(jg_usner, new GetUserInfoCallback() {
            @Override
            public void gotResult(int responseCode, String responseMessage, UserInfo info) {
                LogUtils.i("进入聊天页面返回数据" + responseCode);
                if (responseCode == 0) {
                    mUserInfo = info;
                    String nameOrNote = mUserInfo.getNotename();
                    if (TextUtils.isEmpty(nameOrNote)) {                    // 备注为空的时候显示昵称
                        nameOrNote = mUserInfo.getNickname();
                        if (TextUtils.isEmpty(nameOrNote)) {                //  昵称也为空的时候 显示用户名
                            nameOrNote = mUserInfo.getUserName();
                        }
                    }
                    LogUtils.i("学生成员页面名称:" + nameOrNote);
                    Bundle bundle = new Bundle();
                    bundle.putString("targetId", mUserInfo.getUserName());
                    bundle.putString("targetAppKey", mUserInfo.getAppKey());
                    bundle.putString("conv_title", nameOrNote);
                    MyARouter.StartARouter("/app_jgim/ChatActivity", bundle, mAct);
                }

            }
        });
    }

    //  打开相册选择图片
    private void OpenAlbum() {

        // One image, picked from the gallery or taken with the camera. Camera files go through the
        // FileProvider authority that onActivityResult later checks for. The result comes back
        // with REQUEST_CODE_SELECT.
        Matisse.from(this)
                .choose(MimeType.ofImage())
                .countable(true)
                .capture(true)
                .captureStrategy(
                        new CaptureStrategy(true, "com.mimerio.wzk.provider"))
                .theme(R.style.Matisse_Dracula)
                .maxSelectable(1)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .imageEngine(new GlideEngine())
                .forResult(REQUEST_CODE_SELECT);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {


        // Three request codes are handled here: the pick or capture, the crop (10000) and phone
        // binding (10001).
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // A successful pick with data turns the first Uri into a file path and hands it to
            // cropPic.
            if (requestCode == REQUEST_CODE_SELECT && resultCode == RESULT_OK) { //相册选择头像
                albumPathayy = Matisse.obtainResult(data);
                if (albumPathayy != null && albumPathayy.size() > 0) {


                    // A photo taken with the camera comes back as a FileProvider URI under this
                    // authority. Its path still carries the provider's "/mq_external_cache" root,
                    // which stands for the device root and is stripped to get a file path. For
                    // example, "/mq_external_cache/sdcard/Pictures/a.jpg" becomes
                    // "/sdcard/Pictures/a.jpg". Picks from the gallery go through getRealFilePath
                    // instead.
                    if (albumPathayy.get(0).toString().contains("com.mimerio.wzk.provider")) {
                        String uriPath = albumPathayy.get(0).getPath();
                        currentPhotoPath = uriPath.replace("/mq_external_cache", "");

                        LogUtils.i("这个是照相:" + uriPath);
                    } else {
                        currentPhotoPath = ImagePicker.getInstance().getRealFilePath(mAct, albumPathayy.get(0));
                    }
                    // Empties the folder that the crop writes into before each crop starts;
                    // cropPic creates the folder again.
                    BitmapUtils.deleteDir(Constants.path.picture);
                    LogUtils.i(">>>>>>>>>>>>裁剪图片要去的地址" + currentPhotoPath);

                    cropPic(currentPhotoPath);
                }
            }
        } else if (requestCode == REQUEST_CODE_SELECT && resultCode == RESULT_OK) {  /// 无返回数据时调起拍照
            MediaStoreCompat mMediaStoreCompat = new MediaStoreCompat(this);
            mMediaStoreCompat.setCaptureStrategy(
                    new CaptureStrategy(true, "com.mimerio.wzk.provider"));
            mMediaStoreCompat.dispatchCaptureIntent(
                    this, REQUEST_CODE_SELECT);
        }

        // A crop result with data means the crop file at Constants.path.picture +
        // "newcjtupian.png" was written. That path is kept for both the profile update and the
        // chat avatar and uploaded, and presenter.updateImage answers through showDate with tag
        // "0".
        if (requestCode == 10000) {
            LogUtils.i("data，裁剪按返回键了00000000" + data);
            if (data != null) {
                LogUtils.i("是不是没有裁剪，裁剪按返回键了00000000");
                currentPhotoPath = Constants.path.picture + "newcjtupian.png";
                LogUtils.i("::::>>" + currentPhotoPath);
                currentjgPhotoPath = Constants.path.picture + "newcjtupian.png";
                presenter.updateImage(currentPhotoPath);
            } else {
                // No data means the crop was cancelled. The path is cleared, so UpdateInfo sends
                // the server's existing image URL.
                try {
                    currentPhotoPath = null;
                    LogUtils.i("是不是没有裁剪，裁剪按返回键了？" + currentPhotoPath);
                } catch (Exception e) {

                }
            }
        }
        // The bind-phone screen stores the new number in SPUtils, so it is read from there instead
        // of from the result intent.
        if (requestCode == 10001) {
            String phone = SPUtils.getInstance().getString(Constants_User.mobilephone, "");
            stud_info_phone.setText(phone);

        }
    }

    /**
     * Decodes a local file into a Bitmap and closes the stream in every case. It returns null when
     * the file does not exist, and decodeStream can itself return null for data it cannot decode.
     */
    public Bitmap getLoacalBitmap(String url) { // 加载本地图片
        try {
            FileInputStream fis = new FileInputStream(url);
            try {
                return BitmapFactory.decodeStream(fis);
            } finally {
                try {
                    fis.close();
                } catch (IOException ignored) {
                }
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Sends the image to the system crop action. The output is square (aspectX and aspectY 1, 150
     * by 150) and is written to newcjtupian.png under Constants.path.picture, the file that the
     * 10000 branch of onActivityResult reads.
     */
    private void cropPic(String path) {  // 裁剪图片

        File file;
        Uri contentUri ;
        file = new File(path);
        Intent intent = new Intent("com.android.camera.action.CROP");
        // From Android 6.0 the input goes through the FileProvider content Uri with a read grant;
        // older versions pass a plain file Uri.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
             contentUri = FileProvider.getUriForFile(LeaguerStuInfoAct.this, "com.mimerio.wzk.provider", file);
            intent.setDataAndType(contentUri, "image/*");
        }else {
            intent.setDataAndType(Uri.fromFile(file), "image/*");
        }

        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        // The output folder may have just been deleted by onActivityResult, so it is created again
        // here.
        File dir = new File(Constants.path.picture);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File f = new File(dir, "newcjtupian.png");
        Uri u = Uri.fromFile(f);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
        intent.putExtra("scale", true);
        startActivityForResult(intent, 10000);
    }

    /**
     * The check keeps a newer instance that has already set mAct from having its handle cleared.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        KeyboardUtils.hideSoftInput(mAct);
        if (mAct == this) {
            mAct = null;
        }
    }

    /**
     * Listens for selections made on other screens. The events carry only a name, and the chosen
     * ids and names are read from SPUtils under Constants_Setting keys.
     */
    private void EvenBus() {
        presenter.initRxBus(new BasePresenter.CallBack() {
            @Override
            public void rxBusListener(RxEvent event) {


                // The school is replaced only when a school name is stored, and the department
                // always, showing "无" when both its id and name are empty. The major is replaced
                // only when a major name is stored.
                if (TextUtils.equals(event.getName(), Constants_Rxbus.school_major_changed)) {
                    String value_school_id = SPUtils.getInstance().getString(Constants_Setting.school_id);
                    String value_school_name = SPUtils.getInstance().getString(Constants_Setting.school_name);
                    if (!TextUtils.isEmpty(value_school_name)) {

                        school = value_school_id;
                        userSchoolName = value_school_name;
                        setContent(userSchoolName, stud_info_school);
                    }


                    String value_department_id = SPUtils.getInstance().getString(Constants_Setting.department_id);
                    String value_department_name = SPUtils.getInstance().getString(Constants_Setting.department_name);

                    department = value_department_id;
                    departmentName = value_department_name;
                    if (TextUtils.isEmpty(departmentName) && TextUtils.isEmpty(department)) {
                        setContent("无", stud_info_department);
                    } else {
                        setContent(departmentName, stud_info_department);
                    }


                    String value_major_id = SPUtils.getInstance().getString(Constants_Setting.major_id);
                    String value_major_name = SPUtils.getInstance().getString(Constants_Setting.major_name);


                    if (!TextUtils.isEmpty(value_major_name)) {

                        major = value_major_id;
                        userMajorName = value_major_name;
                        setContent(userMajorName, stud_info_major);
                    }


                    LogUtils.i("MeUpdateFM rxbus 选择了专业,学校是"
                            + school + "，新专业是" + department + "专业id" + major);
                }
                // The union id and label are replaced only when a union name is stored.
                if (TextUtils.equals(event.getName(), Constants_Rxbus.union_changed)) {
                    String value_union_id = SPUtils.getInstance().getString(Constants_Setting.union_id);
                    String value_union_name = SPUtils.getInstance().getString(Constants_Setting.union_name);

                    if (!TextUtils.isEmpty(value_union_name)) {

                        union_id = value_union_id;
                        union_name = value_union_name;
                        setContent(union_name, stud_info_union);
                    }


                    LogUtils.i("MeUpdateFM rxbus  选择的联盟" + union_id + "," + union_name);
                }


            }
        });
    }


    /**
     * Shared setter that the bus listener uses for the school, department, major and union labels.
     */
    private void setContent(String content, TextView tv) {

        tv.setText(content);

    }


    /**
     * Builds the year picker for the enrollment year. Calendar months start at 0 and the Calendar
     * is lenient, so set(y, 1, 1) means 1 February and set(y, 12, 31) rolls over to 31 January of
     * y+1. With a current year Y, the range is 1 February Y-5 to 31 January Y.
     */
    private void initTimeDialog() {

        Calendar selectedDate = Calendar.getInstance();
        int mYear = selectedDate.get(Calendar.YEAR); //获取Calendar对象中的年


//开始时间
        Calendar startDate = Calendar.getInstance();
        startDate.set(mYear - 5, 1, 1);
//结束时间
        Calendar endDate = Calendar.getInstance();
        endDate.set(mYear - 1, 12, 31);

//      设置时间
        Calendar setDate = Calendar.getInstance();

        // A year E already shown gives set(E-1, 12, 31), which is 31 January of E, so the picker
        // opens on that year; with no year shown it opens on January of Y.
        if (!TextUtils.isEmpty(stud_info_entrance_yesr.getText())) {
            setDate.set(Integer.parseInt(stud_info_entrance_yesr.getText().toString()) - 1, 12, 31);
        } else {
            setDate.set(mYear - 1, 12, 31);
        }
        //时间选择器 -----年月选择器（带自定义样式）
        pvCustomTime = new TimePickerView.Builder(mAct,
                new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调

                        stud_info_entrance_yesr.setText(formatData(date));
                    }
                })
                .setType(TimePickerView.Type.YEAR_MONTH)
                .setRangDate(startDate, endDate)
                .setDate(setDate)
                .setDividerColor(R.color.pickerview_timebtn_nor)
                .setLayoutRes(R.layout.dialog_year_time_picker, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        // The custom layout's finish button calls returnData, which fires
                        // onTimeSelect; cancel only closes the picker.
                        final TextView tvSubmit = v.findViewById(R.id.tv_finish);
                        TextView ivCancel = v.findViewById(R.id.iv_cancel);
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomTime.returnData();
                            }
                        });
                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomTime.dismiss();
                            }
                        });
                    }
                })
                .setLabel("", "", "", "", "", "")
                .setDividerColor(Color.BLACK)
                .build();
    }

    /**
     * The enrollment year is stored as four digits only, for example "2017", which initTimeDialog
     * parses back with Integer.parseInt.
     */
    private String formatData(Date date) {

        SimpleDateFormat format = new SimpleDateFormat("yyyy");
        return format.format(date);
    }

    /**
     * The birthday format yyyy-MM-dd is the one initTimeDialog2 splits on "-" to preselect the
     * date.
     */
    private String formatData2(Date date) {

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }


    /**
     * Builds the birthday picker, opening on the birthday currently shown or on today when there
     * is none.
     */
    private void initTimeDialog2() {

        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        int year = startDate.get(Calendar.YEAR);
        // With a current year of Y, endYear2 becomes Y+2 and startYear2 becomes Y-1.
        endYear2 = year + 2;
        startYear2 = year - 1;

        // The Calendar month is 0-based, so "2001-03-15" gives set(2001, 2, 15). Text that does
        // not split into three numbers is caught, and the picker then opens on today.
        if (!TextUtils.isEmpty(stud_info_birthday_yesr.getText())) {
            try {

                String[] arry = stud_info_birthday_yesr.getText().toString().split("-");

                // Calendar 的月份从 0 开始
                selectedDate.set(Integer.parseInt(arry[0]), Integer.parseInt(arry[1]) - 1, Integer.parseInt(arry[2]));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        startDate.set(startYear2, 1, 1);
//结束时间
        Calendar endDate = Calendar.getInstance();
        endDate.set(endYear2, 11, 15);

        //时间选择器 -----年月日选择器（带自定义样式）
        pvCustomTime2 = new TimePickerView.Builder(mAct,
                new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调

                        stud_info_birthday_yesr.setText(formatData2(date));
                    }
                })
                .setType(TimePickerView.Type.YEAR_MONTH_DAY)
                .setDate(selectedDate)
                .setDividerColor(R.color.pickerview_timebtn_nor)
                .setLayoutRes(R.layout.dialog_time_picker2, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tvSubmit = v.findViewById(R.id.tv_finish);
                        ImageView ivCancel = v.findViewById(R.id.iv_cancel);
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomTime2.returnData();
                            }
                        });
                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomTime2.dismiss();
                            }
                        });
                    }
                })
                .setLabel("", "", "", "", "", "")
                .setDividerColor(Color.BLACK)
                .build();
    }

    /**
     * Back first asks whether to leave the edit and does not pass the key to super; the activity
     * only finishes when the dialog is confirmed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isHandle;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ShowDialog();
            isHandle = false;
        } else {
            isHandle = super.onKeyDown(keyCode, event);
        }
        return isHandle;
    }

    /**
     * The confirm dialog is created once. Confirming hides the keyboard and finishes the activity.
     */
    private void ShowDialog() {
        if (dialog == null) {
            dialog = new QuitCourseDialog(mAct);
        }
        dialog.putInfo("是否退出此次编辑?")
                .show()
                .callBack(new QuitCourseDialog.CallBack() {
                    @Override
                    public void callOnclick() {
                        KeyboardUtils.hideSoftInput(
                                mAct);

                        finish();
                    }
                });
    }

    //  申请相机和存储权限
    private void setPowerDialog() {
        // Explains why the camera and storage permissions are needed. Confirm asks for them
        // through presenter.permissions2. Both buttons set the flag that later replaces this
        // dialog with a toast.
        if (powerDialog == null) {
            powerDialog = new PowerDialog(mAct);
        }
        powerDialog.putInfo("为了正常头像上传，请您允许微知库学生端使用存储权限,相机权限。")
                .show()
                .callBack(new PowerDialog.CallBack() {
                    @Override
                    public void callOnclick() {
                        SPUtils.getInstance().put("LeaguerStuInfoAct", true);
                        presenter.permissions2(mAct);

                    }

                    @Override
                    public void callOnClean() {
                        SPUtils.getInstance().put("LeaguerStuInfoAct", true);
                    }
                });

    }
    /**
     * Sends a monitoring log entry for the avatar action through the presenter. It carries a fixed
     * operation code, the stored project id and the user's old id, and leaves the other fields
     * empty.
     */
    public void LeaguerStuInfoImageLogInfo() {

        String bcourseid = "";
        String courseid = "";
        String objectid = "";
        // A fixed code sent as given for this log entry.
        String operation_code = "17010013";
        String operation_name = "";
        String projectId = SPUtils.getInstance().getString(Constants_User.my_project_id);
        String time = "";
        String userId = User.getInstance().getOld_id();
        presenter.MonitoringLog(bcourseid, courseid, objectid, operation_code, operation_name, projectId, time, userId);
    }
    /**
     * Maps a student-type code from the server to its label, and any code not listed gives "". The
     * picker in onClick offers no "在岗职工" entry, but a loaded code for it is still shown.
     */
    private String typeStudent(String studentType) {
        String type = "";
        switch (studentType) {
            case "studentType.MigrantWorker":
                type = "农民工";
                break;
            case "studentType.NewMigrantWorker":
                type = "新型职业农民";
                break;
            case "studentType.highSchool":
                type = "应届普通高中毕业生";
                break;
            case "studentType.STVS":
                type = "应届中职毕业生";
                break;
            case "studentType.ex-serviceman":
                type = "退役军人";
                break;
            case "studentType.Laid-off":
                type = "下岗职工";
                break;
            case "studentType.employee":
                type = "在岗职工";
                break;
            case "studentType.other":
                type = "其他";
                break;
        }
        return type;
    }

    /**
     * Two-level region picker, province then city. The indexes returned are used to look up the
     * names; for example options1 0 and options2 2 give the first province and its third city.
     */
    private void showPickerView() {// 弹出选择器

        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String opt1tx = options1Items.size() > 0 ?
                        options1Items.get(options1).getPickerViewText() : "";

                // The size checks give "" instead of an index error when the lists are still empty
                // or a province has no cities.
                String opt2tx = options2Items.size() > 0
                        && options2Items.get(options1).size() > 0 ?
                        options2Items.get(options1).get(options2) : "";


                String opt3tx = options2Items.size() > 0
                        && options3Items.get(options1).size() > 0
                        && options3Items.get(options1).get(options2).size() > 0 ?
                        options3Items.get(options1).get(options2).get(options3) : "";


                // Only province and city are kept, joined with four spaces to match SetDate's
                // display.
                String tx = opt1tx + "    " + opt2tx;

                province = opt1tx;
                city = opt2tx;
                stud_info_birthday_jg.setText(tx);
            }
        })
                .setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build();

        // Only the province and city lists are handed over, so the picker shows two columns.
        pvOptions.setPicker(options1Items, options2Items);//二级选择器
        pvOptions.show();
    }


    /**
     * The parse thread, created once and kept so that another MSG_LOAD_DATA does not start a
     * second parse.
     */
    private Thread thread;


    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOAD_DATA:
                    // Starts the parse only once per activity instance.
                    if (thread == null) {//如果已创建就不再重新创建子线程了

                        thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // 子线程中解析省市区数据
                                initJsonData();
                            }
                        });
                        thread.start();
                    }
                    break;

                // A successful parse only sets isLoaded; the lists themselves are handed over by
                // the Runnable that initJsonData posts.
                case MSG_LOAD_SUCCESS:                  /// 解析数据成功
                    isLoaded = true;
                    break;

                case MSG_LOAD_FAILED:                   /// 解析数据失败
                    break;
            }
        }
    };


    /**
     * Region data for showPickerView: provinces, cities per province, and areas per city per
     * province. The whole lists are replaced on the handler's thread once parsing ends.
     */
    private ArrayList<JsonBean> options1Items = new ArrayList<JsonBean>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    /**
     * Runs on the parse thread. It reads province.json from assets and builds, for each province,
     * its city names and, for each city, its areas.
     */
    private void initJsonData() {//解析数据

        // The region data is read from the app's assets.
        String JsonData = new GetJsonDataUtil().getJson(this, "province.json");//获取assets目录下的json文件数据

        final ArrayList<JsonBean> jsonBean = parseData(JsonData);//用Gson 转成实体

        /**
         * 添加省份数据
         *
         * 注意：如果是添加的JavaBean实体，则实体类需要实现 IPickerViewData 接口，
         * PickerView会通过getPickerViewText方法获取字符串显示出来。
         */
        final ArrayList<ArrayList<String>> cityItems = new ArrayList<>();
        final ArrayList<ArrayList<ArrayList<String>>> areaItems = new ArrayList<>();

        // Index i of cityItems and areaItems matches index i of jsonBean, which is the layout the
        // picker's options1 and options2 indexes rely on.
        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）

            for (int c = 0; c < jsonBean.get(i).getCityList().size(); c++) {//遍历该省份的所有城市
                String CityName = jsonBean.get(i).getCityList().get(c).getName();
                CityList.add(CityName);//添加城市
                ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表

                City_AreaList.addAll(jsonBean.get(i).getCityList().get(c).getArea());

                Province_AreaList.add(City_AreaList);//添加该省所有地区数据
            }

            /**
             * 添加城市数据
             */
            cityItems.add(CityList);

            /**
             * 添加地区数据
             */
            areaItems.add(Province_AreaList);
        }

        // Swaps the lists on the handler's thread so showPickerView never sees a list that is
        // still being filled. The post and the message below share one queue, so the lists are set
        // before isLoaded is.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                options1Items = jsonBean;
                options2Items = cityItems;
                options3Items = areaItems;
            }
        });
        // Queued after the post above, so the lists are in place before MSG_LOAD_SUCCESS is
        // handled.
        mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS);

    }

    /**
     * Reads the text as a JSON array and maps each element to a JsonBean with Gson. On any
     * exception it queues MSG_LOAD_FAILED and returns the entries parsed so far, possibly none.
     */
    public ArrayList<JsonBean> parseData(String result) {//Gson 解析

        ArrayList<JsonBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(MSG_LOAD_FAILED);
        }
        return detail;
    }

    //  申请管理所有文件权限
    private void setPowerDialog2() {
        // Opens the system screen that grants this package all-files access, with request 10002;
        // the cancel button does nothing.
        if (powerDialog2 == null) {
            powerDialog2 = new PowerDialog(mAct);
        }
        powerDialog2.putInfo("为了能上传文件，请您前开启允许管理所有文件权限。")
                .show()
                .callBack(new PowerDialog.CallBack() {
                    @Override
                    public void callOnclick() {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivityForResult(intent, 10002);


                    }


                    @Override
                    public void callOnClean() {


                    }
                });

    }


    private void setBuindPhonDialog(String mgs) {
        // Offers to bind a phone now or later. "去绑定" follows the same route as the phone row in
        // onClick, so after binding, request 10001 shows the new number.
        if (buindPhonDialog == null) {
            buindPhonDialog = new PowerDialog(mAct);
        }
        buindPhonDialog.putInfo(mgs, "以后再说", "去绑定", "绑定手机号")
                .show()
                .callBack(new PowerDialog.CallBack() {
                    @Override
                    public void callOnclick() {
                        if (User.getInstance().isLogin()) {
                            Intent intent = new Intent(mAct, CommAct.class);
                            intent.putExtra(Constants.key1,"/app_login/BindPhonForgetFM");
                            intent.putExtra(Constants.key2,"");
                            startActivityForResult(intent, 10001);
                        }else {
                            MyARouter.ARouterCallFM(mAct, "/app_login/LoginManager", "/app_login/LoginUserFM");
                        }


                    }


                    @Override
                    public void callOnClean() {

                    }
                });
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
}
