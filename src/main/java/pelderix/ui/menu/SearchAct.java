/*
 * Activity that searches courses by keyword page by page and shows them in a two-column grid. The
 * keyword is taken only when the keyboard's search action fires. Pull-to-refresh, the status
 * view's loading callback and load-more all go through search, which records the requested page
 * before asking MainCoursePresenter. showDate then uses that page to decide whether to replace or
 * append rows and whether more data may follow. listModel mirrors the adapter's rows so a tapped
 * position maps to its course. onClickItem stores course identifiers in SPUtils, then opens
 * CourseAct for joined courses when the user is logged in, and the course profile otherwise.
 */
package pelderix.ui.menu;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import pelderix.module.course.CourseData;
import pelderix.presenter.MainCoursePresenter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SPUtils;
import com.mimerio.basiclib.adapter.BaseRecyclerAdapter;
import com.mimerio.basiclib.adapter.SmartViewHolder;
import com.mimerio.basiclib.view.BaseActivity;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basicres.utils.User;
import com.mimerio.basicres.utils.commconstants.Constants_Course;
import com.mimerio.basicres.weigst.arouter.MyARouter;
import com.mimerio.basicres.weigst.pic.ImagePicker;
import com.mimerio.wzk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程搜索: 按课程名分页搜索, 点击课程进入课程或课程简介(同课程中心)
 */
@Route(path = "/pelderix/SearchAct")
public class SearchAct extends BaseActivity<MainCoursePresenter> implements ICommIView {
    //加入课程后由CourseDesPresenter关闭
    public static AppCompatActivity mAct;
    private MainCoursePresenter presenter;
    private EditText et_search;
    /**
     * Shared with the adapter and read by position on item clicks, so it must hold the same rows
     * in the same order as the grid.
     */
    private final List<CourseData.DataBean> listModel = new ArrayList<>();
    private BaseRecyclerAdapter<CourseData.DataBean> mAdapter;
    /**
     * Empty until the first search action, so a refresh before that searches with an empty
     * keyword.
     */
    private String keyword = "";
    /**
     * Page of the most recent request; showDate reads it to choose between replacing and
     * appending.
     */
    private int page = 1;

    @Override
    protected int getLayoutResId() {
        return R.layout.main_search_act;
    }

    @Override
    protected void presenterInit() {
        // Assigned before initView runs, so image loading and keyboard hiding can use it as their
        // context.
        mAct = this;
        presenter = new MainCoursePresenter(this, this);
        presenter.init();
    }

    @Override
    public void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());
        et_search = findViewById(R.id.et_search_course);
        multipleStatusView = findViewById(R.id.multipleStatusView);
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        presenter.setMultipleStatusView(multipleStatusView);
        presenter.setRefreshLayout(refreshLayout);
        mAdapter = new BaseRecyclerAdapter<CourseData.DataBean>(listModel, R.layout.mainui_item_course_news) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, CourseData.DataBean item, int position) {
                holder.text(R.id.tv_item_course_title, item.getName());
                holder.text(R.id.tv_item_course_school, item.getCourse_cycle());
                holder.text(R.id.tv_item_course_teacher, item.getPet_name());
                holder.text(R.id.tv_item_course_major, item.getMajor_name());
                holder.text(R.id.tv_item_course_number, item.getStudent_num() + "人");
                ImagePicker.getInstance().setImager(mAct, holder.image(R.id.iv_item_course_cover), item.getImage_url());
            }
        }.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A click for which onMoreClick returns true is dropped.
                if (!onMoreClick(recyclerView)) {
                    onClickItem(listModel.get(position));
                }
            }
        });
        initMainRecyclerView(this, new CallBack() {
            @Override
            public void getRefresh() {
                search(1);
            }

            @Override
            public void getLoadMore() {
                // Asks for the page after the last one requested: after page 2 it asks for page 3.
                search(page + 1);
            }

            @Override
            public void getShowLoading() {
                search(1);
            }
        });
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(mAdapter);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; returning false for any other action leaves
                // it to the field's default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The trimmed text becomes the keyword for every later refresh and load-more,
                    // until the next search action.
                    keyword = et_search.getText().toString().trim();
                    KeyboardUtils.hideSoftInput(mAct);
                    multipleStatusView.showLoading();
                    search(1);
                    return true;
                }
                return false;
            }
        });
    }

    private void search(int page) {
        // Stored before the request goes out, because showDate has no other way to know which page
        // arrived.
        this.page = page;
        presenter.getCourseSearchNew(keyword, User.getInstance().getUid(), page);
    }

    @Override
    public void showDate(Object object, String... type) {
        List<CourseData.DataBean> list = (List<CourseData.DataBean>) object;
        // Called for every result, whichever page it belongs to.
        refreshLayout.finishRefresh();
        // A first page clears the rows, refreshes the adapter with them and re-enables loading
        // more, which a previous search may have switched off.
        if (page == 1) {
            listModel.clear();
            mAdapter.refresh(list);
            refreshLayout.setNoMoreData(false);
        } else if (list.isEmpty()) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
            mAdapter.loadMore(list);
        }
        // Runs after every branch, so listModel tracks the adapter. A first page of 10 leaves 10
        // rows, and a second page of 5 makes 15.
        listModel.addAll(list);
    }

    //已加入的课程直接进入, 否则打开课程简介
    private void onClickItem(CourseData.DataBean item) {
        // These values are saved before either route is taken, for both joined and unjoined
        // courses.
        SPUtils.getInstance().put(Constants_Course.project_id, item.getProject_id());
        SPUtils.getInstance().put(Constants_Course.t_old_id, item.getT_old_id());
        SPUtils.getInstance().put(Constants_Course.b_old_id, item.getB_old_id());
        SPUtils.getInstance().put("cycle", item.getCourse_cycle());
        // Both a login and the status "已加入" are needed; anything else, including a null status,
        // opens the profile.
        if (User.getInstance().isLogin() && "已加入".equals(item.getStatus())) {
            Bundle bundle = new Bundle();
            // The "" + prefix turns a null value into the text "null" instead of null.
            // course_status is put without it and may stay null.
            bundle.putString("course_name", "" + item.getName());
            bundle.putString("course_id", "" + item.getId());
            bundle.putString("course_image", "" + item.getImage_url());
            bundle.putString("course_froum", "" + item.getFroum_id());
            bundle.putString("course_status", item.getCourse_status());
            bundle.putString("bcourse_id", "" + item.getBcourseId());
            MyARouter.StartARouter("/pelderix/CourseAct", bundle, this);
        } else {
            MyARouter.ARouterCallFM(this, "/pelderix/CourseManager", "/pelderix/CourseProfileFM",
                    "" + item.getName(), "" + item.getId(), "" + item.getBcourseId(), item.getImage_url(),
                    item.getFroum_id(), item.getCourse_cycle());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared without checking which instance set it.
        mAct = null;
    }
}
