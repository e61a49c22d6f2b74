package com.mimerio.basiclib.view;

/**
 * 页面与presenter之间的接口
 */
public interface ICommIView {
    //BasePresenter.init()时调用
    void initView();

    //presenter返回数据, type[0]区分结果
    void showDate(Object object, String... type);
}
