/*
 * FrameLayout that treats its declared children as content and switches between them and two
 * status views it creates on first use: a centered progress bar and a full-size error text. Every
 * show call sets visibility on all children, so the content stays attached and is only hidden or
 * shown.
 */
package com.mimerio.basiclib.weigst.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 多状态布局: 内容、加载中、错误(带提示文字, 点击重试)
 * 布局中的子View为内容
 */
public class MultipleStatusView extends FrameLayout {
    private ProgressBar loadingView;
    private TextView errorView;
    private OnClickListener retryListener;

    public MultipleStatusView(Context context) {
        this(context, null);
    }

    public MultipleStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showLoading() {
        // Created on the first call and kept, so repeated calls reuse one view.
        if (loadingView == null) {
            loadingView = new ProgressBar(getContext());
            addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        show(loadingView);
    }

    public void showError(String msg) {
        if (errorView == null) {
            errorView = new TextView(getContext());
            errorView.setGravity(Gravity.CENTER);
            // The click looks up retryListener at click time, so a listener set after the error
            // view exists still works; with none set the click does nothing.
            errorView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (retryListener != null) {
                        retryListener.onClick(v);
                    }
                }
            });
            addView(errorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // The text is replaced on every call, including when the error view already exists.
        errorView.setText(msg);
        show(errorView);
    }

    public void showContent() {
        show(null);
    }

    public void setOnRetryClickListener(OnClickListener listener) {
        retryListener = listener;
    }

    //status为null时显示内容
    private void show(View status) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean isStatus = child == loadingView || child == errorView;
            // Status views are visible only if they are the requested one; any other child is
            // visible only when status is null. Example: showError hides content and loading, and
            // showContent shows content and hides both status views.
            child.setVisibility((isStatus ? child == status : status == null) ? VISIBLE : GONE);
        }
    }
}
