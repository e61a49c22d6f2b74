/*
 * Base picker for school, department and major. initView builds the list and search box and runs
 * the first search. Every search hides the keyboard, shows loading and calls load with the trimmed
 * text. getTitleText, load and pick are the points subclasses change. A tap calls pick, posts
 * school_major_changed and finishes. Presenter results replace the list in showDate.
 */
package app_my.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;

import app_my.module.School2Data;
import app_my.presenter.LeaguerPresenter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SPUtils;
import com.mimerio.basiclib.adapter.BaseRecyclerAdapter;
import com.mimerio.basiclib.adapter.SmartViewHolder;
import com.mimerio.basiclib.view.BaseActivity;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.bus.RxBus;
import com.mimerio.basiclib.weigst.bus.RxEvent;
import com.mimerio.basicres.utils.commconstants.Constants_Rxbus;
import com.mimerio.basicres.utils.commconstants.Constants_Setting;
import com.mimerio.wzk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择学校(院系、专业页在此之上): 选中项存入 Constants_Setting.school_id/school_name (院系清空) 并发出 school_major_changed
 * (个人信息页读取)
 */
@Route(path = "/app_my/SearchSchoolAct")
public class SearchSchoolAct extends BaseActivity<LeaguerPresenter> implements ICommIView {
    /**
     * Protected so subclasses can call their own presenter methods in load.
     */
    protected LeaguerPresenter presenter;
    /**
     * Protected so subclasses can change the box after super.initView has assigned it.
     */
    protected EditText et_search;
    private final List<School2Data.DataBean> listModel = new ArrayList<>();
    private BaseRecyclerAdapter<School2Data.DataBean> mAdapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.act_search_home_list;
    }

    @Override
    protected void presenterInit() {
        presenter = new LeaguerPresenter(this, this);
        presenter.init();
    }

    @Override
    public void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The title comes from getTitleText, so a subclass override applies even though the base
        // builds the toolbar.
        toolbar.setTitle(getTitleText());
        toolbar.setNavigationOnClickListener(v -> finish());
        et_search = findViewById(R.id.et_search_home);
        multipleStatusView = findViewById(R.id.multipleStatusView);
        recyclerView = findViewById(R.id.recyclerView);
        presenter.setMultipleStatusView(multipleStatusView);
        mAdapter = new BaseRecyclerAdapter<School2Data.DataBean>(listModel, R.layout.item_search_home) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, School2Data.DataBean model, int position) {
                holder.text(R.id.tv_school_name, model.getName());
            }
        }.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks for which the base class's onMoreClick returns true are dropped: nothing
                // is stored and the screen stays open.
                if (!onMoreClick(recyclerView)) {
                    // pick runs before the event is posted, so listeners of school_major_changed
                    // read the values just written.
                    pick(listModel.get(position));
                    RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.school_major_changed));
                    finish();
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        // Only the keyboard's search action searches and consumes the event; other actions fall
        // through.
        et_search.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) search();
            return actionId == EditorInfo.IME_ACTION_SEARCH;
        });
        findViewById(R.id.tv_search_home).setOnClickListener(v -> search());
        // The first search already calls the subclass's load, so anything load needs must be ready
        // before super.initView returns.
        search();
    }

    private void search() {
        KeyboardUtils.hideSoftInput(this);
        multipleStatusView.showLoading();
        load(et_search.getText().toString().trim());
    }

    protected String getTitleText() {
        return "选择学校";
    }

    protected void load(String keywords) {
        presenter.getSchool(keywords);
    }

    protected void pick(School2Data.DataBean school) {
        SPUtils.getInstance().put(Constants_Setting.school_id, school.getId());
        SPUtils.getInstance().put(Constants_Setting.school_name, school.getName());
        //换了学校, 原院系不再有效
        SPUtils.getInstance().put(Constants_Setting.department_id, "");
        SPUtils.getInstance().put(Constants_Setting.department_name, "");
    }

    @Override
    public void showDate(Object object, String... type) {
        listModel.clear();
        // The object is cast to a list of DataBean without a check, and a null value would throw
        // in addAll.
        listModel.addAll((List<School2Data.DataBean>) object);
        mAdapter.refresh(listModel);
    }
}
