/*
 * Lets a signed-in user add a username to an account and send it to the presenter. initView pulls
 * the user id and password from the hosting activity's intent and the phone number from SPUtils,
 * then shows a hint with the number highlighted. onClick validates the typed name and calls
 * presenter.resetUsername with those three values. The toolbar back arrow and the skip menu item
 * both finish the activity. All of these use the static mAct, which initBar sets, so initBar must
 * run before anything touches mAct.
 */
package app_login.ui;

import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app_login.presenter.LoginPresenter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SPUtils;
import com.mimerio.basiclib.view.BaseFragment;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.utils.StringUtils;
import com.mimerio.basicres.utils.commconstants.Constants_User;
import com.mimerio.wzk.R;

@Route(path = "/app_login/AddUserNameFM")
public class AddUserNameFM extends BaseFragment implements ICommIView, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    /**
     * This field is static and is set in initBar, so whichever instance last ran initBar owns it
     * until it is destroyed.
     */
    public static AppCompatActivity mAct;
    /**
     * Created in initPresenter. initView calls setMultipleStatusView on it, so initPresenter has
     * to run before initView.
     */
    LoginPresenter presenter;

    @Override
    protected int getLayoutResId() {
        return R.layout.main_addusername;
    }

    @Override
    protected void initPresenter() {
        presenter = new LoginPresenter(getActivity(), this);
        presenter.init();
    }

    @Override
    protected void startLoad() {

    }

    EditText et_add_username;
    Toolbar toolbar;

    @Override
    public void initView() {
        initBar();
        // userId and pass are read once here and later passed unchanged to resetUsername. If the
        // intent lacks either extra, null is what gets sent.
        userId = mAct.getIntent().getStringExtra(Constants.key2);
        tel = SPUtils.getInstance().getString(Constants_User.user);
        pass = mAct.getIntent().getStringExtra(Constants.key3);
        multipleStatusView = view.findViewById(R.id.msv_user_login);
        presenter.setMultipleStatusView(multipleStatusView);
        et_add_username = view.findViewById(R.id.et_add_username);
        add_username_tv = view.findViewById(R.id.add_username_tv);
        String str = "您仍可以使用该账号的绑定手机号(" + tel + ")" +
                "登录或使用新设置的用户名作为账号登录";
        SpannableString spannableString = new SpannableString(str);
        // The prefix before the number is 16 characters, ending with "(", so index 16 is the first
        // digit of tel. The span end of 27 covers 11 characters, for example 13800138000. A number
        // of another length moves the highlight off the digits, onto ")" or short of the end.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#00d2ff")),
                16, 27, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        add_username_tv.setText(spannableString);
        view.findViewById(R.id.btn_add_username).setOnClickListener(this);
    }

    private void initBar() {
        // This is the only assignment of mAct in this class. Every later use of mAct here,
        // including the click handlers, relies on this line having run.
        mAct = (AppCompatActivity) getActivity();
        toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle("设置用户名");
        mAct.setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAct.finish();
            }
        });
    }

    @Override
    public void showDate(Object object, String... type) {

    }

    @Override
    public void onRefresh() {

    }


    String tel;
    private String pass;
    private TextView add_username_tv;
    private String userId;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.login_byname, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_byname_skip) {
            mAct.finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The keyboard is hidden on every click before the view id is checked.
        KeyboardUtils.hideSoftInput(mAct);
        String byname = et_add_username.getText().toString();
        if (id == R.id.btn_add_username) {
            if (TextUtils.isEmpty(byname)) {
                Toast.makeText(mAct, "用户名不可为空", Toast.LENGTH_SHORT).show();
            } else if (byname.length() < 7) {
                Toast.makeText(mAct, "用户名以字母开头，7-20位字母或数字", Toast.LENGTH_SHORT).show();
            } else if (!StringUtils.isLetterDigit(byname)) {
                Toast.makeText(mAct, "用户名以字母开头，7-20位字母或数字", Toast.LENGTH_SHORT).show();
            } else {
                if (multipleStatusView != null) {
                    // The loading state is shown only after every check passes, so rejected input
                    // never leaves the view stuck on loading.
                    multipleStatusView.showLoading();
                }
                presenter.resetUsername(byname, userId, pass);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records the resume time in an inherited field, paired with endTime in onStop.
        startTime=System.currentTimeMillis();

    }

    @Override
    public void onStop() {
        super.onStop();
         endTime=System.currentTimeMillis();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The static is cleared only while it still points at this fragment's activity. A newer
        // instance that overwrote mAct keeps its reference.
        if (mAct == getActivity()) {
            mAct = null;
        }
    }
}
