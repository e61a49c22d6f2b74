/*
 * Shows a course's archived quizzes as a pull-to-refresh, paged list and opens a quiz's detail
 * screen when a row is tapped. The presenter is created in initPresenter and must exist before
 * initView, which hands it the status view and builds the list. startLoad triggers the first load,
 * and each request goes through presenter.getArchiveVolumeList with the current page and courseId.
 * Results return through showDate, where the isRefresh and isLoadMore flags decide whether the
 * page replaces listModel or is appended to it. A tapped row stores its quiz type in shared
 * preferences and starts ResQuizInfoAct with the quiz id and name.
 */
package jalderex.resquiz;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import jalderex.resquiz.module.ArchiveVData;
import jalderex.resquiz.presenter.ResQuizPresenter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.SPUtils;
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
 * 存档卷库
 */
@Route(path = "/jalderex/ArchiveVolumeFM")
public class ArchiveVolumeFM extends BaseFragment implements ICommIView, View.OnClickListener {
    private Toolbar toolbar;
    private AppCompatActivity mAct;
    /**
     * Built in callRecyclerView with listModel as its data and kept in step with it by showDate.
     */
    BaseRecyclerAdapter<ArchiveVData.DataBean> mAdapter;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ResQuizPresenter presenter;
    /**
     * Set to the current wall-clock time on every onResume.
     */
    private long start;
    /**
     * isRefresh and isLoadMore tell showDate whether the next result replaces or extends the list;
     * isStartLoad limits the initial load to one run.
     */
    private boolean isRefresh = true, isLoadMore = false, isStartLoad = false, isDoubleItem = false,
            isCallRefresh = false, isVisible = false;
    /**
     * Reset to 1 by onRefresh and incremented before each load-more request, so the first
     * load-more asks for page 2.
     */
    private int page = 1;
    /**
     * Compared by exact string equality against each row's quiz type to choose the cover image and
     * title tag.
     */
    String courseId, activityType_quiz = "quizType.task", activityType_quiz_zy = "quizType.quiz", QuizTypeExam = "quizType.exam";

    /**
     * 处理数据集合
     */
    private List<ArchiveVData.DataBean> listModel = new ArrayList<>();

    @Override
    protected void initPresenter() {
        // The fragment is passed as the view, so the presenter's results come back through
        // showDate.
        presenter = new ResQuizPresenter(getActivity(), this);
        presenter.init();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.push_msg_notice;
    }

    @Override
    protected void startLoad() {
        // startLoad can be called again later; once the flag is set, the loading view and first
        // request do not repeat.
        if (!isStartLoad) {
            isStartLoad = true;
            initRefresh();
        }
    }

    private void initBar() {
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setTitle("存档卷库");//设置主标题
        // The toolbar becomes the host activity's action bar, and its navigation button finishes
        // the whole host activity.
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
        // The host must be an AppCompatActivity or this cast throws.
        mAct = (AppCompatActivity) getActivity();
        initBar();
        // Read from the host's intent and sent unchanged with every list request; null if the
        // extra is absent.
        courseId = mAct.getIntent().getStringExtra(Constants.bundle1);

        multipleStatusView = (MultipleStatusView) view.findViewById(R.id.multipleStatusView);
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        // Lets the presenter switch the status view between its loading and other states.
        presenter.setMultipleStatusView(multipleStatusView);
        callRecyclerView();
    }

    /**
     * 事件单击的点击事件处理事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        Log.e("wzk", "testOnclickAspect  ");
    }

    private void testSafeAspect() {
        String s = null;
        s.length();
    }

    private void testAsyncAspect() {
        try {
            Thread.sleep(5000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private void callRecyclerView() {
        mAdapter = new BaseRecyclerAdapter<ArchiveVData.DataBean>(listModel, R.layout.archive_volum_item_layout) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, ArchiveVData.DataBean model, int position) {
                ImageView iv_cover = holder.image(R.id.iv_courseactivity_cover);
                TextView titelView = holder.image(R.id.tv_courseactivity_title1);
                TextView tv_courseactivity_type = holder.image(R.id.tv_courseactivity_type1);
                String type = model.getQuiz_type();
                // Only the three known types set a cover and a tagged title; for an empty or other
                // type the cover is cleared and the plain name is shown.
                iv_cover.setImageDrawable(null);
                titelView.setText(model.getQuiz_name());
                if (!TextUtils.isEmpty(type)) {
                    if (type.equals(QuizTypeExam)) {//考试
                        ImagePicker.getInstance().displayImage(mAct, iv_cover, R.mipmap.exam);
                        titelView.setText(model.getQuiz_name() + "[考试]");
                    } else if (type.equals(activityType_quiz_zy)) {//测验
                        ImagePicker.getInstance().displayImage(mAct, iv_cover, R.mipmap.quiz);
                        titelView.setText(model.getQuiz_name() + "[测验]");
                    } else if (type.equals(activityType_quiz)) {//作业
                        ImagePicker.getInstance().displayImage(mAct, iv_cover, R.mipmap.quiz_zy);
                        titelView.setText(model.getQuiz_name() + "[作业]");
                    }
                }
                // The total score is shown exactly as the model returns it.
                holder.text(R.id.tv_courseactivity_number1, "总分:" + model.getTotal_score());
                String passLine = "及格线:";
                // A null or empty pass line is shown as 0, so it reads "及格线:0"; a value of "60"
                // gives "及格线:60".
                if (TextUtils.isEmpty(model.getPass_line())) {
                    passLine += "0";
                } else {
                    passLine += model.getPass_line();
                }
                tv_courseactivity_type.setText(passLine);
            }

            /**
             * 如果不需要点击事件 则不需要写下面这行代码
             * 也可以自己override holder.itemView 设置点击事件
             */
        }.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A repeat tap reported by onMoreClick is dropped before any navigation.
                if (onMoreClick(recyclerView))
                    return;//重复点击
                onClickItem(position);
            }
        });
        recyclerView.setAdapter(mAdapter);
        // The base-class helper wires pull-to-refresh to onRefresh, load-more to the next page and
        // a retry from the status view to initRefresh.
        initRecyclerView(mAct, listModel.size(), new BaseActivity.CallBack() {
            @Override
            public void getRefresh() {
                onRefresh();
            }

            @Override
            public void getLoadMore() {
                // The page is advanced and isLoadMore set before the request, so the reply to this
                // call is appended rather than replacing the list.
                page++;
                isLoadMore = true;
                presenter.getArchiveVolumeList(page, courseId);
            }

            @Override
            public void getShowLoading() {
                initRefresh();
            }
        });
    }

    /**
     * 条目点击事件
     *
     * @param position
     */
    private void onClickItem(int position) {
        // The position indexes listModel, which showDate keeps in the same order as the adapter's
        // rows.
        ArchiveVData.DataBean model = listModel.get(position);
        // Overwrites any previously stored type under "endquizType" so the next screen can read
        // the tapped quiz's type.
        SPUtils.getInstance().put("endquizType", model.getQuiz_type());
        String id = model.getId();
        String title_name = model.getQuiz_name();
        Intent intent = new Intent(mAct, ResQuizInfoAct.class);
        intent.putExtra("id", id);
        intent.putExtra("title", title_name);
        startActivity(intent);
    }

    /**
     * The data must be a List of ArchiveVData.DataBean; the unchecked casts below fail for any
     * other type.
     */
    @Override
    public void showDate(Object data, String... typeNum) {
        //刷新
        if (isRefresh) {
            // A refresh clears the old rows and resets the no-more-data state so load-more works
            // again after an earlier end of list.
            listModel.clear();
            listModel.addAll((List<ArchiveVData.DataBean>) data);
            isRefresh = false;
            refreshLayout.finishRefresh();
            refreshLayout.setNoMoreData(false);
            mAdapter.refresh(listModel);
        } else if (isLoadMore) {
            //加载
            List<ArchiveVData.DataBean> temp = ((List<ArchiveVData.DataBean>) data);
            // An empty page ends load-more; nothing is added to the list in that case.
            if (temp.size() == 0) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.finishLoadMore();
            }
            listModel.addAll((List<ArchiveVData.DataBean>) data);
            isLoadMore = false;
            mAdapter.loadMore((List<ArchiveVData.DataBean>) data);
        }
        // Cleared after every result so the next onRefresh can send a request.
        isCallRefresh = false;
    }

    public void initRefresh() {
        isCallRefresh = false;
        // The full-screen loading state is shown first, then the first page is requested.
        multipleStatusView.showLoading();
        onRefresh();
    }


    public void onRefresh() {
        // Restarting at page 1 makes later load-more calls continue from page 2.
        page = 1;
        isCallRefresh = false;
        if (!isCallRefresh) {
            //获取数据
            isRefresh = true;
            isCallRefresh = true;
            presenter.getArchiveVolumeList(page, courseId);
        } else {
            Log.i("wzk", "MsgNoticeFM onRefresh isCallRefresh = " + isCallRefresh);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recorded each time the fragment returns to the foreground.
        start = System.currentTimeMillis();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (isVisible) {
        }
    }
}
