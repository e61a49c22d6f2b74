/*
 * School selection at first launch. The search box or the keyboard's search action sends the
 * trimmed keyword to SearchHomePresenter, and the result list is shown through showDate. Tapping a
 * school stores its ids and addresses in SPUtils, marks the choice as made, opens the main screen
 * and closes this one.
 */
package app_my.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import app_my.module.SearcHomeData;
import app_my.presenter.SearchHomePresenter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SPUtils;
import com.mimerio.basiclib.adapter.BaseRecyclerAdapter;
import com.mimerio.basiclib.adapter.SmartViewHolder;
import com.mimerio.basiclib.view.BaseActivity;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.view.MultipleStatusView;
import com.mimerio.basicres.weigst.arouter.MyARouter;
import com.mimerio.wzk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择学校: 按关键字搜索合作学校, 选中后保存学校的各个地址并进入首页
 */
@Route(path = "/app_my/SearchHomeListAct")
public class SearchHomeListAct extends BaseActivity<SearchHomePresenter> implements ICommIView {
    private SearchHomePresenter presenter;
    private EditText et_search;
    /**
     * Backing list shared by the adapter, the click handler and showDate; positions in clicks
     * index into it.
     */
    private final List<SearcHomeData.DataBean> listModel = new ArrayList<>();
    private BaseRecyclerAdapter<SearcHomeData.DataBean> mAdapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.act_search_home_list;
    }

    @Override
    protected void presenterInit() {
        presenter = new SearchHomePresenter(this, this);
        presenter.init();
    }

    @Override
    public void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("选择学校");
        toolbar.setNavigationOnClickListener(v -> finish());
        et_search = findViewById(R.id.et_search_home);
        multipleStatusView = findViewById(R.id.multipleStatusView);
        recyclerView = findViewById(R.id.recyclerView);
        presenter.setMultipleStatusView(multipleStatusView);
        mAdapter = new BaseRecyclerAdapter<SearcHomeData.DataBean>(listModel, R.layout.item_search_home) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, SearcHomeData.DataBean model, int position) {
                holder.text(R.id.tv_school_name, model.getSchool_name());
            }
        }.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks for which the base class's onMoreClick returns true are dropped and
                // choose nothing.
                if (!onMoreClick(recyclerView)) {
                    choose(listModel.get(position));
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        // Only the keyboard's search action runs a search and consumes the event. Other actions
        // return false, so the default handling continues.
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        findViewById(R.id.tv_search_home).setOnClickListener(v -> search());
        //进入时列出全部学校
        search();
    }

    private void search() {
        KeyboardUtils.hideSoftInput(this);
        multipleStatusView.showLoading();
        // The text is trimmed, so "  abc " searches for "abc".
        presenter.getSchoolDomain(et_search.getText().toString().trim());
    }

    @Override
    public void showDate(Object object, String... type) {
        // A null data list is treated like an empty one. Both clear the list and show the
        // main_school_empty message in the status view.
        List<SearcHomeData.DataBean> data = ((SearcHomeData) object).getData();
        listModel.clear();
        if (data != null) {
            listModel.addAll(data);
        }
        mAdapter.refresh(listModel);
        if (listModel.isEmpty()) {
            multipleStatusView.showError(getString(R.string.main_school_empty));
        }
    }

    /**
     * 保存与SplashAct.getSchoolData相同的学校信息; isFirstInApp 表示已选过学校, 以后启动直接进入首页
     */
    private void choose(SearcHomeData.DataBean school) {
        // Each key receives one field of the chosen school; the domain, upload and web addresses
        // are stored as they came in the response.
        SPUtils.getInstance().put("seachhome_id", school.getId());
        SPUtils.getInstance().put("seachhome_school_id", school.getSchool_id());
        SPUtils.getInstance().put("seachhome_bbs_id", school.getForum_id());
        SPUtils.getInstance().put("seachhome_schoolname", school.getSchool_name());
        SPUtils.getInstance().put("seachhome_domain_name", school.getDomain_system());
        SPUtils.getInstance().put("seachhome_domain_name_updata", school.getUrl_address());
        SPUtils.getInstance().put("seachhome_webaddress", school.getWeb_address());
        SPUtils.getInstance().put("isFirstInApp", true);
        // The main screen opens first, and then this screen finishes, so Back does not return to
        // the picker.
        MyARouter.StartSplashActARouter("/pelderix/MainuiAct", null, this);
        finish();
    }
}
