/*
 * Fragment listing course evaluations. The host intent supplies the title in bundle0 and the
 * course id in bundle1. startLoad asks CourseInfoPresenter for page 1 of that course's
 * evaluations. Each row shows the reviewer's pet_name, a star rating parsed from the score, the
 * text and the time. showDate replaces the rows with the delivered list.
 */
package pelderix.ui.course.courseinfo;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.widget.RatingBar;

import pelderix.module.courseprofile.CourseEvaluateData;
import pelderix.presenter.CourseInfoPresenter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mimerio.basiclib.adapter.BaseRecyclerAdapter;
import com.mimerio.basiclib.adapter.SmartViewHolder;
import com.mimerio.basiclib.view.BaseFragment;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.wzk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程评价列表 {课程名, 课程id, 来源} in bundle0..2
 */
@Route(path = "/pelderix/CourseEvaluateFM")
public class CourseEvaluateFM extends BaseFragment implements ICommIView {
    private AppCompatActivity mAct;
    private CourseInfoPresenter presenter;
    private BaseRecyclerAdapter<CourseEvaluateData.DataBean> mAdapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.mainui_courseinfo_team;
    }

    @Override
    protected void initPresenter() {
        presenter = new CourseInfoPresenter(getActivity(), this);
        presenter.init();
    }

    @Override
    protected void startLoad() {
        // Only page 1 is requested; no further pages are loaded here.
        presenter.getCourseEvaluation(mAct.getIntent().getStringExtra(Constants.bundle1), 1);
    }

    @Override
    public void initView() {
        mAct = (AppCompatActivity) getActivity();
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        // Title is the course name from bundle0; a missing extra leaves it null.
        toolbar.setTitle(mAct.getIntent().getStringExtra(Constants.bundle0));
        toolbar.setNavigationOnClickListener(v -> mAct.finish());
        multipleStatusView = view.findViewById(R.id.multipleStatusView);
        recyclerView = view.findViewById(R.id.recyclerView);
        presenter.setMultipleStatusView(multipleStatusView);
        // Starts empty; rows arrive only through showDate.
        mAdapter = new BaseRecyclerAdapter<CourseEvaluateData.DataBean>(new ArrayList<>(), R.layout.course_evaluate_item) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, CourseEvaluateData.DataBean item, int position) {
                // Rows are display-only; no click listener is set.
                holder.text(R.id.tv_evaluate_name, item.getPet_name());
                ((RatingBar) holder.getView(R.id.rb_evaluate_item_score)).setRating(Float.parseFloat(item.getScore()));
                holder.text(R.id.tv_evaluate_content, item.getContent());
                holder.text(R.id.tv_evaluate_time, item.getCreate_time());
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(mAct));
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void showDate(Object object, String... type) {
        // Assumes a List of CourseEvaluateData.DataBean; the whole list is replaced.
        mAdapter.refresh((List<CourseEvaluateData.DataBean>) object);
    }
}
