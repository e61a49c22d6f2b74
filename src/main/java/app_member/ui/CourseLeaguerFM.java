/*
 * Lists the members of a course, one row per member with name and round avatar; tapping a row
 * opens LeaguerStuInfoAct with that member's id. initView builds the toolbar, status view and
 * adapter and hands the status view to MainStudentPresenter. startLoad shows loading and requests
 * the list for the course id in the host intent's bundle1 extra. showDate then replaces the list
 * and refreshes the adapter.
 */
package app_member.ui;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;

import app_member.module.StudentData;
import app_member.presenter.MainStudentPresenter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mimerio.basiclib.adapter.BaseRecyclerAdapter;
import com.mimerio.basiclib.adapter.SmartViewHolder;
import com.mimerio.basiclib.view.BaseFragment;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.weigst.arouter.MyARouter;
import com.mimerio.basicres.weigst.pic.ImagePicker;
import com.mimerio.wzk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程成员(课程id在 bundle1, 宿主 LeaguerManager): 每人一行(头像, 名称), 点击打开其资料
 */
@Route(path = "/app_member/CourseLeaguerFM")
public class CourseLeaguerFM extends BaseFragment implements ICommIView {
    private AppCompatActivity mAct;
    private MainStudentPresenter presenter;
    private BaseRecyclerAdapter<StudentData.DataBean> mAdapter;
    /**
     * Starts empty so the adapter can be built in initView before any data has arrived.
     */
    private List<StudentData.DataBean> mList = new ArrayList<>();

    @Override
    protected int getLayoutResId() {
        return R.layout.mainui_courseinfo_team;
    }

    @Override
    protected void initPresenter() {
        presenter = new MainStudentPresenter(getActivity(), this);
        presenter.init();
    }

    @Override
    protected void startLoad() {
        multipleStatusView.showLoading();
        // Reads the course id through mAct, which initView sets, so this needs initView to have
        // run first.
        presenter.getCourseStudents(mAct.getIntent().getStringExtra(Constants.bundle1));
    }

    @Override
    public void initView() {
        mAct = (AppCompatActivity) getActivity();
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle("成员");
        toolbar.setNavigationOnClickListener(v -> mAct.finish());
        multipleStatusView = view.findViewById(R.id.multipleStatusView);
        recyclerView = view.findViewById(R.id.recyclerView);
        presenter.setMultipleStatusView(multipleStatusView);
        // The click listener reads mList at click time. Because showDate assigns the new list to
        // mList, positions always index the list currently shown.
        mAdapter = new BaseRecyclerAdapter<StudentData.DataBean>(mList, R.layout.mainui_item_team) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, StudentData.DataBean item, int position) {
                holder.text(R.id.tv_team_name, item.getPet_name());
                ImagePicker.getInstance().setCircularImager(mAct, holder.image(R.id.iv_team_cover), item.getUrl_image());
            }
        }.setOnItemClickListener((parent, v, position, id) ->
                MyARouter.callUI("/app_my/LeaguerStuInfoAct", mAct, mList.get(position).getId()));
        recyclerView.setLayoutManager(new LinearLayoutManager(mAct));
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void showDate(Object object, String... type) {
        // object is cast without a check. It must be the List<StudentData.DataBean> that
        // MainStudentPresenter sends, and the type tag is ignored.
        mList = (List<StudentData.DataBean>) object;
        mAdapter.refresh(mList);
    }
}
