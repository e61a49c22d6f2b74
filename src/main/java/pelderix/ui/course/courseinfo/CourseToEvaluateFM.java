/*
 * Fragment where the user scores a course with a rating bar and writes an evaluation for the
 * course id read from the host intent's bundle0 extra. The submit button rejects blank text with a
 * toast. Otherwise it sends the rating and text through CourseInfoPresenter, unless a save is
 * already running or onMoreClick returns true. showDate is the presenter's signal that the save
 * finished, and it re-enables submitting.
 */
package pelderix.ui.course.courseinfo;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Toast;

import pelderix.presenter.CourseInfoPresenter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mimerio.basiclib.view.BaseFragment;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.wzk.R;

/**
 * 评价课程: 打分并填写评价, 保存成功后由CourseInfoPresenter关闭本页
 */
@Route(path = "/pelderix/CourseToEvaluateFM")
public class CourseToEvaluateFM extends BaseFragment implements ICommIView {
    /**
     * Static, so code outside the fragment can reach the host activity. It is set in initView and
     * cleared in onDestroy.
     */
    public static AppCompatActivity mAct;
    private CourseInfoPresenter presenter;
    private RatingBar rb_score;
    private EditText et_content;
    /**
     * True from the moment a save is sent until showDate runs, so repeated taps cannot send
     * duplicate saves.
     */
    private boolean isSaving = false;

    @Override
    protected int getLayoutResId() {
        return R.layout.main_to_evaluate;
    }

    @Override
    protected void initPresenter() {
        presenter = new CourseInfoPresenter(getActivity(), this);
        presenter.init();
    }

    @Override
    protected void startLoad() {
    }

    @Override
    public void initView() {
        mAct = (AppCompatActivity) getActivity();
        final String courseId = mAct.getIntent().getStringExtra(Constants.bundle0);
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle("评价课程");
        toolbar.setNavigationOnClickListener(v -> getActivity().finish());
        rb_score = view.findViewById(R.id.rb_evaluate_score);
        et_content = view.findViewById(R.id.et_evaluate_content);
        view.findViewById(R.id.btn_evaluate_submit).setOnClickListener(v -> {
            String content = et_content.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                Toast.makeText(mAct, "请填写评价内容", Toast.LENGTH_SHORT).show();
            } else if (!isSaving && !onMoreClick(v)) {
                isSaving = true;
                // The float rating is cast to int, which drops any fraction: 3.5 stars is sent as
                // "3".
                presenter.saveCourseEvaluation(courseId, "" + (int) rb_score.getRating(), content);
            }
        });
    }

    //保存结束(成功或失败)
    @Override
    public void showDate(Object object, String... type) {
        isSaving = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared only when it still points at this fragment's activity, so a newer instance's
        // reference is not wiped.
        if (mAct == getActivity()) {
            mAct = null;
        }
    }
}
