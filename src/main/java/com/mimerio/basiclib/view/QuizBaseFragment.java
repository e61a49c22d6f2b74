package com.mimerio.basiclib.view;

/**
 * 答题页Fragment基类
 */
public abstract class QuizBaseFragment extends BaseFragment {
}
