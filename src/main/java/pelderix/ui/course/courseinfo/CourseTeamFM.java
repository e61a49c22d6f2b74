/*
 * Shows a course's teaching team as a list grouped by role. initView reads the course id from the
 * host activity's intent and attaches TeacherTemAdapter to the rows in dataList, then onRefresh
 * asks CourseInfoPresenter for the team. showDate receives the member list and copies it into
 * listModel, and setData splits it by member type. Lead teachers ("yesOrNo.yes") and assistants
 * ("yesOrNo.no") each get a "head" row with a count and an "item" row with the members, appended
 * to dataList before the adapter is notified through a posted Runnable.
 */
package pelderix.ui.course.courseinfo;

import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import pelderix.adapter.TeacherTemAdapter;
import pelderix.module.courseinfo.CourseTeamData;
import pelderix.module.courseinfo.TeacherTeamData;
import pelderix.presenter.CourseInfoPresenter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mimerio.basiclib.adapter.BaseRecyclerAdapter;
import com.mimerio.basiclib.adapter.SmartViewHolder;
import com.mimerio.basiclib.view.BaseActivity;
import com.mimerio.basiclib.view.BaseFragment;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.view.MultipleStatusView;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.weigst.pic.ImagePicker;
import com.mimerio.wzk.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程教师团队
 */
@Route(path = "/pelderix/CourseTeamFM")
public class CourseTeamFM extends BaseFragment implements ICommIView {

    /**
     * Read in initView from the intent extra Constants.bundle0 and sent with every team request.
     */
    private String course_id;

    private AppCompatActivity mAct;
    private CourseInfoPresenter presenter;

    /**
     * Holds the latest server list, cleared and refilled on each showDate.
     */
    private List<CourseTeamData.DataBean> listModel = new ArrayList<>();

    private BaseRecyclerAdapter<CourseTeamData.DataBean> mAdapter;

    private TeacherTemAdapter teacheerAdapter;

    private long start;


    private boolean isRefresh = true;
    private boolean isLoadMore = false;
    private boolean isStartLoad = false;
    private boolean isDoubleItem = false;
    /**
     * Set while a team request is outstanding, and cleared by showDate or initRefresh.
     */
    private boolean isCallRefresh = false;
    private boolean isVisible = false;

    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Reset to 1 on every refresh.
     */
    private int page = 1;


    /**
     * The rows behind teacheerAdapter. setData appends to it and never clears it.
     */
    private List<TeacherTeamData> dataList = new ArrayList<>();

    @Override
    protected void initPresenter() {
        presenter = new CourseInfoPresenter(getActivity(), this);
        presenter.init();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.mainui_courseinfo_team;
    }

    @Override
    protected void startLoad() {
        Log.i("wzk", "CourseListFM initView startLoad = " + isLoad);
        // Same guard as CourseInfoFM: the first load runs only once per instance.
        if (!isStartLoad) {//防止二次加载数据
            initRefresh();
            isStartLoad = true;
        }
    }

    Toolbar toolbar;

    @Override
    public void initView() {

        // initBar assigns mAct, which the intent read below depends on.
        initBar();
        multipleStatusView = (MultipleStatusView) view.findViewById(R.id.multipleStatusView);
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        presenter.setMultipleStatusView(multipleStatusView);

        course_id = mAct.getIntent().getStringExtra(Constants.bundle0);
        // The adapter is attached while dataList is still empty, and rows appear only after
        // setData notifies it.
        callRecyclerView2();
    }


    /**
     * Builds a flat list adapter that binds the name, major, student number and a round avatar for
     * each member. It also hooks pull-to-refresh to onRefresh and the show-loading callback to
     * initRefresh. initView calls callRecyclerView2 instead.
     */
    private void callRecyclerView() {

        mAdapter = new BaseRecyclerAdapter<CourseTeamData.DataBean>(listModel, R.layout.mainui_item_team) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, CourseTeamData.DataBean item, int position) {

                holder.text(R.id.tv_team_name, item.getPet_name());
                holder.text(R.id.tv_team_major, item.getName());
                holder.text(R.id.tv_team_number, item.getStudent_no());
                ImageView iv_cover = (ImageView) holder.image(R.id.iv_team_cover);
                ImagePicker.getInstance().setCircularImager(mAct, iv_cover, item.getUrl_image());

            }
        }.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


            }
        });
        recyclerView.setAdapter(mAdapter);

        this.initRecyclerView(mAct, listModel.size(), new BaseActivity.CallBack() {
            @Override
            public void getRefresh() {
                onRefresh();
            }

            @Override
            public void getLoadMore() {
            }

            @Override
            public void getShowLoading() {
                initRefresh();
            }
        });
    }


    private void initBar() {
        mAct = (AppCompatActivity) getActivity();
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.course_team));
        mAct.setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAct.finish();
            }
        });
    }

    /**
     * The type tag is ignored, and object must be a List of CourseTeamData.DataBean. Clearing
     * isCallRefresh lets the next onRefresh send a request.
     */
    @Override
    public void showDate(Object object, String... type) {
        listModel.clear();
        listModel.addAll((List<CourseTeamData.DataBean>) object);
        isCallRefresh = false;
        setData(listModel);
    }

    /**
     * A null or empty list returns early and leaves dataList as it was. For example, two
     * "yesOrNo.yes" members and one "yesOrNo.no" member append head (count "2"), item (2 members),
     * head (count "1") and item (1 member). getType must not return null.
     */
    private void setData(List<CourseTeamData.DataBean> listModel) {
        if (listModel == null || listModel.size() == 0) {
            return;
        }
        TeacherTeamData teacherTeamData = new TeacherTeamData();
        teacherTeamData.setType("head");
        teacherTeamData.setTaceherType("主讲教师");
        //======================================主讲教师==================================================
        ArrayList<CourseTeamData.DataBean> arrayList = new ArrayList<>();
        TeacherTeamData teacherTeamData1 = new TeacherTeamData();
        teacherTeamData1.setType("item");
        for (int i = 0; i < listModel.size(); i++) {
            if (listModel.get(i).getType().equals("yesOrNo.yes")) {
                arrayList.add(listModel.get(i));
            }
        }
        teacherTeamData1.setData(arrayList);
        teacherTeamData.setCount("" + arrayList.size());
        // The header row is added only for a non-empty group, while the item row is always added,
        // even with an empty list.
        if (arrayList.size() > 0) {
            dataList.add(teacherTeamData);
        }
        dataList.add(teacherTeamData1);

        //======================================辅讲教师==================================================

        TeacherTeamData teacherTeamData2 = new TeacherTeamData();
        teacherTeamData2.setType("head");
        teacherTeamData2.setTaceherType("辅讲教师");
        ArrayList<CourseTeamData.DataBean> arrayList1 = new ArrayList<>();
        TeacherTeamData teacherTeamData3 = new TeacherTeamData();
        teacherTeamData3.setType("item");
        for (int i = 0; i < listModel.size(); i++) {
            if (listModel.get(i).getType().equals("yesOrNo.no")) {
                arrayList1.add(listModel.get(i));
            }
        }
        teacherTeamData3.setData(arrayList1);
        teacherTeamData2.setCount("" + arrayList1.size());
        if (arrayList1.size() > 0) {
            dataList.add(teacherTeamData2);
        }
        dataList.add(teacherTeamData3);

        //刷新
        specialUpdate();
    }


    private void callRecyclerView2() {

        teacheerAdapter = new TeacherTemAdapter(mAct, dataList);
        // A span count of 1 and orientation 1 (vertical) without reversing lays the rows out as
        // one vertical column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(recyclerView.getContext(), 1, 1, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(teacheerAdapter);
    }

    /**
     * Clears the guard first so a request is always sent, and shows the loading state while it
     * runs.
     */
    public void initRefresh() {
        isCallRefresh = false;
//        重新加载的
        multipleStatusView.showLoading();
        onRefresh();
    }


    /**
     * The Handler binds to the calling thread's looper, so the notify runs on a later pass of that
     * thread's queue, not inside setData. Any exception from the notify is only printed.
     */
    private void specialUpdate() {
        Handler handler = new Handler();
        Runnable r = new Runnable() {
            public void run() {

                try {
                    teacheerAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        };
        handler.post(r);
    }


    /**
     * While a request is outstanding, a further call only logs and sends nothing.
     */
    public void onRefresh() {
        page = 1;
        if (!isCallRefresh) {
            isRefresh = true;
            isCallRefresh = true;
            presenter.getCourseTeam(course_id);
        } else {
            Log.i("wzk", "CourseListFM onRefresh isCallRefresh = " + isCallRefresh);
        }


    }

    @Override
    public void onResume() {
        super.onResume();
        // Unlike CourseInfoFM, resuming records the time but does not fetch the team again.
        start = System.currentTimeMillis();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (isVisible) {
        }
    }
}
