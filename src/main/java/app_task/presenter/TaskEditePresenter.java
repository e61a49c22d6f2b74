/*
 * Uploads the files chosen for a task answer (images, documents, audio, video) one request per
 * file, gathers each result into a shared list and hands the finished batch to the view; it also
 * submits the task report form and loads task details or an existing answer. Each upload goes
 * through postFile, whose response or failure adds one entry to list, and MediaData closes the
 * batch once the list is full. A progress dialog is driven through the Handler: message 1 opens
 * it, 0 sets its text and 3 sets its percentage, using fields written just before each message is
 * sent. Results reach the view through showDate with string codes such as "0", "3", "6", "8" and
 * "404".
 */
package app_task.presenter;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.Toast;

import app_task.api.ApiService;
import app_task.api.ProgressRequestBody;
import app_task.api.RetrofitTask;
import app_task.api.UploadCallbacks;
import app_task.module.FilesData;
import app_task.module.TaskDesData;
import app_task.module.TaskDetailsData;
import app_task.ui.TaskAddAct;
import app_task.ui.TaskStuAnswerAct;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.mimerio.basiclib.module.ImageItem;
import com.mimerio.basiclib.presenter.BasePresenter;
import jalderex.api.Retrofit0;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.bus.RxBus;
import com.mimerio.basiclib.weigst.bus.RxEvent;
import com.mimerio.basicres.model.CommReturnModel;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.utils.User;
import com.mimerio.basicres.utils.commconstants.Constants_Course;
import com.mimerio.basicres.utils.commconstants.Constants_Note;
import com.mimerio.basicres.utils.commconstants.Constants_Rxbus;
import com.mimerio.basicres.utils.commconstants.Constants_Task;
import com.mimerio.basicres.utils.compresshelper.CompressHelper;
import com.mimerio.basicres.weigst.dialog.UpdateDialog;
import com.mimerio.basicres.weigst.pic.BitmapUtils;
import com.mimerio.wzk.BaseApp;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class TaskEditePresenter extends BasePresenter<ICommIView> {
    /**
     * Created anew by showUploadProgress for each batch and closed by dialogDissmis; null until
     * the first upload starts.
     */
    private UpdateDialog dialogPopWindow;
    private Context context;
    private String updatePath = "";
    /**
     * Replaced by a fresh map for every upload result before being added to list, so each list
     * entry is a separate map; clearing it only empties the latest one.
     */
    Map<String, String> mapFile = new HashMap<>();
    /**
     * Holds one entry per finished upload, whether it is a server result or a placeholder with fid
     * "--"; MediaData compares its size with the batch size.
     */
    List<Map> list = new ArrayList<>();
    List<Map> list2 = new ArrayList<>();
    List<Map> listAudio = new ArrayList<>();
    /**
     * Counts upload responses for the "n/size" dialog text; capped at the batch size and reset by
     * ImageClean and Fileclean.
     */
    private int imagecount = 0;
    private int audio = 0;
    private int voide = 0;
    /**
     * mCountSize, message and progress pass values to handleMessage; each is written before its
     * message is sent so the handler reads the latest value.
     */
    private int mCountSize;
    private String message;
    private int progress;
    private int imagekey = -1;
    private int audiokey = -1;
    /**
     * Set once the dialog for the current batch is open, so later files in the same batch do not
     * open another one.
     */
    private boolean isProgressShown = false;
    /**
     * Copied from the arguments of postFile so message 1 can label the dialog with the file's
     * kind.
     */
    private boolean MisVideo = false;
    private String Mmediatype = "";

    /**
     * The context is kept for building the UpdateDialog in showUploadProgress.
     */
    public TaskEditePresenter(Context context, ICommIView view) {
        super(context, view);
        this.context=context;
    }

    /**
     * Builds the report form from the current token, project id and user id, then posts it;
     * start_time is read from SPUtils under the key mainTaskId followed by the user id.
     */
    public void postSubmissionTask(String task_id, String report_id, String content, String fids, String title, String mainTaskId) {
        final String token = User.getInstance().getToken();
        final String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
        final String userId= User.getInstance().getUid();
        final String start_time= SPUtils.getInstance().getString(mainTaskId+User.getInstance().getUid());
        LogUtils.i("getGroupTask projectId " + projectId);
        LogUtils.i("getGroupTask taskId " + task_id);
        LogUtils.i("getGroupTask userId " + userId);
        LogUtils.i("getGroupTask report_content " + content);
        LogUtils.i("getGroupTask file_id " + fids);
        LogUtils.i("getGroupTask report_id " + report_id);
        LogUtils.i("getGroupTask start_time " + start_time);
        RequestBody boby;
        // The two forms differ only in report_id, which is sent only when one is given.
        if (TextUtils.isEmpty(report_id)) {
            boby = new FormBody.Builder()
                    .add("projectId", projectId)
                    .add("token", token)
                    .add("taskId", task_id)
                    .add("userId", userId)
                    .add("report_content", content)
                    .add("file_id", fids)
                    .add("start_time",start_time)
                    .build();
        } else {
            boby = new FormBody.Builder()
                    .add("projectId", projectId)
                    .add("token", token)
                    .add("taskId", task_id)
                    .add("userId", userId)
                    .add("report_content", content)
                    .add("file_id", fids)
                    .add("report_id", report_id)
                    .add("start_time",start_time)
                    .build();
        }
        // Nothing is sent and no view callback fires when the user is not logged in.
        if (User.getInstance().isLogin()) {
            LogUtils.i(" TaskAdd2 保存任务 path = " + path_2 + "\n"
                    + "author = " + User.getInstance().getName() + "\n"
                    + "task_id = " + task_id + "\n"
                    + "content = " + content + "\n"
                    + "title = " + title + "\n" +
                    "fids = " + fids + "\n" +
                    "report_id = " + report_id);
            // Subscribes on the io scheduler and observes on the main thread, so the view, Toast
            // and dialog calls below run on the main thread.
            Retrofit0.getRetrofit().create(ApiService.class)
                    .SubmisstTask(boby)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<CommReturnModel>() {
                        @Override
                        public void accept(CommReturnModel model) {
                            // Upload state is cleared and the dialog closed on every response,
                            // before the code is checked.
                            if (multipleStatusView != null) multipleStatusView.showContent();
                            LogUtils.i(">>任务Code?" + model.getCode());
                            Fileclean();
                            dialogDissmis();
                            try {
                                Fileclean();
                                // On "200" the submission is logged with the returned old_id,
                                // task_save is broadcast, the answer and add screens are closed
                                // and a point log is sent.
                                if ("200".equals(model.getCode())) {
                                    Toast.makeText(mContent, "提交成功！", Toast.LENGTH_SHORT).show();
                                    TaskAddSubmissionLogInfo(model.getData().getOld_id());
                                    postRxBus(Constants_Rxbus.task_save);
                                    if (null != TaskStuAnswerAct.mAct) {
                                        TaskStuAnswerAct.mAct.finish();
                                    }
                                    TaskAddAct.mAct.finish();
                                    getZbPointLog(userId, "activities", task_id, "100");
                                } else if ("400".equals(model.getCode())) {
                                    if (TextUtils.isEmpty(model.getData().getStatus())) {
                                        RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.appservice, model.getMsg()));
                                        iView.showDate("", "8");
                                        SPUtils.getInstance().put(Constants_Note.isNoteUpdate, true);
                                    } else if ("over".equals(model.getData().getStatus())) {
                                        iView.showDate("", "8");
                                        RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.appservice, "该任务已经结束或过期，请联系您的老师!"));
                                        LogUtils.i("  400 已经结束的任务");
                                        if (null != TaskAddAct.mAct) TaskAddAct.mAct.finish();
                                    } else {
                                        RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.appservice, model.getMsg()));
                                        iView.showDate("", "8");
                                        SPUtils.getInstance().put(Constants_Note.isNoteUpdate, true);
                                    }
                                } else {
                                    RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.appservice, model.getMsg()));
                                    iView.showDate("", "8");
                                    SPUtils.getInstance().put(Constants_Note.isNoteUpdate, true);
                                }
                            } catch (Exception e) {
                                // Any exception thrown while handling the branches above lands
                                // here; it still shows state "8" and posts the server message, but
                                // sets isTaskTxtUpdate instead of isNoteUpdate.
                                if (model == null) {
                                    LogUtils.i("  NotAddAct NewNotePresenter 保存笔记失败 model==null");
                                } else {
                                    LogUtils.i("  NotAddAct NewNotePresenter 保存笔记失败 " + model.toString());
                                }
                                iView.showDate("", "8");
                                RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.appservice, model.getMsg()));
                                SPUtils.getInstance().put(Constants_Task.isTaskTxtUpdate, true);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            // On a network failure the dialog and upload state are cleared, the
                            // error text goes to error(), and the view gets "8".
                            dialogDissmis();
                            Fileclean();
                            error(throwable.toString());
                            if (multipleStatusView != null)
                                multipleStatusView.showContent();
                            iView.showDate("", "8");
                            SPUtils.getInstance().put(Constants_Task.isTaskTxtUpdate, true);
                        }
                    });
        }
    }

    @Override
    public void permissions(AppCompatActivity activity) {
        // Runtime permissions exist only from API 23; the three permissions are checked in order,
        // and the first missing one triggers a single request for all three with code 0x65, then
        // returns.
        if (Build.VERSION.SDK_INT >= 23) {
            //定义请求码
            int REQUEST_CODE_PERMISSIONS = 0x65;
            //定义危险权限
            String[] permissions = {     //获取的权限
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.RECORD_AUDIO,
            };
            //进行遍历
            for (String str : permissions) {
                //缺少任一权限时一次性请求全部权限
                if (activity.checkSelfPermission(str) != PackageManager.PERMISSION_GRANTED) {
                    activity.requestPermissions(permissions, REQUEST_CODE_PERMISSIONS);
                    return;
                }
                //执行到这里 表示已经权限了
                LogUtils.i("CourseMainNoteAddAct 有权限了");
            }
        } else {
            LogUtils.i("CourseMainNoteAddAct version >= 23 ");
        }
    }

    /**
     * Only paths under /storage/ or /data/ are uploaded, all flagged as media so the dialog shows
     * audio or video text. Because a batch completes only when list reaches size (or 12), size
     * must count only the entries that are actually uploaded.
     */
    public void postFilesAudio(int size, ArrayList<ImageItem> audiolist, String courseId) {
        LogUtils.i("TaskAddAct 是否有本地语音 getFileSize size =" + size);
        for (ImageItem item : audiolist) {
            LogUtils.i("TaskAddAct 是否有本地语音地址 getFileSize size =" + item.path);
            if (item.path.startsWith("/storage/") || item.path.startsWith("/data/")) {
                postFile(true, size, item.path, courseId);
            }
        }
    }

    /**
     * Uploads as a non-media file, so the dialog label depends only on the extension.
     */
    public void postFile(int size, String path, String courseId) {
        postFile(false, size, path, courseId);
    }

    public void postFile(boolean isVideo, int size, String path, String courseId) {
        final String newsPath = path;
        // The extension is the text after the last dot and is compared case-sensitively:
        // "/storage/x/a.JPG" gives "JPG", which matches none of the cases and goes to getMimeType.
        // A path with no dot gives lastIndexOf -1, so the whole path becomes mediatype.
        String mediatype = newsPath.substring(newsPath.lastIndexOf(".") + 1);
        String type;
        if ("jpg".equals(mediatype) || "jpeg".equals(mediatype)) {
            type = "image/jpg";
        } else if ("png".equals(mediatype)) {
            type = "image/png";
        } else if ("gif".equals(mediatype)) {
            type = "image/gif";
        } else if ("mp4".equals(mediatype)) {
            type = "video/mp4";
        } else if ("mp3".equals(mediatype)) {
            type = "audio/mp3";
        } else {
            type = getMimeType(newsPath);
        }
        double sizes = BitmapUtils.getFileOrFilesSize(newsPath, 2);
        LogUtils.i("TaskAddAct 选择图片的大小:" + sizes);
        // getMimeType can return null from extractMetadata; an empty or null type becomes
        // "text/plain".
        if (TextUtils.isEmpty(type)) {
            type = "text/plain";
        }
        LogUtils.i("后缀名称:" + mediatype + "::" + "样式" + type);
        LogUtils.i("<>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>上传文件路径" + newsPath);
        // Resets isProgressShown if the user closed the dialog, so message 1 opens a new one.
        dialogIsShow();
        // These fields must be set before message 1 is sent. Because the dialog opens once per
        // batch, the first file's kind and size decide its label.
        MisVideo = isVideo;
        Mmediatype = mediatype;
        mCountSize = size;
        handler.sendEmptyMessage(1);
        final File file = new File(newsPath);
        RequestBody requestBody = RequestBody.create(MediaType.parse(type), file);
        //带上传进度回调的文件请求体
        ProgressRequestBody fileRequestBody = new ProgressRequestBody(file, type, new UploadCallbacks() {
            @Override
            public void onProgressUpdate(int percentage) {
                progress = percentage;
                LogUtils.i(">>>>上传进入1:" + progress);
                handler.sendEmptyMessage(3);
            }

            @Override
            public void onError() {

            }

            @Override
            public void onFinish() {

            }
        });
        // The file goes in the multipart field "files", with userId and courseId text parts from
        // setParams.
        MultipartBody.Part mBody = MultipartBody.Part.createFormData("files", file.getName(), fileRequestBody);
        RetrofitTask.getUPDate().postFiles(mBody, setParams(User.getInstance().getUid(), courseId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<FilesData>() {
                    @Override
                    public void accept(FilesData model) {
                        LogUtils.i(" CourseMainNoteAddAct 图片上传 成功" + model.getCode());
                        // The counter advances on every response, including non-200 codes, and
                        // stops at size, so with size 3 the text never goes past "3/3".
                        if (imagecount < size) {
                            imagecount++;
                        }
                        message = "正在上传" + imagecount + "/" + size;
                        handler.sendEmptyMessage(0);
                        callJson2(size, model, mediatype, path);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // A failed request still adds a placeholder (fid "--", extension as
                        // filename, local path as url), so the batch count can complete; fileError
                        // then checks for completion.
                        mapFile = new HashMap<>();
                        mapFile.put("fid", "--");
                        mapFile.put("filename", mediatype);
                        mapFile.put("url", path);
                        list.add(mapFile);
                        LogUtils.i(" CourseMainNoteAddAct  " + throwable.toString());
                        fileError(0, size, throwable.toString());
                        SPUtils.getInstance().put(Constants_Note.isNoteUpdate, false);
                    }
                });

    }


    /**
     * 如果成功，则获取fid
     *
     * @param json json
     */
    private void callJson2(int count, FilesData json, String mediatype, String path) {
        // A "200" stores the server's fid, filename and url; any other code stores the same
        // placeholder as a failed request and reports a fixed error text.
        if ("200".equals(json.getCode())) {
            mapFile = new HashMap<>();
            mapFile.put("fid", json.getData().getFid());
            mapFile.put("filename", json.getData().getFilename());
            mapFile.put("url", json.getData().getUrl());
            list.add(mapFile);
            MediaData(count, 0);
        } else {
            mapFile = new HashMap<>();
            mapFile.put("fid", "--");
            mapFile.put("filename", mediatype);
            mapFile.put("url", path);
            list.add(mapFile);
            fileError(0, count, "上传服务器异常");

        }
    }

    /**
     * A batch completes when list holds count entries, or 12 or more whatever count is. With count
     * 3, the third result triggers showDate(list, "0"). ImageClean clears this same list right
     * after, so the view must copy the entries during showDate.
     */
    private void MediaData(int count, int flag) {
        LogUtils.i(" CourseMainNoteAddAct mapFile.size() = " + list.size() + ",,,,size = " + count);
        if (list.size() == count || list.size() >= 12) {
            iView.showDate(list, "0");
            ImageClean();
            dialogDissmis();
        }
    }

    /**
     * Completion is checked first, then the message is chosen by substring. Connection failures,
     * SocketTimeoutException, any text containing "500" and ProtocolException show the timeout
     * toast; anything else, such as the fixed server error text from callJson2, only sends "8".
     */
    private void fileError(int falg, int count, String throwable) {
        LogUtils.i(" CourseMainNoteAddAct NewNotePresenter err" + throwable);
        MediaData(count, 0);
        if (throwable.contains("Failed to connect to") || throwable.contains("SocketTimeoutException") || throwable.contains("500")) {
            if (multipleStatusView != null) multipleStatusView.showContent();
            iView.showDate("", "8");
            Toast.makeText(mContent, "服务器连接超时！", Toast.LENGTH_SHORT).show();
        } else if (throwable.contains("java.net.ProtocolException")) {
            if (multipleStatusView != null)
                multipleStatusView.showContent();
            iView.showDate("", "8");
            Toast.makeText(mContent, "服务器连接超时！", Toast.LENGTH_SHORT).show();
        } else {
            iView.showDate("", "8");
        }
    }

    /**
     * Only /storage/ paths are handled. Each image is compressed through CompressHelper, and the
     * upload is started with the item's own path when the compressed file has a non-empty absolute
     * path.
     */
    public void postFiles(int size, ArrayList<ImageItem> selImageList, String courseId) {
        LogUtils.i("CourseMainNoteAddAct getFileSize size =" + size);
        for (ImageItem item : selImageList) {
            if (item.path.startsWith("/storage/")) {
                File newFile = CompressHelper.getDefault(BaseApp.getContext()).compressToFile(new File(item.path));
                if (!TextUtils.isEmpty(newFile.getAbsolutePath())) {
                    postFile(size, item.path, courseId);
                } else {
                    LogUtils.i("compress path 2 = " + newFile.getPath());
                }
            }
        }
    }

    /**
     * Returns true at the first path that starts with "http"; false for an empty list.
     */
    public boolean isNetPicture(ArrayList<ImageItem> selImageList) {
        boolean isNet = false;
        for (ImageItem item : selImageList) {
            if (item.path.startsWith("http")) {
                isNet = true;
                break;
            }
        }
        return isNet;
    }

    /**
     * Measures the file with getFileOrFilesSize in unit 2. Above 1600 it compresses the file and
     * re-measures it, returning the compressed path; otherwise it returns the original path.
     */
    private String BitmapSize(String path) {
        double sizes = BitmapUtils.getFileOrFilesSize(path, 2);
        LogUtils.i("TaskAddAct 选择图片的大小:" + sizes);
        String newsPath = path;
        if (sizes > 1600) {
            newsPath = BitmapUtils.compressImageUpload(path, sizes);//进行压缩
            sizes = BitmapUtils.getFileOrFilesSize(newsPath, 2);
            LogUtils.i("TaskAddAct压缩后的图片大小:" + sizes);
        }
        return newsPath;
    }

    /**
     * Removing all pending Handler messages stops a queued message 1 or 3 from reopening or
     * updating the dialog after it closes; clearing the flag lets the next batch open a new
     * dialog.
     */
    private void dialogDissmis() {
        if (dialogPopWindow != null) {
            dialogPopWindow.popwindowdiss();
        }
        handler.removeCallbacksAndMessages(null);
        isProgressShown = false;
    }

    /**
     * Opens the dialog once per batch; later calls do nothing until isProgressShown is reset by
     * dialogDissmis or dialogIsShow.
     */
    private void showUploadProgress(boolean isVideo, String mediatype, int size) {
        // Picks the label from the flags: media with "mp3" shows audio, other media shows video,
        // jpg/png/jpeg shows picture, anything else shows document. For the first of four images
        // the text is "上传图片0/4".
        if (!isProgressShown) {
            dialogPopWindow = new UpdateDialog(context);
            dialogPopWindow.showPopupWindow();
            if (isVideo) {
                if ("mp3".equals(mediatype)) {
                    message = "上传音频" + audio + "/" + size;
                    handler.sendEmptyMessage(0);
                } else {
                    message = "上传视频" + voide + "/" + size;
                    handler.sendEmptyMessage(0);
                }
            } else {
                if (mediatype.contains("jpg") || mediatype.contains("png") || mediatype.contains("jpeg")) {
                    message = "上传图片" + imagecount + "/" + size;
                    handler.sendEmptyMessage(0);
                } else {
                    message = "上传文档" + imagecount + "/" + size;
                    handler.sendEmptyMessage(0);
                }
            }
            isProgressShown = true;
        }
    }

    private void dialogIsShow() {
        // When no dialog exists yet the flag is left as it is.
        if (dialogPopWindow != null) {
            if (!dialogPopWindow.isShow()) {
                isProgressShown = false;
            }
        }
    }

    /**
     * Resets every counter and list and deletes the picture directory; both submission outcomes
     * call it.
     */
    private void Fileclean() {
        imagecount = 0;
        audio = 0;
        voide = 0;
        mapFile.clear();
        list.clear();
        list2.clear();
        listAudio.clear();
        BitmapUtils.deleteDir(Constants.path.picture);
    }

    private void postRxBus(String status) {
        RxBus.getIntanceBus().post(new RxEvent(status));
    }

    /**
     * The no-argument Handler uses the looper of the thread that builds the presenter. It handles
     * codes 0 (text), 1 (open) and 3 (percentage) and ignores any other code.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0://更新ui
                    if (dialogPopWindow != null) {
                        dialogPopWindow.TvsetText(message);
                    }
                    break;
                case 1://显示对话框
                    showUploadProgress(MisVideo, Mmediatype, mCountSize);
                    break;
                case 3:
                    if (dialogPopWindow != null) {
                        LogUtils.i(">>>>上传进入2" + progress);
                        dialogPopWindow.TvsetP(progress);
                    }
                    break;
            }
        }
    };

    /**
     * Posts projectId, token, taskId and taskListId; the response goes to DataCombination and a
     * failure's text goes to error().
     */
    public void getTaskDetails(final String taskId, final String taskListId) {
        final String token = User.getInstance().getToken();
        final String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
        LogUtils.i("getGroupTask projectId " + projectId);
        LogUtils.i("getGroupTask taskId " + taskId);
        LogUtils.i("getGroupTask taskListId " + taskListId);
        final RequestBody body = new FormBody.Builder()
                .add("projectId", projectId)
                .add("token", token)
                .add("taskId", taskId)
                .add("taskListId", taskListId)
                .build();

        Retrofit0.getRetrofit()
                .create(ApiService.class)
                .getTaskDetails(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<TaskDetailsData>() {
                    @Override
                    public void accept(TaskDetailsData taskDetailsData) throws Exception {
                        DataCombination(taskDetailsData);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        error(throwable.toString());
                    }
                });
    }

    /**
     * A "200" passes the task data to the view as "6"; any other code passes the server message to
     * error().
     */
    private void DataCombination(TaskDetailsData data) {
        LogUtils.i("getCourseStudents getCode " + data.getCode());
        if (data != null) {
            if ("200".equals(data.getCode())) {
                iView.showDate(data.getData(), "6");
            } else {
                error(data.getMsg());
            }
        }
    }

    /**
     * Loads the user's existing answer for a task and child id; the response goes to HaveDoneTask
     * and a failure's text goes to error().
     */
    public void getHaveDoneTask(final String task_id, final String childId) {
        final String token = User.getInstance().getToken();
        final String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
        final String userId = User.getInstance().getUid();
        LogUtils.i("getGroupTask projectId " + projectId);
        LogUtils.i("getGroupTask taskId " + task_id);
        LogUtils.i("getGroupTask childId " + childId);
        LogUtils.i("getGroupTask userId " + userId);
        final RequestBody body = new FormBody.Builder()
                .add("projectId", projectId)
                .add("token", token)
                .add("taskId", task_id)
                .add("childId", childId)
                .add("userId", userId)
                .build();
        Retrofit0.getRetrofit()
                .create(ApiService.class)
                .getHaveDoneTask(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<TaskDesData>() {
                    @Override
                    public void accept(TaskDesData taskDesData) throws Exception {
                        HaveDoneTask(taskDesData);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        error(throwable.toString());
                    }
                });
    }

    /**
     * The status view returns to content first. "200" sends the data as "3", "404" sends it with
     * code "404", and any other code only shows the server message in a toast.
     */
    private void HaveDoneTask(TaskDesData taskDesData) {
        if (multipleStatusView != null)
            multipleStatusView.showContent();
        if (taskDesData != null) {
            LogUtils.i("HaveDoneTask" + taskDesData.getCode());
            if ("200".equals(taskDesData.getCode())) {
                iView.showDate(taskDesData, "3");
            } else if ("404".equals(taskDesData.getCode())) {
                iView.showDate(taskDesData, taskDesData.getCode());
            } else {
                Toast.makeText(mContent, taskDesData.getMsg(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 文件上传时附带的表单参数
     *
     * @param tag      用户id
     * @param courseId 课程id
     * @return 参数表
     */
    private HashMap<String, RequestBody> setParams(String tag, String courseId) {
        // Each value becomes a text/plain part keyed by the map key, which Retrofit sends next to
        // the file part.
        HashMap<String, RequestBody> map = new HashMap<>();
        map.put("userId", toRequestBody(tag));
        map.put("courseId", toRequestBody(courseId));
        return map;
    }

    private RequestBody toRequestBody(String value) {
        RequestBody requestBody = RequestBody.
                create(MediaType.parse("text/plain"), value);
        return requestBody;
    }


    /**
     * Gathers the stored course ids, project id and the user's old id, with a fixed operation code
     * and empty name and time, and passes them to MonitoringLog.
     */
    public void TaskAddSubmissionLogInfo(String old_id) {
        LogUtils.i(">>>>>>>>>>>>>>>::" + old_id);
        final String bcourseid = SPUtils.getInstance().getString(Constants_Course.b_old_id);
        final String courseid = SPUtils.getInstance().getString(Constants_Course.t_old_id);
        final String objectid = old_id;
        final String operation_code = "17010004";
        final String operation_name = "";
        final String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
        final String time = "";
        final String userId = User.getInstance().getOld_id();
        MonitoringLog(bcourseid, courseid, objectid, operation_code, operation_name, projectId, time, userId);
    }

    /**
     * Resets only imagecount, mapFile, list and the picture directory; the audio and video
     * counters and the other lists are kept, unlike in Fileclean.
     */
    public void ImageClean() {
        imagecount = 0;
        mapFile.clear();
        list.clear();
        BitmapUtils.deleteDir(Constants.path.picture);
    }

    public String getMimeType(String filePath) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        // The default is returned for a null path, and when setDataSource or extraction throws,
        // for example on a file that is not media.
        String mime = "text/plain";
        if (filePath != null) {
            try {
                mmr.setDataSource(filePath);
                mime = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
            } catch (IllegalStateException e) {
                return mime;
            } catch (IllegalArgumentException e) {
                return mime;
            } catch (RuntimeException e) {
                return mime;
            } finally {
                // Runs even after an early return from a catch, so the retriever is always
                // released; a failure here is only logged.
                try {
                    mmr.release();
                } catch (Exception e) {
                    LogUtils.i("getMimeType release " + e.toString());
                }
            }
        }
        return mime;
    }

}
