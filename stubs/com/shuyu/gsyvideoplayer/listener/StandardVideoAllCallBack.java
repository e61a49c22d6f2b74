// Stand-in for GSYVideoPlayer's player callback (com.shuyu.gsyvideoplayer.listener): what the
// stand-in player reports to the view's owner. Times are in ms.
package com.shuyu.gsyvideoplayer.listener;

public interface StandardVideoAllCallBack {
    void onProgress(long position, long duration);

    void onAutoComplete(String url);
}
