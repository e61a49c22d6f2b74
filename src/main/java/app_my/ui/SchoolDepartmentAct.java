package app_my.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import app_my.module.DepartmentData;
import app_my.presenter.LeaguerPresenter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.SPUtils;
import com.mimerio.basiclib.adapter.BaseRecyclerAdapter;
import com.mimerio.basiclib.adapter.SmartViewHolder;
import com.mimerio.basiclib.view.BaseActivity;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.bus.RxBus;
import com.mimerio.basiclib.weigst.bus.RxEvent;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.utils.commconstants.Constants_Rxbus;
import com.mimerio.basicres.utils.commconstants.Constants_Setting;
import com.mimerio.wzk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择院系: key2 学校id; 选中项存入 Constants_Setting.department_id/department_name 并发出
 * school_major_changed (个人信息页读取)
 */
@Route(path = "/app_my/SchoolDepartmentAct")
public class SchoolDepartmentAct extends BaseActivity<LeaguerPresenter> implements ICommIView {
    private LeaguerPresenter presenter;
    private final List<DepartmentData.DataBean> listModel = new ArrayList<>();
    private BaseRecyclerAdapter<DepartmentData.DataBean> mAdapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.zb_detail_fm_layout;
    }

    @Override
    protected void presenterInit() {
        presenter = new LeaguerPresenter(this, this);
        presenter.init();
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("选择院系");
        findViewById(R.id.back_iv).setOnClickListener(v -> finish());
        multipleStatusView = findViewById(R.id.multipleStatusView);
        recyclerView = findViewById(R.id.recyclerView);
        presenter.setMultipleStatusView(multipleStatusView);
        mAdapter = new BaseRecyclerAdapter<DepartmentData.DataBean>(listModel, R.layout.item_search_home) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, DepartmentData.DataBean model, int position) {
                holder.text(R.id.tv_school_name, model.getName());
            }
        }.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!onMoreClick(recyclerView)) {
                    DepartmentData.DataBean department = listModel.get(position);
                    SPUtils.getInstance().put(Constants_Setting.department_id, department.getId());
                    SPUtils.getInstance().put(Constants_Setting.department_name, department.getName());
                    RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.school_major_changed));
                    finish();
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        multipleStatusView.showLoading();
        presenter.getDepartment(getIntent().getStringExtra(Constants.key2));
    }

    @Override
    public void showDate(Object object, String... type) {
        listModel.clear();
        listModel.addAll((List<DepartmentData.DataBean>) object);
        mAdapter.refresh(listModel);
    }
}
