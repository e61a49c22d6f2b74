package com.mimerio.basiclib.view;

import com.mimerio.basiclib.presenter.BasePresenter;

/**
 * 答题页面基类
 */
public abstract class QuizBaseActivity<T extends BasePresenter> extends BaseActivity<T> {
}
