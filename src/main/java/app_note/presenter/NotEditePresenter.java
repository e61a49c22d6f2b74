/*
 * Presenter that only forwards its context and view to BasePresenter; it adds no requests or state
 * of its own.
 */
package app_note.presenter;

import android.content.Context;

import com.mimerio.basiclib.presenter.BasePresenter;
import com.mimerio.basiclib.view.ICommIView;

/**
 * 笔记任务详情 (TaskInfoFM) 的 presenter: 只有构造和 init()
 */
public class NotEditePresenter extends BasePresenter<ICommIView> {

    public NotEditePresenter(Context mContent, ICommIView iCommIView) {
        super(mContent, iCommIView);
    }
}
