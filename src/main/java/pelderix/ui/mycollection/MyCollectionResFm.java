/*
 * Shows the user's collected resources as a paged, pull-to-refresh list and opens each entry in a
 * viewer chosen by its file extension. ResPresenter fetches pages through getCollectionResList,
 * and each result comes back through showDate, where the isRefresh and isLoadMore flags decide
 * whether the page replaces listModel or is appended to it. A refresh starts when the view is
 * built, on every onResume and on login, logout or resource-refresh bus events, and each one
 * resets page to 1, while load-more increments it. listModel is shared by the adapter and the
 * click handler, so a row position indexes it directly. Each viewer is started for result with
 * request code 1000 and a Bundle of string extras.
 */
package pelderix.ui.mycollection;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app_media.ui.MediaAct;

import app_res2.presenter.ResPresenter;
import app_res2.ui.browse.ResPicturekAct;
import app_res2.ui.browse.ResWebkAct;
import app_res2.utls.ResType;
import app_res2.weigts.PercentLemon;

import com.blankj.utilcode.util.LogUtils;
import com.mimerio.basiclib.adapter.BaseRecyclerAdapter;
import com.mimerio.basiclib.adapter.SmartViewHolder;
import com.mimerio.basiclib.presenter.BasePresenter;
import com.mimerio.basiclib.view.BaseActivity;
import com.mimerio.basiclib.view.BaseFragment;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.bus.RxEvent;
import com.mimerio.basiclib.weigst.view.MultipleStatusView;
import com.mimerio.basicres.model.res.RePreViewBean;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.utils.commconstants.Constants_Rxbus;
import com.mimerio.basicres.weigst.dialog.QuitCourseDialog;
import com.mimerio.wzk.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏资源
 */
public class MyCollectionResFm extends BaseFragment implements ICommIView {


    /**
     * Read only by the viewer launchers, which put it under Constants.key1, as an empty string
     * while it is null.
     */
    private String Course_id;
    private ResPresenter presenter;
    /**
     * Created on first use by ShowDialog and reused by later calls.
     */
    QuitCourseDialog dialog;
    private BaseRecyclerAdapter<RePreViewBean.DataBean> mAdapter;
    private AppCompatActivity mAct;
    private boolean isStartLoad = false;
    /**
     * Set while a page-1 request is outstanding and cleared whenever showDate handles a result.
     */
    private boolean isCallRefresh = false;
    /**
     * When true, the next showDate result replaces listModel; it starts true so that the first
     * response fills the list.
     */
    private boolean isRefresh = true;
    /**
     * When true, the next result is appended; it also blocks further load-more requests until
     * showDate clears it.
     */
    private boolean isLoadMore = false;
    /**
     * Backing list for the adapter and source of item data for clicks, so adapter positions index
     * it directly.
     */
    private List<RePreViewBean.DataBean> listModel = new ArrayList<>();

    /**
     * One-based page number sent to the presenter: onRefresh resets it to 1 and each load-more
     * increments it first, so two scroll-to-bottom loads after a refresh request pages 2 and then
     * 3.
     */
    int page = 1;

    @Override
    protected void initPresenter() {
        // The presenter calls back into this fragment through ICommIView, which is how showDate
        // receives each page.
        presenter = new ResPresenter(getActivity(), this);
        presenter.init();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.my_collection_res_layout;
    }

    /**
     * Loading is driven from initView and onResume, so nothing happens here.
     */
    @Override
    protected void startLoad() {
    }



    @Override
    public void initView() {
        // Kept as an activity because the adapter setup, toasts and viewer intents all need an
        // activity context.
        mAct = (AppCompatActivity) getActivity();
        findView();

    }



    /**
     * Binds the list views and must run before initDate, which attaches the adapter to
     * recyclerView and configures refreshLayout; initRefresh then makes the first request.
     */
    private void findView() {

        multipleStatusView = (MultipleStatusView) view.findViewById(R.id.multipleStatusView);
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.res_presview_content);
        // Hands the status view to the presenter before any request is made.
        presenter.setMultipleStatusView(multipleStatusView);

        initDate();
        initRefresh();
    }


    /**
     * Reloads page 1 every time the fragment resumes, including on return from any viewer started
     * below, so titles and progress values are fetched again.
     */
    @Override
    public void onResume() {
        super.onResume();
        onRefresh();
    }

    /**
     * Consumes one page from the presenter: the object is cast to a list of DataBean, and the type
     * arguments are not read.
     */
    @Override
    public void showDate(Object object, String... type) {

        // Refresh mode clears listModel and refills it in place, because the adapter was built on
        // this same list, then tells the adapter to redraw.
        if (isRefresh) {
            listModel.clear();
            listModel.addAll((List<RePreViewBean.DataBean>) object);
            isRefresh = false;
            mAdapter.refresh(listModel);
        } else if (isLoadMore) {
            // An empty page ends paging: for example, if page 3 returns zero items, the footer is
            // marked as having no more data.
            if (null != object && ((List<RePreViewBean.DataBean>) object).size() == 0) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
            listModel.addAll((List<RePreViewBean.DataBean>) object);
            isLoadMore = false;
            // Only the new page goes to the adapter's loadMore, while listModel gains it too so
            // that click positions stay aligned with the rows.
            mAdapter.loadMore((List<RePreViewBean.DataBean>) object);
        }

        // Cleared in both modes so that a later refresh is not treated as still running.
        isCallRefresh = false;

    }


    /**
     * Builds the adapter on listModel with row binding and click handling, wires pull-down to
     * onRefresh and pull-up to the next page, and subscribes to bus events that force a reload.
     */
    private void initDate() {
        mAdapter = new BaseRecyclerAdapter<RePreViewBean.DataBean>(listModel, R.layout.my_collection_res_list_item) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, RePreViewBean.DataBean item, int position) {
                initAapter(holder, item, position);
            }
        }.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row opens only when onMoreClick returns false for the list.
                if (!onMoreClick(recyclerView)) {
                    ItemClick(position);
                }
            }
        });

        recyclerView.setAdapter(mAdapter);
        refreshLayout.setEnableRefresh(true);
        initRecyclerView(mAct, listModel.size(), new BaseActivity.CallBack() {
            @Override
            public void getRefresh() {
                onRefresh();
            }

            @Override
            public void getLoadMore() {
                // The guard keeps a repeated load-more gesture from advancing page a second time
                // before the first result arrives.
                if (!isLoadMore) {
                    page++;
                    // Re-enables the footer in case an earlier empty page marked the list as
                    // finished.
                    refreshLayout.setNoMoreData(false);
                    isLoadMore = true;
                    presenter.getCollectionResList(page);
                }
            }

            @Override
            public void getShowLoading() {
            }
        });
        presenter.initRxBus(new BasePresenter.CallBack() {
            @Override
            public void rxBusListener(RxEvent event) {

                // Login, logout and the resource-refresh event all reload page 1, so the list
                // follows the current account.
                if (TextUtils.equals(event.getName(), Constants_Rxbus.login_success) || TextUtils.equals(event.getName(), Constants_Rxbus.login_out) || TextUtils.equals(event.getName(), Constants_Rxbus.Refresh_res_video)) {
                    LogUtils.i("MainCourseListFM life rxbus = " + event.getName());
                    LogUtils.i("页面返回刷新数据");
                    onRefresh();
                }
            }
        });
    }


    /**
     * Shows the loading state once before the first request; later refreshes go straight to
     * onRefresh.
     */
    public void initRefresh() {
        isCallRefresh = false;
        multipleStatusView.showLoading();
        onRefresh();
    }

    public void onRefresh() {
        // The flag is cleared just before the check, so every call takes the first branch: it
        // switches to refresh mode, drops any pending load-more mode and requests page 1.
        isCallRefresh = false;
        if (!isCallRefresh) {
            isRefresh = true;
            isCallRefresh = true;
            isLoadMore = false;
            page = 1;
            presenter.getCollectionResList(page);
        } else {
            Log.i("wzk", "CourseListFM onRefresh isCallRefresh = " + isCallRefresh);
        }
    }


    /**
     * Opens the viewer that fits the tapped item, choosing it from the extension of the item's
     * URI, which is passed as the path; the file id is passed as the course id.
     */
    private void ItemClick(int position) {
        /**
         * 打开相应的播放或者预览界面
         */
        String Result_type = listModel.get(position).getMime_type();
        String title = listModel.get(position).getTitle();
        String itme_id = listModel.get(position).getResource_id();
        String path = listModel.get(position).getUri();
        String courseid = listModel.get(position).getFile_id();
        String uri = listModel.get(position).getUri();
        String old_id = listModel.get(position).getOld_id();
        String zj_id = listModel.get(position).getItem_id();
        String isopen = listModel.get(position).getIs_open();
        String paly_time = listModel.get(position).getPlay_time();
        int progress = listModel.get(position).getProgress();
        String reference_id = listModel.get(position).getReference_id();
        // Tapping a row with an empty URI does nothing.
        if (!TextUtils.isEmpty(uri)) {
            // The extension is the text after the last dot, so a/b.PDF gives PDF, which matches
            // pdf case-insensitively and opens the web viewer; a URI with no dot gives -1 + 1 = 0,
            // so the whole URI becomes the prefix and normally falls to the unsupported-format
            // toast.
            String prefix = uri.substring(uri.lastIndexOf(".") + 1);
            String format_flag = listModel.get(position).getFormat_flag();
            try {
                // The document types doc, docx, ppt, pptx, pdf, xls, xlsx and txt all go to the
                // web viewer, together with the open flag, progress and play time.
                if ("doc".equalsIgnoreCase(prefix) || "docx".equalsIgnoreCase(prefix)) {
                    callWebView(title, courseid, itme_id, path, listModel.get(position).getResource_id(), old_id, zj_id, isopen, progress, paly_time);
                } else if ("jpeg".equalsIgnoreCase(prefix) || "jpg".equalsIgnoreCase(prefix) || "png".equalsIgnoreCase(prefix) || "gif".equalsIgnoreCase(prefix)) {
                    callImageView(title, courseid, itme_id, path, listModel.get(position).getResource_id(), old_id, zj_id);
                } else if ("html".equalsIgnoreCase(prefix) || "com".equalsIgnoreCase(prefix) || "htm".equalsIgnoreCase(prefix)) {
                    callWWWWebView(title, courseid, itme_id, path, listModel.get(position).getResource_id(), old_id, zj_id);
                } else if ("mp3".equalsIgnoreCase(prefix)) {
                    // The cover image URL becomes the player's spare address, and null becomes an
                    // empty string; audio and video both open the same player with progress 0.
                    String url = listModel.get(position).getUrl_image();
                    if (TextUtils.isEmpty(url)) {
                        url = "";
                    }
                    callVideoView(title, courseid, itme_id, path, listModel.get(position).getResource_id(), 0, old_id, zj_id, url, reference_id);

                } else if ("mp4".equalsIgnoreCase(prefix)) {

                    String url = listModel.get(position).getUrl_image();
                    if (TextUtils.isEmpty(url)) {
                        url = "";
                    }
                    callVideoView(title, courseid, itme_id, path, listModel.get(position).getResource_id(), 0, old_id, zj_id, url, reference_id);
                } else if ("ppt".equalsIgnoreCase(prefix) || "pptx".equalsIgnoreCase(prefix)) {
                    callWebView(title, courseid, itme_id, path, listModel.get(position).getResource_id(), old_id, zj_id, isopen, progress, paly_time);
                } else if ("pdf".equalsIgnoreCase(prefix)) {
                    callWebView(title, courseid, itme_id, path, listModel.get(position).getResource_id(), old_id, zj_id, isopen, progress, paly_time);
                } else if ("xls".equalsIgnoreCase(prefix) || "xlsx".equalsIgnoreCase(prefix)) {
                    callWebView(title, courseid, itme_id, path, listModel.get(position).getResource_id(), old_id, zj_id, isopen, progress, paly_time);
                } else if ("txt".equalsIgnoreCase(prefix)) {
                    callWebView(title, courseid, itme_id, path, listModel.get(position).getResource_id(), old_id, zj_id, isopen, progress, paly_time);
                } else if ("zytm".equalsIgnoreCase(prefix) || "zytm".equalsIgnoreCase(prefix)) {//zytm格式,需要特殊处理
                    if (TextUtils.isEmpty(path)) {
                    } else {
                        // The path is rewritten by ResType.PathZytm before it opens in the website
                        // viewer; an empty path opens nothing.
                        path = ResType.getInstance().PathZytm(path);
                        callWWWWebView(title, courseid, itme_id, path, itme_id, old_id, zj_id);
                    }
                } else {
                    // Any other extension only shows a short toast saying the format cannot be
                    // previewed.
                    Toast.makeText(mAct, "不支持该格式的资源预览", Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                // An exception while building or starting a viewer is only printed, and the list
                // stays as it is.
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the shared confirmation dialog with the given title; on confirm it calls editResoure
     * with the id passed in, unless flag equals not_H264, in which case the callback does nothing
     * further.
     */
    private void ShowDialog(String title, String Course_id, String flag) {
        if (dialog == null) {
            dialog = new QuitCourseDialog(mAct);
        }
        dialog.putInfo(title).show().callBack(new QuitCourseDialog.CallBack() {
            @Override
            public void callOnclick() {

                if (!"not_H264".equals(flag)) {
                    presenter.editResoure(Course_id);
                }
            }
        });
    }

    @SuppressLint("ResourceType")
    private void initAapter(SmartViewHolder holder, RePreViewBean.DataBean item, int position) {
        String type = item.getMime_type();
        TextView catalogText = (TextView) holder.getView(R.id.res_catalog_name);
        LinearLayout linearLayout = (LinearLayout) holder.getView(R.id.res_file_layout);
        LinearLayout res_progress_layout = (LinearLayout) holder.getView(R.id.res_progress_layout);
        PercentLemon progressRing = (PercentLemon) holder.getView(R.id.lemonRight);
        TextView res_catalog_f_num = (TextView) holder.getView(R.id.res_catalog_f_num);

        if (type.equals("courseItemType.chapter") || type.equals("directory")) {


            catalogText.setVisibility(View.VISIBLE);
            res_catalog_f_num.setVisibility(View.GONE);

            linearLayout.setVisibility(View.GONE);
            res_progress_layout.setVisibility(View.GONE);

            LogUtils.i(">>>>>>>>>>>>>>>>>::名称" + item.getTitle());

            holder.image(R.id.res_image, R.mipmap.res_file);
        } else {
            float f = item.getProgress();
            String Result_type = item.getMime_type();

            catalogText.setVisibility(View.GONE);
            res_catalog_f_num.setVisibility(View.GONE);
            linearLayout.setVisibility(View.VISIBLE);
            res_progress_layout.setVisibility(View.VISIBLE);

            holder.text(R.id.res_name, item.getTitle().trim());
            holder.text(R.id.res_update_time, item.getCreate_time());

            // Progress above 100 is clamped, so a value of 130 draws a full ring.
            if (f > 100) {
                f = 100;
            }
            progressRing.animatToPercent(f);

            String uri = item.getUri();
            if (!TextUtils.isEmpty(uri)) {
                // Same extension rule as the click handler, so the icon matches the viewer that a
                // tap opens.
                String prefix = uri.substring(uri.lastIndexOf(".") + 1);
                try {
                    if ("doc".equalsIgnoreCase(prefix) || "docx".equalsIgnoreCase(prefix)) {
                        holder.image(R.id.res_image, R.mipmap.res_word);
                    } else if ("jpeg".equalsIgnoreCase(prefix) || "jpg".equalsIgnoreCase(prefix) || "png".equalsIgnoreCase(prefix) || "gif".equalsIgnoreCase(prefix)) {
                        holder.image(R.id.res_image, R.mipmap.res_image);
                    } else if ("html".equalsIgnoreCase(prefix) || "com".equalsIgnoreCase(prefix) || "htm".equalsIgnoreCase(prefix)) {
                        holder.image(R.id.res_image, R.mipmap.web_icon);
                    } else if ("mp3".equalsIgnoreCase(prefix)) {
                        holder.image(R.id.res_image, R.mipmap.res_audio);
                    } else if ("mp4".equalsIgnoreCase(prefix)) {
                        holder.image(R.id.res_image, R.mipmap.res_vodie);
                    } else if ("swf".equalsIgnoreCase(prefix) || "flv".equalsIgnoreCase(prefix) || "avi".equalsIgnoreCase(prefix)) {
                        holder.image(R.id.res_image, R.mipmap.not_voide);
                    } else if ("ppt".equalsIgnoreCase(prefix) || "pptx".equalsIgnoreCase(prefix)) {
                        holder.image(R.id.res_image, R.mipmap.res_ppt);
                    } else if ("pdf".equalsIgnoreCase(prefix)) {
                        holder.image(R.id.res_image, R.mipmap.res_pdf);
                    } else if ("xls".equalsIgnoreCase(prefix) || "xlsx".equalsIgnoreCase(prefix)) {
                        holder.image(R.id.res_image, R.mipmap.res_word);
                    } else if ("txt".equalsIgnoreCase(prefix) || "txt".equalsIgnoreCase(prefix)) {
                        holder.image(R.id.res_image, R.mipmap.res_txt);
                    } else if ("zytm".equalsIgnoreCase(prefix) || "zytm".equalsIgnoreCase(prefix)) {//zytm格式,需要特殊处理
                        holder.image(R.id.res_image, R.mipmap.web_icon);
                    } else {
                        holder.image(R.id.res_image, R.mipmap.not_voide);
                    }
                    // Web resource types replace the extension icon with the web icon; this check
                    // runs after the extension chain, so it takes precedence.
                    if ("resourceType.weblink".equals(Result_type) || "resourceType.web".equals(Result_type)) {
                        holder.image(R.id.res_image, R.mipmap.web_icon);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Opens ResWebkAct in Website mode with a fixed progress of 0; every id is turned into a
     * non-null string except old_id, which is passed as given.
     */
    private void callWWWWebView(String title, String course_id, String item_id, String path, String fileId, String old_id, String zj_id) {
        Bundle bundle = new Bundle();
        // key1 comes from the Course_id field, while key5 carries the course_id parameter, which
        // the click handler fills with the file id.
        bundle.putString(Constants.key1, "" + (Course_id == null ? "" : Course_id));
        bundle.putString(Constants.key2, "" + (item_id == null ? "" : item_id));
        bundle.putString(Constants.key3, "" + (path == null ? "" : path));
        bundle.putString(Constants.key4, "" + (title == null ? "" : title));
        bundle.putString(Constants.key5, "" + (course_id == null ? "" : course_id));
        bundle.putString(Constants.key6, "" + (zj_id == null ? "" : zj_id));
        bundle.putString(Constants.key7, "Website");
        bundle.putString(Constants.key8, "" + 0);
        bundle.putString(Constants._member_old_id, old_id);
        Intent intent = new Intent(mAct, ResWebkAct.class);
        intent.putExtras(bundle);
        // Request code 1000 is shared by every viewer launch, and onResume reloads the list when
        // the viewer closes.
        startActivityForResult(intent, 1000);
    }

    /**
     * Opens ResWebkAct in webview mode for documents, passing the real progress under key8 along
     * with the open flag and play time.
     */
    private void callWebView(String title, String course_id, String item_id, String path, String fileId, String old_id, String zj_id, String isopen, int progress, String paly_time) {
        Bundle bundle = new Bundle();
        bundle.putString(Constants.key1, "" + (Course_id == null ? "" : Course_id));
        bundle.putString(Constants.key2, "" + (item_id == null ? "" : item_id));
        bundle.putString(Constants.key3, "" + (path == null ? "" : path));
        bundle.putString(Constants.key4, "" + (title == null ? "" : title));
        bundle.putString(Constants.key5, "" + (course_id == null ? "" : course_id));
        bundle.putString(Constants.key6, "" + (zj_id == null ? "" : zj_id));
        bundle.putString(Constants.key7, "webview");
        bundle.putString(Constants.key8, "" + (progress));
        bundle.putString(Constants._member_old_id, (old_id == null ? "" : old_id));
        // is_open and paly_time use plain string keys and become empty strings when null.
        bundle.putString("is_open", (isopen == null ? "" : isopen));
        //视频播放节点
        bundle.putString("paly_time", (paly_time == null ? "" : paly_time));
        Intent intent = new Intent(mAct, ResWebkAct.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, 1000);
    }

    /**
     * Opens ResPicturekAct in image mode with progress 0, and with key9 set to ResBranchAct.
     */
    private void callImageView(String title, String course_id, String item_id, String path, String fileId, String old_id, String zj_id) {
        //显示文件展示界面
        Bundle bundle = new Bundle();
        bundle.putString(Constants.key1, "" + (Course_id == null ? "" : Course_id));
        bundle.putString(Constants.key2, "" + (item_id == null ? "" : item_id));
        bundle.putString(Constants.key3, "" + (path == null ? "" : path));
        bundle.putString(Constants.key4, "" + (title == null ? "" : title));
        bundle.putString(Constants.key5, "" + (course_id == null ? "" : course_id));
        bundle.putString(Constants.key6, "" + (zj_id == null ? "" : zj_id));
        bundle.putString(Constants.key7, "image");
        bundle.putString(Constants.key8, "" + 0);
        bundle.putString(Constants.key9, "ResBranchAct");
        bundle.putString(Constants._member_old_id, old_id);
        Intent intent = new Intent(mAct, ResPicturekAct.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, 1000);
    }

    /**
     * Opens MediaAct in vedio mode; the progress argument goes under key8, the cover URL under
     * Constants.spare, and old_id and reference_id are passed unchanged, so they may be null.
     */
    private void callVideoView(String title, String course_id, String item_id, String path, String fileId, int progress, String old_id, String zj_id, String spareAddress, String reference_id) {
        Bundle bundle = new Bundle();
        bundle.putString(Constants.key1, "" + (Course_id == null ? "" : Course_id));
        bundle.putString(Constants.key2, "" + (item_id == null ? "" : item_id));
        bundle.putString(Constants.key3, "" + (path == null ? "" : path));
        bundle.putString(Constants.key4, "" + (title == null ? "" : title));
        bundle.putString(Constants.key5, "" + (course_id == null ? "" : course_id));
        bundle.putString(Constants.key6, "" + (zj_id == null ? "" : zj_id));
        bundle.putString(Constants.key7, "vedio");
        bundle.putString(Constants.key8, "" + (progress));
        bundle.putString(Constants.key9, "ResBranchAct");
        bundle.putString(Constants._member_old_id, old_id);
        bundle.putString(Constants.spare, spareAddress);
        bundle.putString("reference_id", reference_id);

        Intent intent = new Intent(mAct, MediaAct.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, 1000);
    }


}
