/*
 * Fragment listing course activities of one status and type for a course. initView keeps the host
 * activity, reads the "type" extra and builds the list. startLoad asks MainCoursePresenter for the
 * "course_id" extra, the status() value and that type. showDate replaces the rows, and a row click
 * opens the activity as a task or a quiz. status() is the hook CourseOverFm overrides, and the
 * host must be a CourseMainAct.
 */
package pelderix.ui.course;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;

import pelderix.module.course.CourseActivityData;
import pelderix.presenter.MainCoursePresenter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mimerio.basiclib.adapter.BaseRecyclerAdapter;
import com.mimerio.basiclib.adapter.SmartViewHolder;
import com.mimerio.basiclib.view.BaseFragment;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basicres.weigst.arouter.MyARouter;
import com.mimerio.wzk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程活动: 进行中 (CourseMainAct 的 type 类型)
 */
@Route(path = "/pelderix/CoursegoingFm")
public class CoursegoingFm extends BaseFragment implements ICommIView {
    /**
     * Set in initView; startLoad and status() read from it, so initView must run first.
     */
    protected AppCompatActivity mAct;
    protected MainCoursePresenter presenter;
    private BaseRecyclerAdapter<CourseActivityData.DataBean> mAdapter;
    private List<CourseActivityData.DataBean> listModel = new ArrayList<>();
    /**
     * Both the loading request and the screen chosen on click use this value.
     */
    protected String type;

    @Override
    protected int getLayoutResId() {
        return R.layout.course_activity_fm;
    }

    @Override
    protected void initPresenter() {
        presenter = new MainCoursePresenter(getActivity(), this);
        presenter.init();
    }

    //活动状态
    protected String status() {
        return ((CourseMainAct) mAct).activityStatus_ongoing;
    }

    @Override
    protected void startLoad() {
        presenter.getCourseActivity(mAct.getIntent().getStringExtra("course_id"), status(), type);
    }

    @Override
    public void initView() {
        mAct = (AppCompatActivity) getActivity();
        type = mAct.getIntent().getStringExtra("type");
        multipleStatusView = view.findViewById(R.id.course_activity_status);
        recyclerView = view.findViewById(R.id.course_activity_list);
        presenter.setMultipleStatusView(multipleStatusView);
        mAdapter = new BaseRecyclerAdapter<CourseActivityData.DataBean>(listModel, R.layout.course_list_item) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, CourseActivityData.DataBean item, int position) {
                holder.text(R.id.tv_item_title, item.getName());
                // Shown as begin ~ end, with the times as the server sent them.
                holder.text(R.id.tv_item_info, item.getBegin_time() + " ~ " + item.getEnd_time());
            }
        }.setOnItemClickListener((parent, v, position, id) -> {
            // The click is skipped when onMoreClick returns true.
            if (onMoreClick(v)) {
                return;
            }
            open(listModel.get(position).getId());
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(mAct));
        recyclerView.setAdapter(mAdapter);
    }

    //打开该活动: 任务或测验
    protected void open(String activityId) {
        // Only "activityType.task" opens the task screen; every other type, null included, opens
        // the quiz screen.
        if ("activityType.task".equals(type)) {
            // Passes the activity id with "noPush".
            MyARouter.callUI("/app_task/GroupTaskAct", mAct, new String[]{activityId, "noPush"});
        } else {
            MyARouter.callUI("/jalderex/QuizManager", "/jalderex/QuizInfoFM", mAct, new String[]{activityId, "noPush"});
        }
    }

    @Override
    public void showDate(Object object, String... type) {
        // Clears and refills the same list, so the click handler's positions stay in step with the
        // adapter.
        listModel.clear();
        listModel.addAll((List<CourseActivityData.DataBean>) object);
        mAdapter.refresh(listModel);
    }
}
