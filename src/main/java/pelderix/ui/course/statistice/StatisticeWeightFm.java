/*
 * Fragment listing the parts of a course grade, one row each with its name and weight percentage.
 * startLoad asks MainCoursePresenter for the weights of the host intent's "course_id" on every
 * call. The presenter drives the status view and returns results through showDate tagged "0".
 * Those rows replace listModel's contents, and the adapter built on listModel is refreshed.
 */
package pelderix.ui.course.statistice;

import android.support.v7.widget.LinearLayoutManager;

import pelderix.module.course.CourseWeightData;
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
 * 课堂教学统计: 课程成绩的权重说明, 每个组成部分一行
 */
@Route(path = "/pelderix/StatisticeWeightFm")
public class StatisticeWeightFm extends BaseFragment implements ICommIView {
    private MainCoursePresenter presenter;
    private BaseRecyclerAdapter<CourseWeightData.DataBean> mAdapter;
    /**
     * Owned by the fragment and handed to the adapter at creation; showDate empties and refills it
     * with each result.
     */
    private List<CourseWeightData.DataBean> listModel = new ArrayList<>();

    public static StatisticeWeightFm newInstance() {
        return new StatisticeWeightFm();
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
        // Has no isLoad guard, so the list is re-requested on every load.
        presenter.getStatisticeWeight(getActivity().getIntent().getStringExtra("course_id"));
    }

    @Override
    public void initView() {
        multipleStatusView = view.findViewById(R.id.course_activity_status);
        recyclerView = view.findViewById(R.id.course_activity_list);
        presenter.setMultipleStatusView(multipleStatusView);
        mAdapter = new BaseRecyclerAdapter<CourseWeightData.DataBean>(listModel, R.layout.course_list_item) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, CourseWeightData.DataBean item, int position) {
                holder.text(R.id.tv_item_title, item.getName());
                // A weight of 30 is shown as "权重: 30%".
                holder.text(R.id.tv_item_info, "权重: " + item.getWeight() + "%");
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void showDate(Object object, String... type) {
        if ("0".equals(type[0])) {
            // Clearing first means a repeated load replaces the rows instead of doubling them.
            listModel.clear();
            listModel.addAll((List<CourseWeightData.DataBean>) object);
            mAdapter.refresh(listModel);
        }
    }
}
