/*
 * Shows one task's description, which the launching intent passes under Constants.bundle1, on a
 * screen opened through the "/app_task/MainTaskDesAct" route. It creates a TaskListPresenter, but
 * none of its task requests are made here. Once the views are set up, it sends one monitoring log
 * entry built from ids kept in shared preferences. Results that reach showDate are ignored.
 */
package app_task.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app_task.presenter.TaskListPresenter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.SPUtils;
import com.mimerio.basiclib.view.BaseActivity;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.utils.User;
import com.mimerio.basicres.utils.commconstants.Constants_Course;
import com.mimerio.wzk.R;

@Route(path = "/app_task/MainTaskDesAct")
public class MainTaskDesAct extends BaseActivity implements ICommIView {


    /**
     * It must be created in presenterInit before initView runs, because initView ends by calling
     * MainTaskDesActLogInfo, which uses it.
     */
    TaskListPresenter presenter;
    private RelativeLayout taks_toolbar_layout;
    private TextView group_task_details;
    private ImageView back_iv;

    @Override
    protected int getLayoutResId() {
        return R.layout.drawer_task_deatils_layout;
    }

    @Override
    protected void presenterInit() {
        // The activity serves both as the presenter's context and as its ICommIView.
        presenter = new TaskListPresenter(this, this);
        presenter.init();

    }

    @Override
    public void initView() {

        taks_toolbar_layout = (RelativeLayout) findViewById(R.id.taks_toolbar_layout);
        taks_toolbar_layout.setVisibility(View.VISIBLE);
        group_task_details = (TextView) findViewById(R.id.group_task_details);
        back_iv = (ImageView) findViewById(R.id.back_iv);
        String tesk_des = getIntent().getStringExtra(Constants.bundle1);
        group_task_details.setText(tesk_des);
        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        MainTaskDesActLogInfo();
    }


    /**
     * Nothing is shown from presenter callbacks; this screen only displays the text passed in the
     * intent.
     */
    @Override
    public void showDate(Object object, String... msgTpye) {

    }


    /**
     * Builds the log fields from shared preferences, a fixed operation code and empty name and
     * time strings. The user id is taken from getOld_id, not getUid, and everything is forwarded
     * to BasePresenter's MonitoringLog.
     */
    public void MainTaskDesActLogInfo() {

        //获取班型id
        String bcourseid = SPUtils.getInstance().getString(Constants_Course.b_old_id);
        //获取课程id
        String courseid = SPUtils.getInstance().getString(Constants_Course.t_old_id);
        //获取活动id
        String objectid = SPUtils.getInstance().getString(Constants.activit_old_id);
        //获取操作行为对应的页面id
        String operation_code = "15050001";
        //获取页面名称
        String operation_name = "";
        //获取项目id
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
        //获取开始时间
        String time = "";
        //获取用户id
        String userId = User.getInstance().getOld_id();


        presenter.MonitoringLog(bcourseid, courseid, objectid, operation_code, operation_name, projectId, time, userId);
    }

}
