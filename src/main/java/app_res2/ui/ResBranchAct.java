/*
 * Shows a paged list of one course's resources, opens the matching viewer when a row is tapped,
 * and reloads when a login, logout or resource-refresh event arrives. A request goes through
 * ResPresenter.getBranchRescourse, and the result comes back through showDate. Before each
 * request, the isRefresh and isLoadMore flags are set so that showDate knows whether to replace
 * the list or append a page to it. Three lists are shared: listModel holds every fetched item,
 * TemplistModel holds the subset that matches a type filter, and listdataModel is the adapter's
 * own backing list, refilled from one of the other two. A tap is routed by the item's type and
 * then by the extension of its URI. It leads to a quiz screen, a forum web page opened through
 * ARouter, or ResMediaAct with a Bundle that carries the current list. initBar and initDate both
 * use the presenter, so presenterInit has to have created it before initView runs.
 */
package app_res2.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import app_media.ui.ResMediaAct;

import jalderex.resquiz.ResQuizInfoAct;

import app_res2.presenter.ResPresenter;
import app_res2.utls.H5Utls;
import app_res2.utls.ResType;
import app_res2.weigts.PercentLemon;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.mimerio.basiclib.adapter.BaseRecyclerAdapter;
import com.mimerio.basiclib.adapter.SmartViewHolder;
import com.mimerio.basiclib.presenter.BasePresenter;
import com.mimerio.basiclib.view.BaseActivity;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.bus.RxEvent;
import com.mimerio.basiclib.weigst.view.MultipleStatusView;
import com.mimerio.basicres.model.res.ResourceBean;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.utils.commconstants.Constants_Rxbus;
import com.mimerio.basicres.weigst.arouter.MyARouter;
import com.mimerio.basicres.weigst.dialog.QuitCourseDialog;
import com.mimerio.wzk.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Registered under an ARouter path so other modules can open this screen by string. The caller
 * supplies the title under "res_type" and the course id and resource type under Constants.key2 and
 * Constants.key3.
 */
@Route(path = "/app_res/ResBranchAct")
public class ResBranchAct extends BaseActivity implements ICommIView, View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private boolean isStartLoad = false;
    /**
     * Set to true when a page-1 request is sent and cleared again by showDate.
     */
    private boolean isCallRefresh = false;
    /**
     * Tells showDate to replace listModel with the result instead of appending to it.
     */
    private boolean isRefresh = false;

    /**
     * Set by the load-more callback so that showDate appends the next page and finishes the footer
     * animation.
     */
    private boolean isLoadMore = false;


    /**
     * Bound to listdataModel, and row binding is delegated to initAapter.
     */
    private BaseRecyclerAdapter<ResourceBean.DataBean> mAdapter;

    private ResPresenter presenter;

    /**
     * A 1-based page number. onRefresh resets it to 1 and each pull-up adds one before requesting.
     */
    private int page = 1;
    private AppCompatActivity mAct;
    /**
     * Every item fetched so far, across all pages. Positions in ItemClick index into it when types
     * is "all".
     */
    private List<ResourceBean.DataBean> listModel = new ArrayList<>();
    /**
     * Items from listModel whose getType contains the current filter key, rebuilt by BranchDate.
     */
    private List<ResourceBean.DataBean> TemplistModel = new ArrayList<>();
    /**
     * The adapter's list, cleared and refilled in place rather than replaced, because the adapter
     * was built on this instance.
     */
    private List<ResourceBean.DataBean> listdataModel = new ArrayList<>();
    /**
     * False while a page-1 request is in flight and true after showDate. Tab selections are
     * ignored while it is false.
     */
    private boolean isLadingData = false;
    /**
     * The current filter key. "all" selects listModel, and any other key selects TemplistModel,
     * both for taps and for the list passed to the viewer.
     */
    private String types = "all";
    private TextView tv_title;
    private ImageView back_iv;
    private ImageView res_scarch_iamgem;
    private ImageView res_branch_image;

    /**
     * Read from the launching intent and sent with every presenter request and every viewer
     * Bundle.
     */
    private String Course_id;
    private String Res_Type;
    private String type;
    Toolbar toolbar;

    /**
     * Created on first use in ShowDialog and reused after that.
     */
    QuitCourseDialog dialog;

    private final Random random = new Random();

    ///////////////////////////////////////////


    @Override
    protected int getLayoutResId() {
        return R.layout.res_branch_layout;
    }

    @Override
    protected void presenterInit() {
        // The presenter is needed by initBar (status view) and initDate (requests and event bus),
        // so it must exist before initView.
        presenter = new ResPresenter(this, this);
        presenter.init();
    }

    @Override
    public void initView() {
        // initBar has to run first, because initDate uses recyclerView, refreshLayout and
        // multipleStatusView, which initBar looks up.
        initBar();
        initDate();
    }

    /**
     * Adds six tabs tagged 0 to 5 in the order all, word, pdf, excel, ppt, txt. Selecting a tab
     * maps its tag to a filter key and calls BranchDate; for example, tag 3 gives "xls".
     * Pull-to-refresh is turned off for the filtered views.
     */
    private void initTab() {
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        String[] tabs = {getString(R.string.all), getString(R.string.word), getString(R.string.pdf), getString(R.string.excel), getString(R.string.ppt), getString(R.string.txt)};
        for (int i = 0; i < tabs.length; i++) {
            tabLayout.addTab(tabLayout.newTab().setText(tabs[i]).setTag(i));
        }


        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Filtering runs only after showDate has delivered data. Otherwise listModel would
                // be empty or about to be replaced.
                if (isLadingData == true) {
                    // The tag is the Integer set by setTag(i), so toString gives "0" to "5" to
                    // match these cases.
                    switch (tab.getTag().toString()) {
                        case "0":
                            refreshLayout.setEnableRefresh(false);
                            ResBranchAct.this.BranchDate("all");
                            break;
                        case "1":
                            ResBranchAct.this.BranchDate("doc");
                            refreshLayout.setEnableRefresh(false);
                            break;
                        case "2":
                            refreshLayout.setEnableRefresh(false);
                            ResBranchAct.this.BranchDate("pdf");
                            break;
                        case "3":
                            refreshLayout.setEnableRefresh(false);
                            ResBranchAct.this.BranchDate("xls");
                            break;
                        case "4":
                            refreshLayout.setEnableRefresh(false);
                            ResBranchAct.this.BranchDate("ppt");
                            refreshLayout.setEnableRefresh(false);
                            break;
                        case "5":
                            ResBranchAct.this.BranchDate("txt");
                            refreshLayout.setEnableRefresh(false);
                            break;
                        default:
                            break;
                    }
                }
            }


            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        tabLayout.getTabAt(0).select();


    }

    /**
     * Found in initBar and used by initTab.
     */
    TabLayout tabLayout;

    /**
     * Reads the launch extras, wires the back and search buttons, and looks up the views that
     * initDate needs.
     */
    private void initBar() {
        mAct = this;
        tabLayout = (TabLayout) findViewById(R.id.mainui_tabl_main);
        // The "res_type" extra is shown only as the toolbar title.
        this.type = getIntent().getStringExtra("res_type");
        this.Course_id = getIntent().getStringExtra(Constants.key2);
        this.Res_Type = getIntent().getStringExtra(Constants.key3);
        tv_title = (TextView) findViewById(R.id.tv_title);
        back_iv = (ImageView) findViewById(R.id.back_iv);
        tv_title.setText(type);
        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAct.finish();
            }
        });
        res_scarch_iamgem = (ImageView) findViewById(R.id.res_scarch_scarch_iamge);
        res_branch_image = (ImageView) findViewById(R.id.res_branch_image);
        // Only the branch image is kept as the search button, using the search icon. The other
        // search icon is hidden.
        res_scarch_iamgem.setVisibility(View.GONE);
        res_branch_image.setImageResource(R.mipmap.search_x);
        res_branch_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the search screen for the same course and resource type, passed under
                // bundle1 and bundle2.
                Intent intent = new Intent(mAct, ResSearchAct.class);
                intent.putExtra(Constants.bundle1, Course_id);
                intent.putExtra(Constants.bundle2, Res_Type);
                ResBranchAct.this.startActivity(intent);
            }
        });
        multipleStatusView = (MultipleStatusView) findViewById(R.id.multipleStatusView);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.res_branch_content);

        // Lets the presenter switch this view between its loading, content and error states.
        presenter.setMultipleStatusView(multipleStatusView);


//        条目去掉后面资源分类
        tabLayout.setVisibility(View.GONE);

    }


    /**
     * The presenter's result callback. The object is cast without a check to a list of
     * ResourceBean.DataBean. When neither flag is set, the lists are left alone, but isLadingData
     * and isCallRefresh are still reset.
     */
    @Override
    public void showDate(Object object, String... type) {
        //刷新数据
        if (isRefresh) {
            //取消刷新
            listModel.clear();
            // A refresh replaces everything, so earlier pages are dropped and paging starts again
            // from page 1.
            listModel.addAll((List<ResourceBean.DataBean>) object);
            isRefresh = false;
            listdataModel.clear();
            // After a refresh, the adapter shows the full unfiltered listModel.
            listdataModel.addAll(listModel);
            mAdapter.refresh(listdataModel);

            refreshLayout.finishRefresh();
            // Re-enables pull-up in case an earlier empty page had marked the list as finished.
            refreshLayout.setNoMoreData(false);


        } else if (isLoadMore) {

            List<ResourceBean.DataBean> aa = (List<ResourceBean.DataBean>) object;
            LogUtils.i("上拉加载的第" + page);
            LogUtils.i("没有更多的数据" + aa.size());
            // An empty page ends paging. For example, if page 3 returns 0 items, the footer
            // switches to its no-more-data state.
            if (aa.size() == 0) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.finishLoadMore();
            }
            LogUtils.i("进来上拉加载更多里面:" + isRefresh);
            // The new page is added both to listModel and, through loadMore, to the adapter, so
            // adapter positions keep matching listModel indices.
            listModel.addAll((List<ResourceBean.DataBean>) object);
            isLoadMore = false;
            mAdapter.loadMore((List<ResourceBean.DataBean>) object);
        }

        // Marks data as present, which allows tab filtering.
        isLadingData = true;
        isCallRefresh = false;
    }

    /**
     * Builds the adapter, wires the pull-to-refresh and load-more callbacks, starts the first
     * load, and subscribes to bus events that trigger a reload.
     */
    private void initDate() {
        //将数据设置到adapter
        mAdapter = new BaseRecyclerAdapter<ResourceBean.DataBean>(listdataModel, R.layout.res_item_layout) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, ResourceBean.DataBean item, int position) {
                initAapter(holder, item, position);
            }

        }.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // When onMoreClick reports true, the tap is dropped instead of opening the item.
                if (onMoreClick(recyclerView)) {
                    return;
                }
                ItemClick(position);
            }
        });

        // Binding to the RecyclerView from initBar requires initBar to have run.
        recyclerView.setAdapter(mAdapter);

        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        // The three callbacks map pull-down to onRefresh, pull-up to the next page, and the
        // show-loading request to initRefresh.
        initRecyclerView(mAct, listdataModel.size(), new BaseActivity.CallBack() {
            @Override
            public void getRefresh() {
                onRefresh();

            }

            @Override
            public void getLoadMore() {
                // The page is incremented before the request. After the first load (page 1), the
                // first pull-up asks for page 2.
                page = page + 1;
                isLoadMore = true;
                isRefresh = false;
                // Uses the same request as a refresh. Only the flags tell showDate to append.
                presenter.getBranchRescourse(page, Course_id, Res_Type);
            }

            @Override
            public void getShowLoading() {
                initRefresh();
            }
        });

        // The first load shows the loading state before asking for page 1.
        initRefresh();

        presenter.initRxBus(new BasePresenter.CallBack() {
            @Override
            public void rxBusListener(RxEvent updateCourseManageList) {

                // Only these three event names reload page 1. Any other bus event is ignored.
                if (TextUtils.equals(updateCourseManageList.getName(), Constants_Rxbus.login_success)
                        || TextUtils.equals(updateCourseManageList.getName(), Constants_Rxbus.login_out)
                        || TextUtils.equals(updateCourseManageList.getName(), Constants_Rxbus.Refresh_res_video)
                        ) {
                    LogUtils.i("MainCourseListFM life rxbus = " + updateCourseManageList.getName());
                    LogUtils.i("页面返回刷新数据");
                    onRefresh();
                }
            }
        });


    }


    /**
     * Shows the loading view, then loads page 1 through onRefresh.
     */
    public void initRefresh() {
        isCallRefresh = false;
        multipleStatusView.showLoading();
        onRefresh();
    }


    int count = 1;

    /**
     * Reloads from page 1. The flags are set so the result replaces the list, and tab filtering is
     * blocked until it arrives.
     */
    public void onRefresh() {
        page = 1;
        count = 1;
        isCallRefresh = false;
        // A pending pull-up is ended first, so its footer stops spinning and showDate treats the
        // next result as a refresh.
        if (isLoadMore) {
            isLoadMore = false;
            refreshLayout.finishLoadMore();
        }
        if (!isCallRefresh) {
            isRefresh = true;
            isCallRefresh = true;
            isLadingData = false;
            // isCallRefresh was cleared just above, so each call reaches this request.
            presenter.getBranchRescourse(page, Course_id, Res_Type);
        } else {
            Log.i("wzk", "CourseListFM onRefresh isCallRefresh = " + isCallRefresh);
        }
    }

    /**
     * Works like onRefresh but requests the current page value instead of page 1, and leaves any
     * load-more state alone. Its result still replaces the whole list.
     */
    public void onRefresh2() {
        isCallRefresh = false;
        if (!isCallRefresh) {
            isRefresh = true;
            isCallRefresh = true;
            isLadingData = false;
            count = 2;
            presenter.getBranchRescourse(page, Course_id, Res_Type);
        } else {
            Log.i("wzk", "CourseListFM onRefresh isCallRefresh = " + isCallRefresh);
        }
    }

    /**
     * 资源具体条目点击事件
     *
     * @param position
     */
    private void ItemClick(int position) {

        String Result_type;
        String title;
        String itme_id;
        String path;
        int progress;
        String uri;
        String pid;
        String old_id;

        if (types.equals("all")) {
            Result_type = listModel.get(position).getResult_type();
            title = listModel.get(position).getTitle();
            itme_id = listModel.get(position).getId();
            path = listModel.get(position).getUri();
            progress = listModel.get(position).getProgress();
            uri = listModel.get(position).getUri();
            listModel.get(position).getFormat_flag();
            pid = listModel.get(position).getPid();
            old_id = listModel.get(position).getOld_id();
        } else {
            Result_type = TemplistModel.get(position).getResult_type();
            title = TemplistModel.get(position).getTitle();
            itme_id = TemplistModel.get(position).getId();
            path = TemplistModel.get(position).getUri();
            progress = TemplistModel.get(position).getProgress();
            uri = TemplistModel.get(position).getUri();
            TemplistModel.get(position).getFormat_flag();
            pid = listModel.get(position).getPid();
            old_id = listModel.get(position).getOld_id();
        }

        String reference_id = listModel.get(position).getReference_id();

        String isopen = listModel.get(position).getIs_open();

        String paly_time = listModel.get(position).getPlay_time();


        Log.i("wzk", "CourseListFM   " + Result_type);
        String newtype = listModel.get(position).getType();
        Log.i("wzk", "CourseListFM  newtype " + newtype);
        // Quiz, exam and task items open the quiz info screen with the resource id and title. The
        // file extension is not checked for these.
        if ("quiz".equals(newtype) || "exam".equals(newtype) || "task".equals(newtype)) {
            String id = listModel.get(position).getResourse_id();
            String title_name = listModel.get(position).getTitle();
            Intent intent = new Intent(mAct, ResQuizInfoAct.class);
            intent.putExtra("id", id);
            intent.putExtra("title", title_name);
            this.startActivity(intent);

        } else {

            //讨论区，进入app端H5详情
            if ("forum".equals(newtype)) {
                String forum_type = listModel.get(position).getResult_type();
                String forumid = listModel.get(position).getResourse_id();
                // Stored ids fall back to an empty string when they were never saved.
                String courseId = SPUtils.getInstance().getString(Constants.course_id, "");
                String bcourse_id = SPUtils.getInstance().getString(Constants.bcourse_id, "");

                // Discussions open the appinfo page and votes open the appvote page. Any other
                // forum result type does nothing.
                if (forum_type.equals("activityType.discussion")) {
                    String urlTopiclist = SPUtils.getInstance().getString("seachhome_bbs_id", "");
                    String url = urlTopiclist + "appinfo?tcourseId=%s&myUserId=%s&ip=%s&equipment=%s&bcourseid=%s&projectid=%s&topic_id=%s";
                    String datas = H5Utls.getHTMLPath(url, courseId, bcourse_id, forumid);
                    MyARouter.callUI("/pelderix/CourseBBSWebkAct", mAct, new String[]{courseId, datas, bcourse_id});

                }
                if (forum_type.equals("activityType.vote")) {
                    String urlTopiclist = SPUtils.getInstance().getString("seachhome_bbs_id", "");
                    String url = urlTopiclist + "appvote?tcourseId=%s&myUserId=%s&ip=%s&equipment=%s&bcourseid=%s&projectid=%s&topic_id=%s";
                    String datas = H5Utls.getHTMLPath(url, courseId, bcourse_id, forumid);
                    MyARouter.callUI("/pelderix/CourseBBSWebkAct", mAct, new String[]{courseId, datas, bcourse_id});

                }

            } else {
                //业务逻辑判断
                if (!TextUtils.isEmpty(uri)) {
                    // The extension is the text after the last dot, matched without regard to
                    // case. "x/Report.PDF" gives "PDF" and takes the pdf branch. A URI with no dot
                    // gives the whole string, because lastIndexOf returns -1, and that usually
                    // ends at the unsupported-format toast.
                    String prefix = uri.substring(uri.lastIndexOf(".") + 1);
                    try {
                        if ("doc".equalsIgnoreCase(prefix) ||
                                "docx".equalsIgnoreCase(prefix)
                                ) {
                            // Word files, along with PowerPoint, PDF, Excel and text files below,
                            // open in ResMediaAct in "webview" mode. HTML-type extensions use
                            // "Website" mode instead.
                            callWebView(title, pid, itme_id, path, itme_id, old_id, reference_id, isopen, progress, paly_time, "webview");

                        } else if ("jpeg".equalsIgnoreCase(prefix) ||
                                "jpg".equalsIgnoreCase(prefix) ||
                                "png".equalsIgnoreCase(prefix) ||
                                "gif".equalsIgnoreCase(prefix)) {
                            // Images open in ResMediaAct in "image" mode, which carries no
                            // progress.
                            callImageView(title, pid, itme_id, path, itme_id, old_id, reference_id, isopen, paly_time);
                        } else if ("html".equalsIgnoreCase(prefix) ||
                                "com".equalsIgnoreCase(prefix) ||
                                "htm".equalsIgnoreCase(prefix)
                                ) {
                            callWebView(title, pid, itme_id, path, itme_id, old_id, reference_id, isopen, progress, paly_time, "Website");
                        } else if ("mp3".equalsIgnoreCase(prefix)) {

                            // The cover image for audio. A null or empty value is turned into ""
                            // before it goes into the Bundle.
                            String sparsAddress = listModel.get(position).getUrl_image();
                            if (TextUtils.isEmpty(sparsAddress)) {
                                sparsAddress = "";
                            }

                            // Audio and mp4 both go to the "vedio" mode of ResMediaAct with the
                            // saved progress.
                            callVideoView(title, pid, itme_id, path, itme_id, progress, old_id, sparsAddress, reference_id, isopen, paly_time);

                        } else if ("mp4".equalsIgnoreCase(prefix)) {

                            String sparsAddress = listModel.get(position).getUrl_image();
                            if (TextUtils.isEmpty(sparsAddress)) {
                                sparsAddress = "";
                            }

                            callVideoView(title, pid, itme_id, path, itme_id, progress, old_id, sparsAddress, reference_id, isopen, paly_time);

                        } else if ("ppt".equalsIgnoreCase(prefix) ||
                                "pptx".equalsIgnoreCase(prefix)) {
                            callWebView(title, pid, itme_id, path, itme_id, old_id, reference_id, isopen, progress, paly_time, "webview");
                        } else if ("pdf".equalsIgnoreCase(prefix)) {
                            callWebView(title, pid, itme_id, path, itme_id, old_id, reference_id, isopen, progress, paly_time, "webview");
                        } else if ("xls".equalsIgnoreCase(prefix) ||
                                "xlsx".equalsIgnoreCase(prefix)) {
                            callWebView(title, pid, itme_id, path, itme_id, old_id, reference_id, isopen, progress, paly_time, "webview");

                        } else if ("txt".equalsIgnoreCase(prefix)) {
                            callWebView(title, pid, itme_id, path, itme_id, old_id, reference_id, isopen, progress, paly_time, "webview");

                        } else if ("zytm".equalsIgnoreCase(prefix) ||
                                "zytm".equalsIgnoreCase(prefix)) {
                            // A zytm path is rewritten by ResType.PathZytm and opened as a
                            // website. An empty path does nothing.
                            if (!TextUtils.isEmpty(path)) {
                                callWebView(title, pid, itme_id, ResType.getInstance().PathZytm(path), itme_id, old_id, reference_id, isopen, progress, paly_time, "Website");
                            }

                        } else {
                            // Any other extension shows a short unsupported-format toast.
                            Toast.makeText(mAct, "不支持该格式的资源预览", Toast.LENGTH_SHORT).show();
                        }
                    } catch (
                            Exception e)

                    {
                        // An exception while routing is only printed, so the tap has no visible
                        // effect.
                        e.printStackTrace();
                    }

                }

            }


        }
    }


    /**
     * Shows the shared confirm dialog with the given text. On confirm, it calls
     * presenter.editResoure(course_id) unless flag is "not_H264", in which case confirming only
     * closes the prompt.
     */
    private void ShowDialog(String info, String course_id, String flag) {
        if (dialog == null) {
            this.dialog = new QuitCourseDialog(mAct);
        }


        this.dialog.putInfo(info).show().callBack(new QuitCourseDialog.CallBack() {
            @Override
            public void callOnclick() {
                if (!"not_H264".equals(flag)) {
                    presenter.editResoure(course_id);
                }
            }
        });
    }

    /**
     * Binds one row. Chapter and directory rows show only a catalog title with a folder icon. Any
     * other row shows the file layout with name, create time, a progress ring and an icon chosen
     * from its type or URI extension.
     */
    @SuppressLint("ResourceType")
    private void initAapter(SmartViewHolder holder, ResourceBean.DataBean item, int position) {

        String type = item.getResult_type();
        TextView catalogText = (TextView) holder.getView(R.id.res_catalog_name);
        LinearLayout linearLayout = (LinearLayout) holder.getView(R.id.res_file_layout);
        LinearLayout res_progress_layout = (LinearLayout) holder.getView(R.id.res_progress_layout);
        PercentLemon progressRing = (PercentLemon) holder.getView(R.id.lemonRight);
        TextView res_catalog_f_num = (TextView) holder.getView(R.id.res_catalog_f_num);

        // Headings hide the file and progress layouts. Other rows hide the catalog title and the
        // file count.
        if (type.equals("courseItemType.chapter") || type.equals("directory")) {
            catalogText.setVisibility(View.VISIBLE);
            linearLayout.setVisibility(View.GONE);
            res_progress_layout.setVisibility(View.GONE);
            catalogText.setText(item.getTitle());
            holder.image(R.id.res_image, R.mipmap.res_file);
        } else {

            // The item's progress, which drives the ring animation for ordinary file rows.
            float f = item.getProgress();
            String Result_type = item.getResult_type();
            catalogText.setVisibility(View.GONE);
            res_catalog_f_num.setVisibility(View.GONE);
            linearLayout.setVisibility(View.VISIBLE);
            res_progress_layout.setVisibility(View.VISIBLE);
            holder.text(R.id.res_name, item.getTitle());
            holder.text(R.id.res_update_time, item.getCreate_time());


            String newType = item.getType();
            // Quiz, exam and task rows get the quiz icon, no progress ring, and a fixed label
            // appended to the trimmed title.
            if ("quiz".equals(newType) || "exam".equals(newType) || "task".equals(newType)) {
                holder.image(R.id.res_image, R.mipmap.res_icon_quiz);
                res_progress_layout.setVisibility(View.GONE);
                holder.text(R.id.res_name, item.getTitle().trim() + "[\u8003\u8bd5" + "\u6d4b\u9a8c]");
            } else if ("forum".equals(newType)) {
                holder.image(R.id.res_image, R.mipmap.res_icon_luntan);
                res_progress_layout.setVisibility(View.GONE);
                if (Result_type.equals("activityType.discussion")) {
                    holder.text(R.id.res_name, item.getTitle().trim() + "[\u8ba8\u8bba" + "\u8d34]");
                }
                if (Result_type.equals("activityType.vote")) {
                    holder.text(R.id.res_name, item.getTitle().trim() + "[\u6295\u7968" + "\u8d34]");
                }

            } else {
                // Only ordinary file rows animate the ring.
                progressRing.animatToPercent(f);
                String uri = item.getUri();
                if (!TextUtils.isEmpty(uri) && uri != null) {
                    // The extension is taken the same way as in ItemClick, so the icon and the
                    // viewer agree. For example, "a.xlsx" shows the Excel icon and opens in
                    // "webview" mode.
                    String prefix = uri.substring(uri.lastIndexOf(".") + 1);
                    try {
                        if ("doc".equalsIgnoreCase(prefix) ||
                                "docx".equalsIgnoreCase(prefix)) {
                            holder.image(R.id.res_image, R.mipmap.res_word);
                        } else if ("jpeg".equalsIgnoreCase(prefix) ||
                                "jpg".equalsIgnoreCase(prefix) ||
                                "png".equalsIgnoreCase(prefix) ||
                                "gif".equalsIgnoreCase(prefix)) {
                            holder.image(R.id.res_image, R.mipmap.res_image);
                        } else if ("html".equalsIgnoreCase(prefix) ||
                                "com".equalsIgnoreCase(prefix) ||
                                "htm".equalsIgnoreCase(prefix)) {
                            holder.image(R.id.res_image, R.mipmap.web_icon);
                        } else if ("mp3".equalsIgnoreCase(prefix)) {
                            holder.image(R.id.res_image, R.mipmap.res_audio);
                        } else if ("mp4".equalsIgnoreCase(prefix)) {
                            holder.image(R.id.res_image, R.mipmap.res_vodie);
                        } else if ("swf".equalsIgnoreCase(prefix) ||
                                "flv".equalsIgnoreCase(prefix) ||
                                "avi".equalsIgnoreCase(prefix)) {
                            // swf, flv and avi share the unsupported-video icon with any extension
                            // that is not listed.
                            holder.image(R.id.res_image, R.mipmap.not_voide);
                        } else if ("ppt".equalsIgnoreCase(prefix) ||
                                "pptx".equalsIgnoreCase(prefix)) {
                            holder.image(R.id.res_image, R.mipmap.res_ppt);
                        } else if ("pdf".equalsIgnoreCase(prefix)) {
                            holder.image(R.id.res_image, R.mipmap.res_pdf);
                        } else if ("xls".equalsIgnoreCase(prefix) ||
                                "xlsx".equalsIgnoreCase(prefix)) {
                            holder.image(R.id.res_image, R.mipmap.res_ex);
                        } else if ("txt".equalsIgnoreCase(prefix) ||
                                "txt".equalsIgnoreCase(prefix)) {
                            holder.image(R.id.res_image, R.mipmap.res_txt);
                        } else if ("zytm".equalsIgnoreCase(prefix) ||
                                "zytm".equalsIgnoreCase(prefix)) {
                            holder.image(R.id.res_image, R.mipmap.web_icon);
                        } else {
                            holder.image(R.id.res_image, R.mipmap.not_voide);
                        }


                        // A web-link result type overrides the icon chosen from the extension. For
                        // example, "page.pdf" with type resourceType.web shows the web icon.
                        if ("resourceType.weblink".equalsIgnoreCase(Result_type) ||
                                "resourceType.web".equalsIgnoreCase(Result_type)) {
                            holder.image(R.id.res_image, R.mipmap.web_icon);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Rows without a URI get the unsupported icon.
                    holder.image(R.id.res_image, R.mipmap.not_voide);
                }
            }


        }

    }

    /**
     * A tap on the view with id search_edit opens the search screen with the same extras as the
     * toolbar search button. Other ids are ignored.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.search_edit:
                Intent intent = new Intent(mAct, ResSearchAct.class);
                intent.putExtra(Constants.bundle1, Course_id);
                intent.putExtra(Constants.bundle2, Res_Type);
                this.startActivity(intent);
                break;
        }

    }

    /**
     * Applies a type filter and refreshes the adapter. "all" shows listModel. Any other key shows
     * the items whose getType contains that key.
     */
    private void BranchDate(String type) {
        this.types = type;
        if (type.equals("all")) {
            listdataModel.clear();
            listdataModel.addAll(listModel);
            if (mAdapter != null) {
                mAdapter.refresh(listdataModel);
            }
        } else {
            if (listModel != null && listModel.size() > 0) {

                TemplistModel.clear();

                int modeSzie = listModel.size();
                for (int i = 0; i < modeSzie; i++) {
                    // This is a substring match, so the key "doc" also matches an item whose type
                    // is "docx".
                    if (listModel.get(i).getType().contains(type)) {
                        TemplistModel.add(listModel.get(i));
                    }

                }
            }

            // The adapter list is refilled in place so that the adapter keeps the same list
            // instance.
            listdataModel.clear();
            listdataModel.addAll(TemplistModel);
            if (mAdapter != null) {
                mAdapter.refresh(listdataModel);
            }

        }

    }


    /**
     * 打开H5资源
     *
     * @param title
     * @param course_id
     * @param item_id
     * @param path
     */

    private void callWebView(String title, String course_id, String item_id, String path, String fileId, String old_id, String reference_id, String isopen, int progress, String paly_time, String webviewType) {
        // Builds the ResMediaAct Bundle for document and website modes. key1 holds the activity's
        // course id, key2 the pid passed in as course_id, key3 the item id, key4 the path, key5
        // the title, key6 "res", key7 the viewer mode, key8 the progress as text and key9 the
        // caller's name.
        Bundle bundle = new Bundle();
        // The "" + prefix turns a null value into the text "null". For example, a missing
        // Course_id extra is sent as "null".
        bundle.putString(Constants.key1, "" + Course_id);
        bundle.putString(Constants.key2, "" + course_id);
        bundle.putString(Constants.key3, "" + item_id);
        bundle.putString(Constants.key4, "" + path);
        bundle.putString(Constants.key5, "" + title);
        bundle.putString(Constants.key6, "res");
        bundle.putString(Constants.key7, webviewType);
        bundle.putString(Constants.key8, "" + progress);
        bundle.putString(Constants.key9, "ResBranchAct");
        if (types.equals("all")) {
            // The whole current list is sent as a Serializable, so every DataBean in it has to be
            // serializable for the Bundle to be written.
            bundle.putSerializable("ResBranchAct_List", (Serializable) listModel);
        } else {
            bundle.putSerializable("ResBranchAct_List", (Serializable) TemplistModel);
        }

        bundle.putString(Constants._member_old_id, old_id);

        //音频的封面
        bundle.putString(Constants.spare, "");

        bundle.putString("reference_id", reference_id);
        bundle.putString("is_open", isopen);
        bundle.putString("paly_time", paly_time);

        Intent intent = new Intent(mAct, ResMediaAct.class);
        intent.putExtras(bundle);
        // The viewer is started with request code 1000, as with the image and video viewers.
        startActivityForResult(intent, 1000);
    }


    /**
     * 打开图片资源
     *
     * @param title
     * @param course_id
     * @param item_id
     * @param path
     */
    private void callImageView(String title, String course_id, String item_id, String path, String fileId, String old_id, String reference_id, String isopen, String paly_time) {
        // Same Bundle layout as callWebView, but in "image" mode with progress fixed at "0" and an
        // empty cover address.
        Bundle bundle = new Bundle();
        bundle.putString(Constants.key1, "" + Course_id);
        bundle.putString(Constants.key2, "" + course_id);
        bundle.putString(Constants.key3, "" + item_id);
        bundle.putString(Constants.key4, "" + path);
        bundle.putString(Constants.key5, "" + title);
        bundle.putString(Constants.key6, "res");
        bundle.putString(Constants.key7, "image");
        bundle.putString(Constants.key8, "0");
        bundle.putString(Constants.key9, "ResBranchAct");
        if (types.equals("all")) {
            bundle.putSerializable("ResBranchAct_List", (Serializable) listModel);
        } else {
            bundle.putSerializable("ResBranchAct_List", (Serializable) TemplistModel);
        }

        bundle.putString(Constants._member_old_id, old_id);

        //音频的封面
        bundle.putString(Constants.spare, "");

        bundle.putString("reference_id", reference_id);
        bundle.putString("is_open", isopen);
        bundle.putString("paly_time", paly_time);

        Intent intent = new Intent(mAct, ResMediaAct.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, 1000);
    }


    /**
     * 打开视频/音频资源界面
     *
     * @param title
     * @param course_id
     * @param item_id
     * @param path
     */
    private void callVideoView(String title, String course_id, String item_id, String path, String fileId, int progress, String old_id, String spareAddress, String reference_id, String isopen, String paly_time) {
        // Same Bundle layout in "vedio" mode. The spare key here carries the cover address that
        // ItemClick normalized to a non-null value.
        Bundle bundle = new Bundle();
        bundle.putString(Constants.key1, "" + Course_id);
        bundle.putString(Constants.key2, "" + course_id);
        bundle.putString(Constants.key3, "" + item_id);
        bundle.putString(Constants.key4, "" + path);
        bundle.putString(Constants.key5, "" + title);
        bundle.putString(Constants.key6, "res");
        bundle.putString(Constants.key7, "vedio");
        bundle.putString(Constants.key8, "" + progress);
        bundle.putString(Constants.key9, "ResBranchAct");
        if (types.equals("all")) {
            bundle.putSerializable("ResBranchAct_List", (Serializable) listModel);
        } else {
            bundle.putSerializable("ResBranchAct_List", (Serializable) TemplistModel);
        }

        bundle.putString(Constants._member_old_id, old_id);

        //音频的封面
        bundle.putString(Constants.spare, spareAddress);

        bundle.putString("reference_id", reference_id);
        bundle.putString("is_open", isopen);
        bundle.putString("paly_time", paly_time);

        Intent intent = new Intent(mAct, ResMediaAct.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, 1000);

    }

    /**
     * 打开网页资源链接
     *
     * @param title
     * @param course_id
     * @param item_id
     * @param path
     */

    private void callWWWWebView(String title, String course_id, String item_id, String path, String fileId, String old_id, String reference_id) {
        // Same Bundle layout in "Website" mode with progress "0". Unlike the other three builders,
        // it adds no is_open or paly_time entries.
        Bundle bundle = new Bundle();
        bundle.putString(Constants.key1, "" + Course_id);
        bundle.putString(Constants.key2, "" + course_id);
        bundle.putString(Constants.key3, "" + item_id);
        bundle.putString(Constants.key4, "" + path);
        bundle.putString(Constants.key5, "" + title);
        bundle.putString(Constants.key6, "res");
        bundle.putString(Constants.key7, "Website");
        bundle.putString(Constants.key8, "0");
        bundle.putString(Constants.key9, "ResBranchAct");
        if (types.equals("all")) {
            bundle.putSerializable("ResBranchAct_List", (Serializable) listModel);
        } else {
            bundle.putSerializable("ResBranchAct_List", (Serializable) TemplistModel);
        }

        bundle.putString(Constants._member_old_id, old_id);

        //音频的封面
        bundle.putString(Constants.spare, "");

        bundle.putString("reference_id", reference_id);

        Intent intent = new Intent(mAct, ResMediaAct.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, 1000);

    }


    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {

    }

    private void selectPage(int i) {

    }
}
