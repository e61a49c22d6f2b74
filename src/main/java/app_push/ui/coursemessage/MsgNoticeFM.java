/*
 * Shows a course's announcements as a paged list with pull-to-refresh and load-more. initView
 * reads the course id and builds the list, startLoad runs the first refresh once, and every
 * request goes through CourseMsgPresenter.getCourseMsg(page, courseId). The presenter answers
 * through showDate, which uses the isRefresh and isLoadMore flags set before each request to
 * choose between replacing and appending rows. listModel is the list the adapter was built on and
 * is kept in step with it.
 */
package app_push.ui.coursemessage;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import app_media.module.CommentBean;
import app_push.presenter.CourseMsgPresenter;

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
 * 课程公告: 课程id在 bundle1
 */
@Route(path = "/app_push/MsgNoticeFM")
public class MsgNoticeFM extends BaseFragment implements ICommIView {
    private AppCompatActivity mAct;
    private CourseMsgPresenter presenter;
    BaseRecyclerAdapter<CommentBean.DataBean> mAdapter;
    /**
     * isRefresh starts true, so a reply arriving before any explicit refresh is treated as page 1;
     * isStartLoad makes startLoad act only on its first call.
     */
    private boolean isRefresh = true, isLoadMore = false, isStartLoad = false;
    private int page = 1;
    String courseId;
    private List<CommentBean.DataBean> listModel = new ArrayList<>();

    @Override
    protected void initPresenter() {
        presenter = new CourseMsgPresenter(getActivity(), this);
        presenter.init();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.push_msg_notice;
    }

    @Override
    protected void startLoad() {
        if (!isStartLoad) {
            isStartLoad = true;
            initRefresh();
        }
    }

    private void initBar() {
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setTitle("公告");
        mAct.setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAct.finish();
            }
        });
    }

    @Override
    public void initView() {
        mAct = (AppCompatActivity) getActivity();
        initBar();
        // The course id comes from the hosting activity's intent, not from fragment arguments.
        courseId = mAct.getIntent().getStringExtra(Constants.bundle1);

        multipleStatusView = (MultipleStatusView) view.findViewById(R.id.multipleStatusView);
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        presenter.setMultipleStatusView(multipleStatusView);
        callRecyclerView();
    }

    private void callRecyclerView() {
        mAdapter = new BaseRecyclerAdapter<CommentBean.DataBean>(listModel, R.layout.res_evaluate_item_layout) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, CommentBean.DataBean item, int position) {
                holder.text(R.id.evaluate_item_name, item.getPet_name());
                holder.text(R.id.evaluate_item_content, item.getContent());
                holder.text(R.id.evaluate_item_create_time, item.getCreate_time());
                ImageView imageView = (ImageView) holder.getView(R.id.evaluate_item_img);
                ImagePicker.getInstance().setCircularUserdef(mAct, imageView, item.getUrl_image());
            }
        };
        recyclerView.setAdapter(mAdapter);
        // The callbacks route refresh to onRefresh, load-more to the next page, and the loading
        // action to initRefresh.
        initRecyclerView(mAct, listModel.size(), new BaseActivity.CallBack() {
            @Override
            public void getRefresh() {
                onRefresh();
            }

            @Override
            public void getLoadMore() {
                // page is advanced before the request, so after page 1 the next load-more asks for
                // page 2.
                page++;
                isLoadMore = true;
                presenter.getCourseMsg(page, courseId);
            }

            @Override
            public void getShowLoading() {
                initRefresh();
            }
        });
    }

    @Override
    public void showDate(Object data, String... typeNum) {
        // A refresh replaces all rows with the first page and clears the no-more-data state left
        // by an earlier load-more, so paging can resume.
        if (isRefresh) {
            listModel.clear();
            listModel.addAll((List<CommentBean.DataBean>) data);
            // The flag is cleared here so a later load-more reply falls into the append branch.
            isRefresh = false;
            refreshLayout.finishRefresh();
            refreshLayout.setNoMoreData(false);
            mAdapter.refresh(listModel);
        } else if (isLoadMore) {
            List<CommentBean.DataBean> temp = (List<CommentBean.DataBean>) data;
            // An empty page ends paging with no-more-data; otherwise only the load-more indicator
            // stops.
            if (temp.size() == 0) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.finishLoadMore();
            }
            listModel.addAll(temp);
            isLoadMore = false;
            mAdapter.loadMore(temp);
        }
    }

    /**
     * Shows the loading state, then restarts from page 1.
     */
    public void initRefresh() {
        multipleStatusView.showLoading();
        onRefresh();
    }

    public void onRefresh() {
        page = 1;
        isRefresh = true;
        presenter.getCourseMsg(page, courseId);
    }
}
