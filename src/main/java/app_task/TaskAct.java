/*
 * Screen reached through the router path that shows the task layout and creates a task-list
 * presenter when the base activity asks for one, passing itself as both constructor arguments.
 */
package app_task;

import app_task.presenter.TaskListPresenter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mimerio.basiclib.view.BaseActivity;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.wzk.R;

@Route(path = "/app_task/TaskAct")
public class TaskAct  extends BaseActivity implements ICommIView {

    TaskListPresenter presenter;

    @Override
    protected int getLayoutResId() {
        return R.layout.act_task;
    }

    @Override
    protected void presenterInit() {
        // This activity is passed for both presenter constructor arguments, and init() runs right
        // after construction.
        presenter = new TaskListPresenter(this,this);
        presenter.init();
    }


    @Override
    public void initView() {

    }

    @Override
    public void showDate(Object model, String... type) {

    }
}
