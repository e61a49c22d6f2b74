package com.mimerio.basiclib.view;

import com.mimerio.basiclib.presenter.BasePresenter;

/**
 * 主页面基类
 */
public abstract class MainBaseActivity<T extends BasePresenter> extends BaseActivity<T> {
}
