/*
 * Lets the user choose a new username once and sends it to LeaguerPresenter together with the
 * second input field. initPresenter builds the presenter. initView then sets up the toolbar and
 * binds the two inputs and the submit button. Tapping the button runs getText, which reads and
 * checks both inputs. Only when every check passes is a confirmation dialog shown, and only its
 * confirm callback calls the presenter.
 */
package app_my.ui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app_my.presenter.LeaguerPresenter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.KeyboardUtils;
import com.mimerio.basiclib.view.BaseFragment;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basicres.utils.StringUtils;
import com.mimerio.basicres.weigst.dialog.CommDialog;
import com.mimerio.wzk.R;

/**
 * 描述：重置用户名
 */
@Route(path = "/app_my/UpdateUserNameFM")
public class UpdateUserNameFM extends BaseFragment implements ICommIView, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    /**
     * Static, so it outlives this instance. initBar sets it, and the toasts, the keyboard calls
     * and the dialog all use it, so initView must have run before any of them.
     */
    public static AppCompatActivity mAct;
    private Toolbar toolbar;
    private TextView update_usern_button;
    private LeaguerPresenter presenter;
    private EditText my_settimg_update_name, my_settimg_update_phone;
    private String username, password;
    CommDialog dialog;

    @Override
    protected int getLayoutResId() {
        return R.layout.my_setting_update_name_layout;
    }

    @Override
    protected void startLoad() {

    }

    @Override
    protected void initPresenter() {
        presenter = new LeaguerPresenter(getActivity(), this);
        presenter.init();
    }


    @Override
    public void initView() {
        initBar();
        findView();
    }

    private void findView() {
        my_settimg_update_name = (EditText) view.findViewById(R.id.my_settimg_update_name);
        my_settimg_update_phone = (EditText) view.findViewById(R.id.my_settimg_update_phone);
        update_usern_button = (TextView) view.findViewById(R.id.update_usern_button);
        update_usern_button.setOnClickListener(this);
    }

    private void getTexts() {
        KeyboardUtils.hideSoftInput(mAct);
    }

    private void initBar() {
        mAct = (AppCompatActivity) getActivity();
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setTitle("重置用户名");
        mAct.setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toolbar's back arrow closes the whole host activity, not just this fragment.
                mAct.finish();
            }
        });

    }

    @Override
    public void onDestroyView() {
        // Clears the static only if it still points to this fragment's activity, so a newer screen
        // that has already replaced it keeps its own reference.
        if (mAct == getActivity()) {
            mAct = null;
        }
        super.onDestroyView();
    }

    @Override
    public void showDate(Object object, String... type) {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.update_usern_button:
                if (getText()) {
                    ShowDialog("用户名只能重置一次，确定重置用户名？", 0);
                }
                break;
        }
    }

    /**
     * The checks run in order, and the first failure shows a toast and returns false: empty name,
     * a name that StringUtils.isLetterDigit rejects, a name shorter than 7 characters, then an
     * empty second field. For example, a 6-character name that isLetterDigit accepts still stops
     * at the length check. Both fields are stored even when a check fails.
     */
    private boolean getText() {
        username = my_settimg_update_name.getText().toString();
        password = my_settimg_update_phone.getText().toString();
        KeyboardUtils.hideSoftInput(mAct);
        if (TextUtils.isEmpty(username)) {
            Toast.makeText(mAct, "用户名不能为空！", Toast.LENGTH_SHORT).show();
        } else if (!StringUtils.isLetterDigit(username)) {
            Toast.makeText(mAct, "请填写7-20位字母和数字组合，并以字母开头的用户名！", Toast.LENGTH_SHORT).show();
        } else if (username.length() < 7) {
            Toast.makeText(mAct, "请填写7-20位字母和数字组合，并以字母开头的用户名！", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(password)) {
            Toast.makeText(mAct, "密码不能为空！", Toast.LENGTH_SHORT).show();
        } else {
            return true;
        }
        return false;
    }

    private void ShowDialog(String msg, int flag) {
        // One dialog is created on first use and reused for later taps.
        if (dialog == null) {
            dialog = new CommDialog(mAct);
        }
        dialog.putInfo(msg).show().callBack(new CommDialog.CallBack() {
            @Override
            public void callOnclick() {
                // Sends the username and password fields as getText stored them just before the
                // dialog was shown.
                presenter.setUpdateUserName(username, password);
            }
        });
    }
}
