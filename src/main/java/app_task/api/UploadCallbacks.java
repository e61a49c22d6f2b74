/*
 * Callback contract for reporting upload progress, failure and completion.
 */
package app_task.api;

public interface UploadCallbacks {
    void onProgressUpdate(int percentage);
    void onError();
    void onFinish();
}
