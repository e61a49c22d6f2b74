/*
 * Fragment listing a course's classes under the title "上课指南". startLoad shows loading and asks
 * CourseInfoPresenter for the classes of the course id stored in SPUtils under
 * Constants.course_id, not from the intent. showDate hands the delivered list straight to the
 * adapter. Rows show only the class name and have no click action.
 */
package pelderix.ui.course.courseinfo;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;

import pelderix.module.courseinfo.CourseClassData;
import pelderix.presenter.CourseInfoPresenter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.SPUtils;
import com.mimerio.basiclib.adapter.BaseRecyclerAdapter;
import com.mimerio.basiclib.adapter.SmartViewHolder;
import com.mimerio.basiclib.view.BaseFragment;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.wzk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 上课指南: 课程的班级
 */
@Route(path = "/pelderix/CourseClassFM")
public class CourseClassFM extends BaseFragment implements ICommIView {
    /**
     * Host activity; toolbar back finishes it.
     */
    private AppCompatActivity mAct;
    private CourseInfoPresenter presenter;
    private BaseRecyclerAdapter<CourseClassData.DataBean> mAdapter;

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
        multipleStatusView.showLoading();
        // The course id must have been saved under Constants.course_id before this screen loads.
        presenter.getCourseClass(SPUtils.getInstance().getString(Constants.course_id));
    }

    @Override
    public void initView() {
        mAct = (AppCompatActivity) getActivity();
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle("上课指南");
        toolbar.setNavigationOnClickListener(v -> mAct.finish());
        multipleStatusView = view.findViewById(R.id.multipleStatusView);
        recyclerView = view.findViewById(R.id.recyclerView);
        // Lets the presenter switch the status view between loading, content and error.
        presenter.setMultipleStatusView(multipleStatusView);
        // Starts empty; data arrives only through showDate.
        mAdapter = new BaseRecyclerAdapter<CourseClassData.DataBean>(new ArrayList<>(), R.layout.course_list_item) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, CourseClassData.DataBean item, int position) {
                holder.text(R.id.tv_item_title, item.getClass_name());
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(mAct));
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void showDate(Object object, String... type) {
        // Assumes the presenter sends a List of CourseClassData.DataBean; the whole list is
        // replaced.
        mAdapter.refresh((List<CourseClassData.DataBean>) object);
    }
}
