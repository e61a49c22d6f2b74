/*
 * Union picker fragment. startLoad shows loading and asks LeaguerPresenter for the union list. The
 * list is filled in showDate when the type is "0". Tapping an entry stores its id and name in
 * SPUtils, posts union_changed and finishes. Pull-to-refresh requests again, and load-more is off.
 */
package app_my.ui;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import app_my.module.UnionData;
import app_my.presenter.LeaguerPresenter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.SPUtils;
import com.mimerio.basiclib.adapter.BaseRecyclerAdapter;
import com.mimerio.basiclib.adapter.SmartViewHolder;
import com.mimerio.basiclib.view.BaseActivity;
import com.mimerio.basiclib.view.BaseFragment;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.bus.RxBus;
import com.mimerio.basiclib.weigst.bus.RxEvent;
import com.mimerio.basicres.utils.commconstants.Constants_Rxbus;
import com.mimerio.basicres.utils.commconstants.Constants_Setting;
import com.mimerio.wzk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择联盟: 选中项存入 Constants_Setting.union_id/union_name 并发出 union_changed
 * (个人信息页、注册页读取)
 */
@Route(path = "/app_my/UnionFM")
public class UnionFM extends BaseFragment implements ICommIView {

    private AppCompatActivity mAct;
    private LeaguerPresenter presenter;
    private final List<UnionData.DataBean> listModel = new ArrayList<>();
    private BaseRecyclerAdapter<UnionData.DataBean> mAdapter;

    @Override
    protected int getLayoutResId() {
        // The layout is shared with the coin detail page and must provide tv_title, back_iv,
        // multipleStatusView, refreshLayout and recyclerView.
        return R.layout.zb_detail_fm_layout;
    }

    @Override
    protected void initPresenter() {
        presenter = new LeaguerPresenter(getActivity(), this);
        presenter.init();
    }

    @Override
    protected void startLoad() {
        multipleStatusView.showLoading();
        presenter.getUnion();
    }

    @Override
    public void initView() {
        mAct = (AppCompatActivity) getActivity();
        ((TextView) view.findViewById(R.id.tv_title)).setText("选择联盟");
        view.findViewById(R.id.back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        multipleStatusView = view.findViewById(R.id.multipleStatusView);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        presenter.setMultipleStatusView(multipleStatusView);
        mAdapter = new BaseRecyclerAdapter<UnionData.DataBean>(listModel, R.layout.my_union_item) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, UnionData.DataBean item, int position) {
                holder.text(R.id.union_name, item.getName());
            }
        }.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The id and name are written before union_changed is posted, so listeners read
                // the new union.
                UnionData.DataBean union = listModel.get(position);
                SPUtils.getInstance().put(Constants_Setting.union_id, union.getId());
                SPUtils.getInstance().put(Constants_Setting.union_name, union.getName());
                RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.union_changed));
                finish();
            }
        });
        // The union list is a single page, so load-more is off and getLoadMore is empty.
        refreshLayout.setEnableLoadMore(false);
        initRecyclerView(mAct, 0, new BaseActivity.CallBack() {
            @Override
            public void getRefresh() {
                // Pull-to-refresh requests again without the loading state. The status view's
                // retry goes through startLoad, which does show it.
                presenter.getUnion();
            }

            @Override
            public void getLoadMore() {
            }

            @Override
            public void getShowLoading() {
                startLoad();
            }
        });
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void showDate(Object object, String... type) {
        // Only type "0" replaces the list; any other type leaves it as it was. An empty type array
        // would throw here.
        if ("0".equals(type[0])) {
            listModel.clear();
            listModel.addAll((List<UnionData.DataBean>) object);
            mAdapter.refresh(listModel);
        }
    }
}
