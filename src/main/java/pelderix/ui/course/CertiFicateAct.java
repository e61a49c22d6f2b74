/*
 * Fragment showing a course certificate. initView keeps the host activity and wires the toolbar
 * and status view. startLoad shows loading and asks MainCoursePresenter for the certificate of the
 * course id in the host intent's bundle1 extra. showDate fills the text fields and only then
 * reveals the certificate layout.
 */
package pelderix.ui.course;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import pelderix.module.course.CertiFicaBean;
import pelderix.presenter.MainCoursePresenter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mimerio.basiclib.view.BaseFragment;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.wzk.R;

/**
 * 课程证书 (CourseManager 中显示)
 */
@Route(path = "/pelderix/CertiFicateAct")
public class CertiFicateAct extends BaseFragment implements ICommIView {
    /**
     * Host activity, set in initView; startLoad reads the intent through it, so initView must run
     * before startLoad.
     */
    private AppCompatActivity mAct;
    private MainCoursePresenter presenter;

    @Override
    protected int getLayoutResId() {
        return R.layout.course_certificate;
    }

    @Override
    protected void initPresenter() {
        presenter = new MainCoursePresenter(getActivity(), this);
        presenter.init();
    }

    @Override
    protected void startLoad() {
        multipleStatusView.showLoading();
        // The course id comes from the host activity's intent, not from fragment arguments.
        presenter.getCertiFicateActivity(mAct.getIntent().getStringExtra(Constants.bundle1));
    }

    @Override
    public void initView() {
        mAct = (AppCompatActivity) getActivity();
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle("课程证书");
        // Back on the toolbar closes the whole host activity, not just this fragment.
        toolbar.setNavigationOnClickListener(v -> mAct.finish());
        multipleStatusView = view.findViewById(R.id.multipleStatusView);
        // Uses presenter, so initPresenter must have run before initView.
        presenter.setMultipleStatusView(multipleStatusView);
    }

    @Override
    public void showDate(Object object, String... type) {
        // Only type "200" draws the certificate; any other type leaves the layout hidden. type
        // must hold at least one value or type[0] throws.
        if ("200".equals(type[0])) {
            // Assumes the presenter sends a CertiFicaBean.DataBean for type "200".
            CertiFicaBean.DataBean data = (CertiFicaBean.DataBean) object;
            ((TextView) view.findViewById(R.id.tv_certificate_name)).setText(data.getPet_name() + "(" + data.getStudent_no() + ")");
            ((TextView) view.findViewById(R.id.tv_certificate_course)).setText("完成课程《" + data.getCourse_name() + "》(" + data.getCourse_cycle() + ")");
            ((TextView) view.findViewById(R.id.tv_certificate_credit)).setText("获得学分:" + data.getCredit());
            ((TextView) view.findViewById(R.id.tv_certificate_school)).setText(data.getSchool_name());
            ((TextView) view.findViewById(R.id.tv_certificate_no)).setText("证书编号:" + data.getCertificate_no());
            // Revealed only after every text is set, so a half-filled certificate never shows.
            view.findViewById(R.id.layout_certificate).setVisibility(View.VISIBLE);
        }
    }
}
