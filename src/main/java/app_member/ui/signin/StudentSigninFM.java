/*
 * Shows a student's check-in screen: it reads the course and party ids from the host activity's
 * intent, asks the presenter for the current check-in event, and renders the reply in showDate.
 * The code is typed into a hidden EditText, and a TextWatcher copies it into key and spreads its
 * first four characters across four display boxes. The button submits the event id and key through
 * the presenter, but only once an event with both id and code exists and at least four characters
 * are entered. A background thread posts a message every second to a Handler that redraws the
 * clock, and onDestroy stops both.
 */
package app_member.ui.signin;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app_member.module.SignInfoData;
import app_member.presenter.signin.StudentSigninPresenter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.mimerio.basiclib.view.BaseFragment;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.view.MultipleStatusView;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.weigst.arouter.MyARouter;
import com.mimerio.wzk.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

@Route(path = "/app_member/StudentSigninFM")
public class StudentSigninFM extends BaseFragment implements ICommIView, View.OnClickListener {


    /**
     * Static reference to the host activity, assigned in initBar; findView reads the intent extras
     * through it, so initBar must run before findView.
     */
    public static AppCompatActivity mAct;
    private StudentSigninPresenter presenter;
    private Toolbar toolbar;
    private TextView tv_title;
    private ImageView res_branch_image;
    private ImageView back_iv;

    /**
     * t1 to t4 only display characters copied in by setKey; et is the hidden field the user
     * actually types into.
     */
    EditText t1, t2, t3, t4;
    EditText et;
    private LinearLayout sigin_button_layout;// 签到按钮
    private TextView sigin_button;
    private TextView show_time;
    private TextView signin_jz_time;
    private TextView signin_st_time;
    private String signId;
    private String signCode;
    private String course_id;
    private SignInfoData.DataBean signinfo;
    private TextView sigin_time;
    private static String mMonth;
    private static String mDay;
    private static String mWay;
    private static String mYear;
    private long start;
    /**
     * Full text of the hidden field, replaced on every edit; onClick submits it as the check-in
     * code, so an empty string means nothing has been entered yet.
     */
    String key = "";
    private String party_id = "";
    private ImageView res_scarch_iamgem;
    String push = "";
    private TimeThread timeThread;

    @Override
    protected void initPresenter() {
        presenter = new StudentSigninPresenter(getActivity(), this);
        presenter.init();
    }

    @Override
    protected void startLoad() {
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.signi_student_layout;
    }

    @Override
    public void initView() {

        // Order matters: initBar sets mAct, which findView dereferences on its first line.
        initBar();
        findView();
    }

    TextView about_app_des;
    TextView about_app_version;

    private void findView() {

        course_id = mAct.getIntent().getStringExtra(Constants.bundle1);
        party_id = mAct.getIntent().getStringExtra(Constants.bundle2);

        LogUtils.i("::LL签到id" + party_id);
        push = mAct.getIntent().getStringExtra(Constants.bundle3);

        // Overwrites the stored flag each time the screen opens: true only when the third extra
        // equals "isPush"; a missing extra (null) stores false.
        if ("isPush".equals(push)) {
            SPUtils.getInstance().put(Constants.testPush, true);
        } else {
            SPUtils.getInstance().put(Constants.testPush, false);
        }

        t1 = (EditText) view.findViewById(R.id.t1);
        t2 = (EditText) view.findViewById(R.id.t2);
        t3 = (EditText) view.findViewById(R.id.t3);
        t4 = (EditText) view.findViewById(R.id.t4);

        et = (EditText) view.findViewById(R.id.editHide);
        et.addTextChangedListener(tw);
        sigin_time = (TextView) view.findViewById(R.id.sigin_time);
        sigin_time.setText(StringData());
        sigin_button = (TextView) view.findViewById(R.id.sigin_button);
        sigin_button.setOnClickListener(this);
        sigin_button_layout = (LinearLayout) view.findViewById(R.id.sigin_button_layout);
        sigin_button_layout.setOnClickListener(this);
        show_time = (TextView) view.findViewById(R.id.show_time);
        signin_jz_time = (TextView) view.findViewById(R.id.signin_jz_time);
        signin_st_time = (TextView) view.findViewById(R.id.signin_stat_time);

        multipleStatusView = (MultipleStatusView) view.findViewById(R.id.msv_login);
        presenter.setMultipleStatusView(multipleStatusView);
        // The clock thread starts before the event request, so show_time begins ticking while the
        // loading view is still shown.
        timeThread = new TimeThread();
        timeThread.start();
        getSigninInfo();
    }

    private void setKey() {
        // Clears all four boxes first so that deleting a character also empties its box; otherwise
        // the old digit would stay visible.
        char[] arr = key.toCharArray();
        t1.setText("");
        t2.setText("");
        t3.setText("");
        t4.setText("");

        // Fills boxes by position and ignores characters past the fourth, e.g. key "12" gives t1
        // "1", t2 "2", and leaves t3 and t4 empty.
        for (int i = 0; i < arr.length; i++) {
            if (i == 0) {
                t1.setText(String.valueOf(arr[0]));
            } else if (i == 1) {
                t2.setText(String.valueOf(arr[1]));
            } else if (i == 2) {
                t3.setText(String.valueOf(arr[2]));
            } else if (i == 3) {
                t4.setText(String.valueOf(arr[3]));
            }
        }
    }

    // 隐藏输入框的内容分别显示到四个数字框中
    TextWatcher tw = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after each edit, so the boxes always mirror the hidden field.
            key = s.toString();
            setKey();
        }
    };

    private void initBar() {
        mAct = (AppCompatActivity) getActivity();
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        back_iv = (ImageView) view.findViewById(R.id.back_iv);

        tv_title.setText("签到");
        res_branch_image = (ImageView) view.findViewById(R.id.res_branch_image);
        res_branch_image.setVisibility(View.VISIBLE);
        res_branch_image.setImageResource(R.mipmap.history_imag);
        res_branch_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!onMoreClick(res_branch_image)) {
                    /**
                     *  参数 1 页面id
                     *  参数 2 课程id
                     */
                    Bundle bundle = new Bundle();
                    // The LeaguerManager route receives the target page path in key1 and the
                    // course id in key2.
                    bundle.putString(Constants.key1, "/app_member/SigninHistoryFM");
                    bundle.putString(Constants.key2, course_id);

                    MyARouter.ARouterCallFM("/app_member/LeaguerManager", bundle, mAct);
                }
            }
        });

        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void showDate(Object object, String... type) {

        // The presenter's reply is cast to SignInfoData.DataBean; any other type would throw
        // ClassCastException here.
        if (object != null) {
            signinfo = (SignInfoData.DataBean) object;
            if (signinfo != null) {
                String types = signinfo.getType();
                signId = signinfo.getId();
                signCode = signinfo.getCode();
                signin_jz_time.setText("结束时间:" + signinfo.getEnd_time());
                signin_st_time.setText("开始时间:" + signinfo.getStart_time());
                // An event is usable only when both id and code are non-empty; otherwise the
                // button and clock are greyed and the time labels are replaced by a no-event
                // message.
                if (TextUtils.isEmpty(signId) || TextUtils.isEmpty(signCode)) {
                    sigin_button.setTextColor(getResources().getColor(R.color.cece));
                    show_time.setTextColor(getResources().getColor(R.color.cece));
                    signin_st_time.setText("当前没有签到事件！");
                    signin_jz_time.setText("");
                } else {
                    sigin_button.setTextColor(getResources().getColor(com.just.agentweb.R.color.white));
                    show_time.setTextColor(getResources().getColor(com.just.agentweb.R.color.white));
                    // 判断是否是位置签到
                    if (!TextUtils.isEmpty(types) && types.equals("signinType.position")) {
                        Intent intent = new Intent(mAct, LocationModeSourceActivity_Old.class);
                        intent.putExtra("signId", signId);
                        intent.putExtra("course_id", course_id);
                        startActivity(intent);
                    }
                }
            }

        }

    }

    @Override
    public void onResume() {
        super.onResume();
        start = System.currentTimeMillis();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Interrupting wakes the thread from sleep, and run returns; removeMessages drops any tick
        // already queued so handleMessage does not update show_time after destroy.
        if (timeThread != null) {
            timeThread.interrupt();
            timeThread = null;
        }
        mHandler.removeMessages(0);
        super.onDestroy();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sigin_button:
            case R.id.sigin_button_layout:
                // The event check comes before the key checks, so with no event the user never
                // sees the enter-digits prompt.
                if (TextUtils.isEmpty(signId) || TextUtils.isEmpty(signCode)) {
                    Toast.makeText(mAct, "当前没有签到事件", Toast.LENGTH_SHORT).show();
                } else {
                    if (TextUtils.isEmpty(key)) {
                        Toast.makeText(mAct, "请输入签到数字", Toast.LENGTH_SHORT).show();
                    } else if (key.length() < 4) {
                        Toast.makeText(mAct, "请输入签到数字", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.isEmpty(signId) || TextUtils.isEmpty(signCode)) {
                        Toast.makeText(mAct, "当前没有签到事件", Toast.LENGTH_SHORT).show();
                    } else {
                        if (multipleStatusView != null) {
                            // The loading view stays up until the presenter calls back into this
                            // view.
                            multipleStatusView.showLoading();
                        }
                        presenter.StudentSignin(signId, key);
                    }
                }
                break;
        }
    }

    public String StringData() {
        Calendar c = Calendar.getInstance();
        // The date is computed in GMT+8, while getTime uses the device's default zone for the
        // clock.
        c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        // Calendar.MONTH is zero-based, so one is added; single digits are zero-padded, e.g. month
        // 3 becomes "03".
        int mmonth = c.get(Calendar.MONTH) + 1;
        if (mmonth < 10)
            mMonth = "0" + String.valueOf(mmonth);
        else
            mMonth = String.valueOf(mmonth);

        int mday = c.get(Calendar.DATE);
        if (mday < 10)
            mDay = "0" + String.valueOf(mday);
        else
            mDay = String.valueOf(mday);
        mYear = String.valueOf(c.get(Calendar.YEAR)); // 获取当前年份
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, and each value is mapped to its
        // Chinese weekday character.
        mWay = String.valueOf(c.get(Calendar.DAY_OF_WEEK));
        if ("1".equals(mWay)) {
            mWay = "日";
        } else if ("2".equals(mWay)) {
            mWay = "一";
        } else if ("3".equals(mWay)) {
            mWay = "二";
        } else if ("4".equals(mWay)) {
            mWay = "三";
        } else if ("5".equals(mWay)) {
            mWay = "四";
        } else if ("6".equals(mWay)) {
            mWay = "五";
        } else if ("7".equals(mWay)) {
            mWay = "六";
        }
        // Yields year, padded month and day, a run of spaces, then the weekday, e.g. "…年03月05日
        // 星期四".
        return mYear + "年" + mMonth + "月" + mDay + "日        星期" + mWay;
    }


    /*
    * Handler：跟subThread进行通信
    * subThread: 每1s发送一次更新消息
    */
    public class TimeThread extends Thread {
        @Override
        public void run() {
            // Loops until interrupted; each pass sleeps one second before posting a what=0
            // message.
            do {
                try {
                    Thread.sleep(1000);
                    Message msg = new Message();
                    msg.what = 0;  //消息(一个整型值)
                    mHandler.sendMessage(msg);// 每隔1秒发送一个msg给mHandler
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // An interrupt arriving during sleep is the only exit from the loop.
                    return;
                }
            } while (true);
        }
    }


    /**
     * Handle: 接收subThread发的消息，并更新UI
     */
    private Handler mHandler = new Handler() {

        // This Handler is created with the fragment and uses the Looper of the thread that
        // constructed it, so show_time is updated on that thread.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    //更新时间
                    show_time.setText(getTime());
                    break;
            }
        }
    };

    private String getTime() {
        // Formats the current time as 24-hour hours, minutes and seconds, e.g. "08:05:09".
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
        Date date = new Date(System.currentTimeMillis());

        return simpleDateFormat.format(date);
    }


    private void getSigninInfo() {
        if (multipleStatusView != null) {
            multipleStatusView.showLoading();
        }

        // A null or empty party id is sent as an empty string.
        if (TextUtils.isEmpty(party_id) || party_id == null) {
            party_id = "";
        }
        presenter.getSigninInfo(course_id, party_id);
    }

}
