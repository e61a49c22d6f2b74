package zendevik;

/**
 * App升级下载监听
 */

public interface UpdateDownloadListener {
    /**
     * 下载开始
     */
    void onStarted();

    /**
     * 下载进度
     */
    void onProgressChanged(int progress, String downloadUrl);

    /**
     * 下载完成
     */
    void onFinished(float completeSize, String downloadUrl);

    /**
     * 下载失败
     */
    void onFailure();
}
