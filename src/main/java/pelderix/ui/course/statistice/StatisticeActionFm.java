package pelderix.ui.course.statistice;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;

import pelderix.module.course.CourseActivityData;
import pelderix.presenter.MainCoursePresenter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mimerio.basiclib.adapter.BaseRecyclerAdapter;
import com.mimerio.basiclib.adapter.SmartViewHolder;
import com.mimerio.basiclib.view.BaseFragment;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.wzk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 课堂教学统计: 课程的活动 (CourseTeachingStatisticsAct 的 type 类型, 如 schedule 课程安排)
 */
@Route(path = "/pelderix/StatisticeActionFm")
public class StatisticeActionFm extends BaseFragment implements ICommIView {
    private AppCompatActivity mAct;
    private MainCoursePresenter presenter;
    private BaseRecyclerAdapter<CourseActivityData.DataBean> mAdapter;
    private List<CourseActivityData.DataBean> listModel = new ArrayList<>();

    public static StatisticeActionFm newInstance() {
        return new StatisticeActionFm();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.course_activity_fm;
    }

    @Override
    protected void initPresenter() {
        presenter = new MainCoursePresenter(getActivity(), this);
        presenter.init();
    }

    @Override
    protected void startLoad() {
        presenter.getStatisticeActivity(mAct.getIntent().getStringExtra("course_id"), "",
                mAct.getIntent().getStringExtra("type"));
    }

    @Override
    public void initView() {
        mAct = (AppCompatActivity) getActivity();
        multipleStatusView = view.findViewById(R.id.course_activity_status);
        recyclerView = view.findViewById(R.id.course_activity_list);
        presenter.setMultipleStatusView(multipleStatusView);
        mAdapter = new BaseRecyclerAdapter<CourseActivityData.DataBean>(listModel, R.layout.course_list_item) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, CourseActivityData.DataBean item, int position) {
                holder.text(R.id.tv_item_title, item.getName());
                holder.text(R.id.tv_item_info, item.getBegin_time() + " ~ " + item.getEnd_time());
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(mAct));
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void showDate(Object object, String... type) {
        listModel.clear();
        listModel.addAll((List<CourseActivityData.DataBean>) object);
        mAdapter.refresh(listModel);
    }
}
