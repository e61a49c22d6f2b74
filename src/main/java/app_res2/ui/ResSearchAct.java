/*
 * Runs a resource search screen. The typed keyword goes through ResPresenter either to a search
 * across all resources or to one limited to the course id and type from the launching intent. The
 * presenter hands results back through showDate, which fills the shared listModel that mAdapter
 * displays. Keywords are kept newest first as one comma-joined string under the "history" key of
 * the "history" preferences, and shown as a grid of tappable chips while the box is empty. Tapping
 * a result routes by its type and file extension to the quiz screen, a forum web page or
 * ResMediaAct. findView needs the presenter from presenterInit and the intent extras read in
 * initView.
 */
package app_res2.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app_media.ui.ResMediaAct;

import jalderex.resquiz.ResQuizInfoAct;

import app_res2.presenter.ResPresenter;
import app_res2.utls.H5Utls;
import app_res2.utls.ResType;
import app_res2.weigts.PercentLemon;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.KeyboardUtils;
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
 * Reachable through ARouter by this path; the course id and resource type arrive as string extras
 * under Constants.bundle1 and Constants.bundle2.
 */
@Route(path = "/app_res/ResSearchAct")
public class ResSearchAct extends BaseActivity implements ICommIView, View.OnClickListener {
    /**
     * Holds this activity as an AppCompatActivity, used for the action bar, toasts, keyboard
     * calls, dialogs and intents.
     */
    private AppCompatActivity mAct;
    private Toolbar toolbar;
    private EditText search_edit;
    private TextView res_sranch_button;
    private ImageView search_clear_img;
    /**
     * Adapter for the history chips, rebuilt from listhistory each time initHistiryDate runs.
     */
    private BaseRecyclerAdapter<String> HistiryAdapter;
    private RecyclerView res_search_history;
    private ResPresenter presenter;
    private boolean isStartLoad = false;
    private boolean isCallRefresh = false;
    /**
     * isRefresh and isLoadMore tell showDate whether an incoming list replaces listModel or is
     * appended to it; showDate resets whichever one it used.
     */
    private boolean isRefresh = true;
    private boolean isLoadMore = false;
    private BaseRecyclerAdapter<ResourceBean.DataBean> mAdapter;
    /**
     * Backing list for mAdapter, filled only in showDate. ItemClick indexes it by adapter
     * position, and the media launchers pass all of it to ResMediaAct.
     */
    private List<ResourceBean.DataBean> listModel = new ArrayList<>();
    private final Random random = new Random();
    private TextView search_null_history_tv;
    private LinearLayout res_scarch_all_history_layout;
    /**
     * Deduplicated history list rebuilt by get(); the chip click reads from it by position.
     */
    private List<String> listhistory;
    /**
     * An empty Course_id makes onRefresh search all resources instead of one course.
     */
    private String Res_Type,Course_id;
    @Override
    protected int getLayoutResId() {
        return R.layout.res_search_layout;
    }

    @Override
    protected void presenterInit() {
        // The presenter gets this activity both as context and as its view; it must exist before
        // findView, which calls setMultipleStatusView on it and, through initDate, initRxBus.
        presenter = new ResPresenter(this, this);
        presenter.init();
    }

    @Override
    public void initView() {
        mAct = this;
        initBar();
        // Read before findView, so that any search started from the screen sees the course id and
        // type.
        Course_id=getIntent().getStringExtra(Constants.bundle1);
        Res_Type=getIntent().getStringExtra(Constants.bundle2);
        findView();
    }
    private void initBar(){
        toolbar=findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.res_search));
        mAct.setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    private void findView() {
        res_sranch_button = (TextView) findViewById(R.id.res_sranch_button);
        res_sranch_button.setOnClickListener(this);
        search_edit = (EditText) findViewById(R.id.search_edit);
        search_clear_img = (ImageView) findViewById(R.id.search_clear_img);
        search_clear_img.setOnClickListener(this);
        // multipleStatusView, refreshLayout and recyclerView are inherited fields; BaseActivity's
        // initRecyclerView and the presenter's status display work on them.
        multipleStatusView = (MultipleStatusView) findViewById(R.id.multipleStatusView);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.res_search_content);
        presenter.setMultipleStatusView(multipleStatusView);
        res_scarch_all_history_layout =  findViewById(R.id.res_scarch_all_history_layout);
        search_null_history_tv= (TextView) findViewById(R.id.search_null_history_tv);
        search_null_history_tv.setOnClickListener(this);
        res_search_history= (RecyclerView) findViewById(R.id.res_search_history);
        // The watcher makes the button do two jobs. Non-empty text sets the label to "搜索", which
        // onClick treats as search. Empty text clears the label, which onClick treats as close.
        // Empty text also re-shows the history grid and redraws the current results.
        search_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(search_edit.getText().toString())) {
                    res_sranch_button.setText("搜索");
                    search_clear_img.setVisibility(View.VISIBLE);
                } else if (TextUtils.isEmpty(search_edit.getText().toString())) {
                    res_scarch_all_history_layout.setVisibility(View.VISIBLE);
                    search_clear_img.setVisibility(View.GONE);
                    res_sranch_button.setText("");
                    initHistiryDate();
                    //回到初始状态
                    if (mAdapter != null) {
                        mAdapter.refresh(listModel);
                    }
                }
            }
        });

        // Keyboard search action. Empty text shows a toast and returns false. Otherwise it hides
        // the keyboard, searches, saves the keyword and returns true to consume the event. Unlike
        // the button, it does not rebuild the adapter with initDate.
        search_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (TextUtils.isEmpty(search_edit.getText().toString())) {
                        Toast.makeText(mAct, "请输入搜索内容", Toast.LENGTH_SHORT).show();
                    } else {
                        KeyboardUtils.hideSoftInput(mAct);
                        KeyboardUtils.hideSoftInput(mAct);
                        initRefresh();
                        if (!TextUtils.isEmpty(search_edit.getText().toString())) {
                            Save(search_edit.getText().toString());
                        }
                        flag = true;
                    }
                }

                return flag;
            }
        });

        // initDate must run here because it creates mAdapter, which showDate uses without a null
        // check.
        initHistiryDate();
        initDate();


    }

    /**
     * Receives the presenter's result list; the type varargs are not read. Example: a refresh with
     * 12 items makes listModel exactly those 12. A load-more page with 0 items shows the
     * no-more-data footer. The history grid is hidden in every case.
     */
    @Override
    public void showDate(Object object, String... type) {
        if (isRefresh) {
            //刷新
            listModel.clear();
            // The unchecked cast means object must be a List of DataBean; anything else fails at
            // addAll.
            listModel.addAll((List<ResourceBean.DataBean>) object);
            isRefresh = false;
            LogUtils.i("请求刷新数据" + listModel.size());
            mAdapter.refresh(listModel);
        } else if (isLoadMore) {
            if (object != null && ((List<ResourceBean.DataBean>) object).size() == 0) {
                //已全部加载，
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
            listModel.addAll((List<ResourceBean.DataBean>) object);
            isLoadMore = false;
            mAdapter.loadMore(( List<ResourceBean.DataBean>)object);
        }
        isCallRefresh = false;
        // Results always replace the history grid, whichever branch ran.
        res_scarch_all_history_layout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.res_sranch_button) {
            // An empty label means the box is empty (see the text watcher), so the button closes
            // the screen instead of searching.
            if (res_sranch_button.getText().toString().equals("")) {
                finish();
            } else {
                KeyboardUtils.hideSoftInput(mAct);
                // initDate builds a fresh mAdapter over the same listModel and registers its
                // listeners again before the request goes out.
                initDate();
                initRefresh();
                if (!TextUtils.isEmpty(search_edit.getText().toString())) {
                    Save(search_edit.getText().toString());
                }
            }
        } else if (i == R.id.search_clear_img) {
            ClearDate();
        }
        else if (i == R.id.search_null_history_tv) {
            historyClear();
        }

    }
    /**
     * Builds the results adapter, binding rows with initAapter and routing taps to ItemClick. It
     * turns off both refresh gestures, wires BaseActivity's callbacks and subscribes to RxBus
     * events that re-run the current search.
     */
    private void initDate() {

        mAdapter = new BaseRecyclerAdapter<ResourceBean.DataBean>(listModel,
                R.layout.res_item_layout) {

            @Override
            protected void onBindViewHolder(SmartViewHolder holder, ResourceBean.DataBean item, int position) {
                initAapter(holder, item, position);
            }

        }.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //子项被点击
                if (!onMoreClick(recyclerView)) {
                    ItemClick(position);
                }
            }
        });

        //RecyclerView
        recyclerView.setAdapter(mAdapter);
        // With both gestures off, new data arrives only through explicit searches and the RxBus
        // events below.
        refreshLayout.setEnableRefresh(false);//是否启用下拉刷新功能
        refreshLayout.setEnableLoadMore(false);//是否启用上拉加载功能
        //下拉刷新、上接加载监听
        initRecyclerView(mAct, new BaseActivity.CallBack() {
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


        //消息队列中要处理的事件
        presenter.initRxBus(new BasePresenter.CallBack() {
            @Override
            public void rxBusListener(RxEvent rxEvent) {
                //在这里处理RxBus中事项
                if (TextUtils.equals(rxEvent.getName(), Constants_Rxbus.login_success)
                        || TextUtils.equals(rxEvent.getName(), Constants_Rxbus.login_out)
                        || TextUtils.equals(rxEvent.getName(), Constants_Rxbus.Refresh_res_video)) {
                    LogUtils.i("MainCourseListFM life rxbus = " + rxEvent.getName());
                    LogUtils.i("页面返回刷新数据");
                    onRefresh();
                }
            }
        });
    }
    /**
     * 点击搜索按钮，刷新数据
     */
    public void initRefresh() {
        // Hides the history grid and shows the loading state, then requests the first page.
        res_scarch_all_history_layout.setVisibility(View.GONE);
        isCallRefresh = false;
        multipleStatusView.showLoading();
        onRefresh();
    }
    /**
     * Always requests page 1 and sets isRefresh, so showDate replaces rather than appends. The
     * keyword is the current box text, which can be empty when this is called from RxBus.
     */
    public void onRefresh() {
        isCallRefresh = false;
        if (!isCallRefresh) {
            //最外层刷新
            isRefresh = true;
            isCallRefresh = true;
            if (TextUtils.isEmpty(Course_id)) {//扫码进入(ResSearchScanAct): 不限课程, 搜索全部资源
                presenter.getSearchAllRescourse(1, search_edit.getText().toString());
            } else {
                presenter.getSearchRescourse(1, Course_id, Res_Type,search_edit.getText().toString());
            }
        } else {
            Log.i("wzk", "CourseListFM onRefresh isCallRefresh = " + isCallRefresh);
        }
    }
    /**
     * Reads every field from listModel at the tapped position; path and uri both come from getUri.
     */
    private void ItemClick(int position){

        String Result_type=listModel.get(position).getResult_type();
        String title= listModel.get(position).getTitle();
        String itme_id=listModel.get(position).getId();
        String path= listModel.get(position).getUri();
        String courseid= listModel.get(position).getPid();
        int    progress= listModel.get(position).getProgress();
        String uri= listModel.get(position).getUri();
        String old_id= listModel.get(position).getOld_id();
        Log.i("wzk","CourseListFM   "+Result_type);

        String newtype=listModel.get(position).getType();
        Log.i("wzk","CourseListFM  newtype "+newtype);
        // Quiz, exam and task items open ResQuizInfoAct with the resource id and title, whether or
        // not they have a uri.
        if ("quiz".equals(newtype)||"exam".equals(newtype)||"task".equals(newtype)){
            String id=listModel.get(position).getResourse_id();
            String title_name= listModel.get(position).getTitle();
            Intent intent=new Intent(mAct, ResQuizInfoAct.class);
            intent.putExtra("id",id);
            intent.putExtra("title",title_name);
            startActivity(intent);
        }
        else if ("forum".equals(newtype)){
            String forum_type=listModel.get(position).getResult_type();
            String forumid=listModel.get(position).getResourse_id();

            String courseId= SPUtils.getInstance().getString(Constants.course_id,"");
            String bcourse_id=SPUtils.getInstance().getString(Constants.bcourse_id,"");
            if (forum_type.equals("activityType.discussion")){
                MyARouter.callUI("/pelderix/CourseBBSWebkAct",
                        mAct, new String[]{courseId, H5Utls.getHTMLPath(SPUtils.getInstance().getString("seachhome_bbs_id","")+ "appinfo?tcourseId=%s&myUserId=%s&ip=%s&equipment=%s&bcourseid=%s&projectid=%s&topic_id=%s", courseId, bcourse_id, forumid), bcourse_id});
            }
            if (forum_type.equals("activityType.vote")){
                MyARouter.callUI("/pelderix/CourseBBSWebkAct",
                        mAct, new String[]{courseId, H5Utls.getHTMLPath(SPUtils.getInstance().getString("seachhome_bbs_id","")+ "appvote?tcourseId=%s&myUserId=%s&ip=%s&equipment=%s&bcourseid=%s&projectid=%s&topic_id=%s", courseId, bcourse_id, forumid), bcourse_id});
            }
        }
        else if (TextUtils.isEmpty(uri)){
            return;
        }
        else if (!TextUtils.isEmpty(uri)){

            String reference_id= listModel.get(position).getReference_id();
            // The prefix is the text after the last dot; ".../notes.PDF" gives "PDF", which
            // matches "pdf" because the checks ignore case. A uri with no dot gives lastIndexOf
            // -1, so the whole uri becomes the prefix and the unsupported-format toast shows.
            String prefix = uri.substring(uri.lastIndexOf(".") + 1);
            listModel.get(position).getFormat_flag();
            String   isopen= listModel.get(position).getIs_open();
            String   paly_time= listModel.get(position).getPlay_time();
            try {
                // Office formats, pdf and txt all open through callWebView; html, htm and com open
                // through callWWWWebView; images open through callImageView; mp3 and mp4 both open
                // through callVideoView.
                if ("doc".equalsIgnoreCase(prefix) || "docx".equalsIgnoreCase(prefix) ) {

                    callWebView(title, courseid, itme_id, path, itme_id, old_id,reference_id,isopen,progress,paly_time);
                } else if ("jpeg".equalsIgnoreCase(prefix) || "jpg".equalsIgnoreCase(prefix) || "png".equalsIgnoreCase(prefix)
                        || "gif".equalsIgnoreCase(prefix)) {
                    callImageView(title, courseid, itme_id, path, itme_id, old_id,reference_id,isopen,paly_time);

                } else if ("html".equalsIgnoreCase(prefix) || "com".equalsIgnoreCase(prefix) || "htm".equalsIgnoreCase(prefix)) {
                    callWWWWebView(title, courseid, itme_id, path, itme_id, old_id,reference_id,isopen,progress,paly_time);
                } else if ("mp3".equalsIgnoreCase(prefix)) {
                    // The item's url image goes along as the spare address, with null turned into
                    // an empty string.
                    String sparsAddress = listModel.get(position).getUrl_image();
                    if(TextUtils.isEmpty(sparsAddress)){
                        sparsAddress = "";
                    }
                    callVideoView(title, courseid, itme_id, path, itme_id, progress, old_id, sparsAddress,reference_id,isopen,paly_time);
                } else if ("mp4".equalsIgnoreCase(prefix)) {
                    String sparsAddress = listModel.get(position).getUrl_image();
                    if(TextUtils.isEmpty(sparsAddress)){
                        sparsAddress = "";
                    }
                    callVideoView(title, courseid, itme_id, path, itme_id, progress, old_id, sparsAddress,reference_id,isopen,paly_time);
                } else if ("ppt".equalsIgnoreCase(prefix) || "pptx".equalsIgnoreCase(prefix)) {
                    callWebView(title, courseid, itme_id, path, itme_id, old_id,reference_id,isopen,progress,paly_time);
                } else if ("pdf".equalsIgnoreCase(prefix)) {
                    callWebView(title, courseid, itme_id, path, itme_id, old_id,reference_id,isopen,progress,paly_time);
                } else if ("xls".equalsIgnoreCase(prefix) || "xlsx".equalsIgnoreCase(prefix)) {

                    callWebView(title, courseid, itme_id, path, itme_id, old_id, reference_id,isopen,progress,paly_time);
                } else if ("txt".equalsIgnoreCase(prefix)) {
                    callWebView(title, courseid, itme_id, path, itme_id, old_id, reference_id,isopen,progress,paly_time);
                } else if ("zytm".equalsIgnoreCase(prefix) || "zytm".equalsIgnoreCase(prefix)) {
                    // A zytm path is rewritten by ResType.PathZytm and opened as a website; an
                    // empty path opens nothing.
                    if (!TextUtils.isEmpty(path)) {
                        callWWWWebView(title, courseid, itme_id, ResType.getInstance().PathZytm(path), itme_id, old_id, reference_id,isopen,progress,paly_time);
                    }
                } else {
                    Toast.makeText(mAct, "不支持该格式的资源预览", Toast.LENGTH_SHORT).show();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    /**
     * Created on first use and reused by later ShowDialog calls.
     */
    QuitCourseDialog dialog;
    private void ShowDialog(String info, String course_id,String flag){
        if (dialog==null){
            dialog=new QuitCourseDialog(mAct);
        }
        // Confirming calls presenter.editResoure with the course id, unless the flag is
        // "not_H264", in which case confirming does nothing more.
        dialog.putInfo(info).show().callBack(new QuitCourseDialog.CallBack() {
            @Override
            public void callOnclick() {
                if (!"not_H264".equals(flag)){
                    presenter.editResoure(course_id);
                }
            }
        });
    }
    /**
     * Binds one result row. Chapter and directory rows show only the catalog name and a folder
     * icon; other rows show title, create time, an icon and a progress ring.
     */
    @SuppressLint("ResourceType")
    private void initAapter(SmartViewHolder holder, ResourceBean.DataBean item, int position) {
        String type= item.getResult_type();
     TextView catalogText=(TextView) holder.getView(R.id.res_catalog_name);
     LinearLayout linearLayout=(LinearLayout)holder.getView(R.id.res_file_layout);
     LinearLayout res_progress_layout=(LinearLayout)holder.getView(R.id.res_progress_layout);
        PercentLemon progressRing=(PercentLemon)holder.getView(R.id.lemonRight);
        TextView res_catalog_f_num=(TextView) holder.getView(R.id.res_catalog_f_num);

        //判断资源类型
        if (type.equals("courseItemType.chapter")||type.equals("directory")){
            //文件夹
            catalogText.setVisibility(View.VISIBLE);
            linearLayout.setVisibility(View.GONE);
            res_progress_layout.setVisibility(View.GONE);
            holder.text(R.id.res_catalog_name,item.getTitle());
            holder.image(R.id.res_image,R.mipmap.res_file);
        }
        else {
            //文件
            float progressValue= item.getProgress();
            String Result_type= item.getResult_type();
            catalogText.setVisibility(View.GONE);
            res_catalog_f_num.setVisibility(View.GONE);
            linearLayout.setVisibility(View.VISIBLE);
            res_progress_layout.setVisibility(View.VISIBLE);
            holder.text(R.id.res_name,item.getTitle());
            holder.text(R.id.res_update_time,item.getCreate_time());
            String newType=item.getType();
            if ("quiz".equals(newType)||"exam".equals(newType)||"task".equals(newType)){
                holder.image(R.id.res_image,R.mipmap.res_icon_quiz);
                res_progress_layout.setVisibility(View.GONE);
                holder.text(R.id.res_name,item.getTitle().trim()+"[考试测验]");
            }
            else if ("forum".equals(newType)){
                holder.image(R.id.res_image,R.mipmap.res_icon_luntan);
                res_progress_layout.setVisibility(View.GONE);
                // Forum rows with any other result type keep the plain title set above.
                if (Result_type.equals("activityType.discussion")){
                    holder.text(R.id.res_name,item.getTitle().trim()+"[讨论贴]");
                }
                if (Result_type.equals("activityType.vote")){
                    holder.text(R.id.res_name,item.getTitle().trim()+"[投票贴]");
                }
            }
            else {
                progressRing.animatToPercent(progressValue);
                String uri = item.getUri();

                // The icon is picked from the uri extension the same way ItemClick picks a viewer.
                // swf, flv and avi get the not_voide icon here, and ItemClick answers them with
                // the unsupported-format toast.
                if (!TextUtils.isEmpty(uri)) {
                    String prefix = uri.substring(uri.lastIndexOf(".") + 1);
                    try {
                        if ("doc".equalsIgnoreCase(prefix) || "docx".equalsIgnoreCase(prefix) ) {
                            // word
                            holder.image(R.id.res_image,R.mipmap.res_word);
                        } else if ("jpeg".equalsIgnoreCase(prefix) || "jpg".equalsIgnoreCase(prefix) || "png".equalsIgnoreCase(prefix) || "gif".equalsIgnoreCase(prefix)) {
                            holder.image(R.id.res_image,R.mipmap.res_image);
                        } else if ("html".equalsIgnoreCase(prefix) ||
                                "htm".equalsIgnoreCase(prefix) ||
                                "com".equalsIgnoreCase(prefix)) {
                            holder.image(R.id.res_image,R.mipmap.web_icon);
                        } else if ("mp3".equalsIgnoreCase(prefix)) {
                            holder.image(R.id.res_image,R.mipmap.res_audio);
                        } else if ("mp4".equalsIgnoreCase(prefix)) {
                            holder.image(R.id.res_image,R.mipmap.res_vodie);
                        } else if ("swf".equalsIgnoreCase(prefix) || "flv".equalsIgnoreCase(prefix) || "avi".equalsIgnoreCase(prefix)) {
                            holder.image(R.id.res_image,R.mipmap.not_voide);
                        } else if ("ppt".equalsIgnoreCase(prefix) || "pptx".equalsIgnoreCase(prefix)) {
                            holder.image(R.id.res_image,R.mipmap.res_ppt);
                        } else if ("pdf".equalsIgnoreCase(prefix)) {
                            holder.image(R.id.res_image,R.mipmap.res_pdf);
                        } else if ("xls".equalsIgnoreCase(prefix) || "xlsx".equalsIgnoreCase(prefix)) {
                            holder.image(R.id.res_image,R.mipmap.res_ex);
                        } else if ("txt".equalsIgnoreCase(prefix) || "txt".equalsIgnoreCase(prefix)) {
                            holder.image(R.id.res_image,R.mipmap.res_txt);
                        } else if ("zytm".equalsIgnoreCase(prefix) || "zytm".equalsIgnoreCase(prefix)) {
                            holder.image(R.id.res_image,R.mipmap.web_icon);
                        }  else {
                            holder.image(R.id.res_image,R.mipmap.not_voide);
                        }
                        // Web link and web result types get the web icon whatever the extension,
                        // because this check runs after the extension choice.
                        if ("resourceType.weblink".equalsIgnoreCase(Result_type) || "resourceType.web".equalsIgnoreCase(Result_type)) {
                            holder.image(R.id.res_image,R.mipmap.web_icon);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                } else {
                    // A row with no uri gets the not_voide icon.
                    holder.image(R.id.res_image,R.mipmap.not_voide);
                }
            }
        }
    }
    /**
     * setText("") also fires the text watcher, which repeats these steps, so clearing by button
     * matches clearing by hand.
     */
    private void ClearDate() {
        search_edit.setText("");
        search_clear_img.setVisibility(View.GONE);
        res_sranch_button.setText("");
        if (mAdapter != null) {
            mAdapter.refresh(listModel);
        }
        initHistiryDate();
    }


    /**
     * Puts the new keyword in front of the stored string. Example: stored "math," plus Save("art")
     * stores "art,math,". Repeats stay in storage and are removed only when get() reads the
     * history.
     */
    private void Save(String key) {
        SharedPreferences sp = getSharedPreferences("history", 0);
        String save_Str = sp.getString("history", "");
        String  [] hisArrays = save_Str.split(",");
        StringBuilder sb = new StringBuilder(key);
        for (int start = 0, end = hisArrays.length - 1; start < end; start++, end--) {
            String temp = hisArrays[end];
            hisArrays[end] = hisArrays[start];
            hisArrays[start] = temp;
        }
        // 新关键字放在最前面
        sb.append("," + save_Str);
        // commit writes synchronously, so the next get() sees the new keyword.
        sp.edit().putString("history", sb.toString()).commit();
    }

    /**
     * Empties the stored history and redraws the grid from it.
     */
    private void historyClear() {
        SharedPreferences sp = getSharedPreferences("history", 0);
        sp.getString("history", "");
        sp.edit().putString("history", "").commit();
        initHistiryDate();

    }
    /**
     * Splits the stored string and keeps the first occurrence of each entry, which is the newest.
     * Example: "a,b,a," gives ["a","b"]; split drops trailing empty strings, so the final comma
     * adds no entry. The result is also stored in listhistory for the chip click.
     */
    private List<String> get() {
        SharedPreferences sp = getSharedPreferences("history", 0);
        String history = sp.getString("history", "");
        String[] hisArrays = history.split(",");

        listhistory = new ArrayList<>();
        List<String> list = new ArrayList<>();
        for (int i = 0; i < hisArrays.length; i++) {
            list.add(hisArrays[i]);
        }
        for (String s:list) {
            if(!listhistory.contains(s)){
                listhistory.add(s);
            }
        }
        return listhistory;
    }
    /**
     * Rewrites the history without the entry at the given index, following each kept entry with a
     * comma. Example: "a,b,c," with position 1 gives "a,c,". The index counts raw stored entries,
     * so it can differ from a position in the deduplicated listhistory.
     */
    private  void delte(int position){
        SharedPreferences sp = getSharedPreferences("history", 0);
        String history = sp.getString("history", "");
     String[] hisArrays = history.split(",");
       String str="";
        StringBuilder sb = new StringBuilder(str);

        for (int i = 0; i < hisArrays.length; i++) {
            if(i!=position){
                sb.append(hisArrays[i]+",");
            }
        }
        sp.edit().putString("history", sb.toString()).commit();
    }
    /**
     * Reloads the history and builds a new two-column grid adapter each time it is called.
     */
    private void initHistiryDate(){
        get();
        LogUtils.i(">>>>>数据："+listhistory.size());
        RecyclerView.LayoutManager layoutManager =new GridLayoutManager(mAct,2);
        res_search_history.setLayoutManager(layoutManager);
        res_search_history.setHasFixedSize(true);


        HistiryAdapter= new BaseRecyclerAdapter<String>(listhistory,
                R.layout.search_history_item) {

            @Override
            protected void onBindViewHolder(SmartViewHolder holder, String model, int position) {
                holder.text(R.id.search_history_tv,model);
            }

        }.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // setText fires the watcher, which switches the button to search mode; initRefresh
                // then runs the search. The chip's keyword is not saved again.
                search_edit.setText(listhistory.get(position));
                initRefresh();
            }
        });
        res_search_history.setAdapter(HistiryAdapter);
    }
/**
 * Opens ResMediaAct as a website viewer with progress "0". All four launchers share one bundle
 * layout: the screen's course id, the item's pid, item id, path, title, "res", a viewer kind,
 * progress, "ResBranchAct", the serialized listModel, old id, spare, reference id, open flag and
 * play time. Each uses request code 1000. The "" + concatenation turns a null value into the text
 * "null".
 */
private  void  callWWWWebView(String title,String course_id,
                              String item_id,
                              String path,String fileId,String old_id,String reference_id,String isopen,int progress,String paly_time){

    Bundle bundle = new Bundle();
    bundle.putString(Constants.key1, "" + Course_id);
    bundle.putString(Constants.key2, "" +  course_id);
    bundle.putString(Constants.key3, "" + item_id);
    bundle.putString(Constants.key4, "" + path);
    bundle.putString(Constants.key5, "" + title);
    bundle.putString(Constants.key6, "res");
    bundle.putString(Constants.key7, "Website");
    bundle.putString(Constants.key8, "" + "0");
    bundle.putString(Constants.key9, "ResBranchAct");
    // The cast works because listModel is an ArrayList.
    bundle.putSerializable("ResBranchAct_List", (Serializable) listModel);
    bundle.putString(Constants._member_old_id, old_id);
    bundle.putString(Constants.spare, "");
    bundle.putString("reference_id", reference_id);
    bundle.putString("is_open", isopen);
    bundle.putString("paly_time", paly_time);
    Intent intent = new Intent(mAct, ResMediaAct.class);
    intent.putExtras(bundle);
    startActivityForResult(intent, 1000);
}
    /**
     * Same layout as callWWWWebView, but with the "webview" kind and the item's own progress.
     */
    private void callWebView(String title,String course_id,
                             String item_id,
                             String path,String fileId,String old_id,String reference_id,String isopen,int progress,String paly_time){
        Bundle bundle = new Bundle();
        bundle.putString(Constants.key1, "" + Course_id);
        bundle.putString(Constants.key2, "" +  course_id);
        bundle.putString(Constants.key3, "" + item_id);
        bundle.putString(Constants.key4, "" + path);
        bundle.putString(Constants.key5, "" + title);
        bundle.putString(Constants.key6, "res");
        bundle.putString(Constants.key7, "webview");
        bundle.putString(Constants.key8, "" + progress);
        bundle.putString(Constants.key9, "ResBranchAct");
        bundle.putSerializable("ResBranchAct_List", (Serializable) listModel);
        bundle.putString(Constants._member_old_id, old_id);
        bundle.putString(Constants.spare, "");//备用
        bundle.putString("reference_id", reference_id);
        bundle.putString("is_open", isopen);
        bundle.putString("paly_time", paly_time);
        Intent intent = new Intent(mAct, ResMediaAct.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, 1000);
    }
    /**
     * Same layout with the "image" kind and progress "0".
     */
    private void callImageView(String title,String course_id,
                               String item_id,
                               String path,String fileId,String old_id,String reference_id,String isopen,String paly_time){
        Bundle bundle = new Bundle();
        bundle.putString(Constants.key1, "" + Course_id);
        bundle.putString(Constants.key2, "" +  course_id);
        bundle.putString(Constants.key3, "" + item_id);
        bundle.putString(Constants.key4, "" + path);
        bundle.putString(Constants.key5, "" + title);
        bundle.putString(Constants.key6, "res");
        bundle.putString(Constants.key7, "image");
        bundle.putString(Constants.key8, "" + "0");
        bundle.putString(Constants.key9, "ResBranchAct");
        bundle.putSerializable("ResBranchAct_List", (Serializable) listModel);
        bundle.putString(Constants._member_old_id, old_id);
        bundle.putString(Constants.spare, "");//备用
        bundle.putString("reference_id", reference_id);
        bundle.putString("is_open", isopen);
        bundle.putString("paly_time", paly_time);
        Intent intent = new Intent(mAct, ResMediaAct.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, 1000);
    }

    /**
     * Same layout with the "vedio" kind and the item's progress; the spare slot carries the url
     * image passed in by ItemClick.
     */
    private void  callVideoView(String title,String course_id,
                                String item_id,
                                String path,String fileId,int progress,String old_id,String spareAddress,String reference_id,String isopen,String paly_time){
        Bundle bundle = new Bundle();
        bundle.putString(Constants.key1, "" + Course_id);
        bundle.putString(Constants.key2, "" +  course_id);
        bundle.putString(Constants.key3, "" + item_id);
        bundle.putString(Constants.key4, "" + path);
        bundle.putString(Constants.key5, "" + title);
        bundle.putString(Constants.key6, "res");
        bundle.putString(Constants.key7, "vedio");
        bundle.putString(Constants.key8, "" + progress);
        bundle.putString(Constants.key9, "ResBranchAct");
        bundle.putSerializable("ResBranchAct_List", (Serializable) listModel);
        bundle.putString(Constants._member_old_id, old_id);
        bundle.putString(Constants.spare, spareAddress);
        bundle.putString("reference_id", reference_id);
        bundle.putString("is_open", isopen);
        bundle.putString("paly_time", paly_time);
        Intent intent = new Intent(mAct, ResMediaAct.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, 1000);
    }
}
