package app_member.presenter;

import android.content.Context;

import com.mimerio.basiclib.presenter.BasePresenter;
import com.mimerio.basiclib.view.ICommIView;

/**
 * 教师签到菜单与签到结束页的presenter, 只有 init()
 */
public class MainStudentPresenter extends BasePresenter<ICommIView> {

    public MainStudentPresenter(Context context, ICommIView iView) {
        super(context, iView);
    }
}
