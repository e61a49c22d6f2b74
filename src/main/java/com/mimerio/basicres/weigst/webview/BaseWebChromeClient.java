package com.mimerio.basicres.weigst.webview;

import android.content.Intent;
import android.webkit.WebChromeClient;

/**
 * 带文件选择结果回调的WebChromeClient
 */
public abstract class BaseWebChromeClient extends WebChromeClient {

    //页面onActivityResult时转交选择结果
    public abstract void onActivityResultInternal(int resultCode, Intent data);
}
