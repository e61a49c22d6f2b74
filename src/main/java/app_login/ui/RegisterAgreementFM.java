/*
 * Shows a fixed legal text: texts() gives the resource ids of the toolbar title and of the body,
 * and initView puts them on screen. The toolbar becomes the support action bar, and its navigation
 * icon finishes the host activity. Subclasses change only texts().
 */
package app_login.ui;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mimerio.basiclib.presenter.BasePresenter;
import com.mimerio.basiclib.view.BaseFragment;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.wzk.R;

/**
 * 用户协议
 */
@Route(path = "/app_login/RegisterAgreementFM")
public class RegisterAgreementFM extends BaseFragment implements ICommIView {

    public static RegisterAgreementFM newInstance() {
        return new RegisterAgreementFM();
    }

    //标题和正文
    protected int[] texts() {
        // Index 0 is the title and index 1 the body. Overrides such as PrivactClauseFM must keep
        // that order and length.
        return new int[]{R.string.login_agreement_title, R.string.login_agreement_text};
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.login_clause;
    }

    @Override
    protected void initPresenter() {
        // A plain BasePresenter is enough because this screen makes no requests and startLoad does
        // nothing.
        new BasePresenter<>(getActivity(), this).init();
    }

    @Override
    protected void startLoad() {

    }

    @Override
    public void initView() {
        AppCompatActivity mAct = (AppCompatActivity) getActivity();
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(getString(texts()[0]));
        mAct.setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> mAct.finish());
        ((TextView) view.findViewById(R.id.tv_clause)).setText(texts()[1]);
    }

    @Override
    public void showDate(Object object, String... type) {

    }
}
