/*
 * Screen listing the resources of one class session and opening them. initView builds the list and
 * asks ResPresenter for page 1, passing the bundle1, bundle2 and bundle3 extras. showDate swaps in
 * the delivered list, and a row click maps the resource uri's extension to a viewer type. The
 * click then starts ResMediaAct with a bundle of ids, path, title, viewer type and progress.
 */
package pelderix.ui.course;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app_media.ui.ResMediaAct;

import app_res2.presenter.ResPresenter;
import app_res2.utls.ResType;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mimerio.basiclib.adapter.BaseRecyclerAdapter;
import com.mimerio.basiclib.adapter.SmartViewHolder;
import com.mimerio.basiclib.view.BaseActivity;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basicres.model.res.RePreViewBean;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.wzk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 课堂教学: 一次课的资源(bundle1 课程id, bundle2 课次id, bundle3 类型), 每个资源一行,
 * 点击按课程资源列表(ResBranchAct)的方式在 ResMediaAct 中打开
 */
@Route(path = "/pelderix/ClassRoomTeachingAct")
public class ClassRoomTeachingAct extends BaseActivity implements ICommIView {
    private ResPresenter presenter;
    private BaseRecyclerAdapter<RePreViewBean.DataBean> mAdapter;
    /**
     * Replaced in showDate; clicks read positions from it, so it must hold the rows the adapter
     * shows.
     */
    private List<RePreViewBean.DataBean> listModel = new ArrayList<>();

    @Override
    protected int getLayoutResId() {
        return R.layout.res_branch_layout;
    }

    @Override
    protected void presenterInit() {
        presenter = new ResPresenter(this, this);
        presenter.init();
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("课堂教学");
        findViewById(R.id.back_iv).setOnClickListener(v -> finish());
        // The shared layout has a tab bar that this screen does not use.
        findViewById(R.id.mainui_tabl_main).setVisibility(View.GONE);
        multipleStatusView = findViewById(R.id.multipleStatusView);
        recyclerView = findViewById(R.id.res_branch_content);
        presenter.setMultipleStatusView(multipleStatusView);
        mAdapter = new BaseRecyclerAdapter<RePreViewBean.DataBean>(listModel, R.layout.res_item_layout) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, RePreViewBean.DataBean item, int position) {
                // Catalog name is hidden because these rows are not grouped by catalog.
                holder.getView(R.id.res_catalog_name).setVisibility(View.GONE);
                holder.text(R.id.res_name, item.getTitle());
                holder.text(R.id.res_update_time, item.getCreate_time());
            }
        }.setOnItemClickListener((parent, view, position, id) -> {
            // The click is skipped when onMoreClick returns true.
            if (!onMoreClick(recyclerView)) {
                ItemClick(listModel.get(position));
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        multipleStatusView.showLoading();
        // Only page 1 is requested; this screen asks for no further pages.
        presenter.getResPreViewData(1, getIntent().getStringExtra(Constants.bundle1),
                getIntent().getStringExtra(Constants.bundle2), getIntent().getStringExtra(Constants.bundle3));
    }

    @Override
    public void showDate(Object object, String... type) {
        // Replaces the list rather than appending, so a second delivery drops the earlier rows.
        listModel = (List<RePreViewBean.DataBean>) object;
        mAdapter.refresh(listModel);
    }

    /**
     * 同 ResBranchAct 的条目点击: 按 uri 的扩展名选择 ResMediaAct 的打开方式
     */
    private void ItemClick(RePreViewBean.DataBean item) {
        String path = item.getUri();
        // A resource without a uri opens nothing and shows no message.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // Takes the text after the last dot in lower case, so "a/b.PDF" gives "pdf". With no dot,
        // lastIndexOf gives -1 and the whole path is used.
        String prefix = path.substring(path.lastIndexOf(".") + 1).toLowerCase();
        String webviewType;
        // matches tests the whole string: "docx?" accepts "doc" and "docx"; "docs" falls through.
        if (prefix.matches("docx?|pptx?|pdf|xlsx?|txt")) {
            webviewType = "webview";
        } else if (prefix.matches("html|htm|com")) {
            webviewType = "Website";
        } else if (prefix.matches("jpeg|jpg|png|gif")) {
            webviewType = "image";
        } else if (prefix.matches("mp3|mp4")) {
            webviewType = "vedio";
        } else if (prefix.equals("zytm")) {
            webviewType = "Website";
            path = ResType.getInstance().PathZytm(path);
        } else {
            // Any other extension shows a toast and starts nothing.
            Toast.makeText(this, "不支持该格式的资源预览", Toast.LENGTH_SHORT).show();
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString(Constants.key1, getIntent().getStringExtra(Constants.bundle1));
        // Concatenation with "" turns the ids into text for the bundle.
        bundle.putString(Constants.key2, "" + item.getItem_id());
        bundle.putString(Constants.key3, "" + item.getResource_id());
        bundle.putString(Constants.key4, "" + path);
        bundle.putString(Constants.key5, "" + item.getTitle());
        bundle.putString(Constants.key6, "res");
        bundle.putString(Constants.key7, webviewType);
        // Images always get progress "0"; other types carry the item's own progress.
        bundle.putString(Constants.key8, "image".equals(webviewType) ? "0" : "" + item.getProgress());
        bundle.putString(Constants._member_old_id, item.getOld_id());
        //音频的封面
        bundle.putString(Constants.spare, "vedio".equals(webviewType) && item.getUrl_image() != null ? item.getUrl_image() : "");
        bundle.putString("reference_id", item.getReference_id());
        bundle.putString("is_open", item.getIs_open());
        bundle.putString("paly_time", item.getPlay_time());
        Intent intent = new Intent(this, ResMediaAct.class);
        intent.putExtras(bundle);
        // Started for a result with request code 1000.
        startActivityForResult(intent, 1000);
    }
}
