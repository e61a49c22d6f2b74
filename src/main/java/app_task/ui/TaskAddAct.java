/*
 * Lets the user write an answer to a task, attach photos and documents, and submit it, either as a
 * new answer or as an edit of an earlier one. Intent extras supply the ids, the mode and the
 * title. mediaList backs a four-column grid and keeps the add tile last, with picker results and
 * loaded files inserted before it through addMedia. On submit, already uploaded entries give their
 * fids directly and local entries are uploaded through the presenter. When showDate receives tag
 * "0" the returned fids are added and postTask sends the whole answer. In edit mode, tag "3"
 * refills the text and the list from the earlier report.
 */
package app_task.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;

import app_task.adapter.MyRecylerViewAdapter;
import app_task.module.TaskDesData;
import app_task.presenter.TaskEditePresenter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.SPUtils;
import com.mimerio.basiclib.module.ImageItem;
import com.mimerio.basiclib.view.BaseActivity;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.utils.User;
import com.mimerio.basicres.weigst.pic.ImagePicker;
import com.mimerio.basicres.weigst.pic.SelectDialog;
import com.mimerio.wzk.R;
import com.mimerio.wzk.fileselectorlib.FileSelectorSettings;
import com.mimerio.wzk.fileselectorlib.Objects.FileInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import jalderex.module.MediaData;
import matisse.GlideEngine;
import matisse.MimeType;
import matisse.internal.entity.CaptureStrategy;
import matisse.matiss.Matisse;

/**
 * 做任务 / 修改任务: 写答案, 加图片和文档, 上传后提交
 */
@Route(path = "/app_task/TaskAddAct")
public class TaskAddAct extends BaseActivity<TaskEditePresenter> implements ICommIView {
    /**
     * Set to this page in initView and used as the launching context for both pickers inside the
     * dialog callback.
     */
    public static AppCompatActivity mAct;
    /**
     * Request code for the image picker; onActivityResult matches it to read the picked images.
     */
    public static final int REQUEST_CODE_SELECT = 100;
    private TaskEditePresenter presenter;
    private Toolbar toolbar;
    private EditText et_task_content;
    private RecyclerView recyclerView_task_file;
    private Button btn_task_submit;
    /** 分组任务id, 子任务id, "0" 新做 / "1" 修改, 标题 */
    private String mainTaskId, task_id, type, title;
    private String report_id = "";
    /**
     * Starts with only the add tile, and picked and loaded files are always inserted before it.
     */
    private ArrayList<MediaData> mediaList = new ArrayList<>();
    private MyRecylerViewAdapter adapter;
    /** 本次提交的文件id: 已上传的网络文件, 再加上新上传的 */
    private List<String> fids = new ArrayList<>();

    @Override
    protected int getLayoutResId() {
        return R.layout.act_task_add_layout;
    }

    @Override
    protected void presenterInit() {
        presenter = new TaskEditePresenter(this, this);
        presenter.init();
    }

    @Override
    public void initView() {
        mAct = this;
        mainTaskId = getIntent().getStringExtra(Constants.bundle1);
        task_id = getIntent().getStringExtra(Constants.bundle2);
        type = getIntent().getStringExtra(Constants.bundle3);
        title = getIntent().getStringExtra(Constants.bundle4);
        toolbar = findViewById(R.id.toolbar);
        et_task_content = findViewById(R.id.et_task_content);
        recyclerView_task_file = findViewById(R.id.recyclerView_task_file);
        btn_task_submit = findViewById(R.id.btn_task_submit);
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // 开始写的时间, 提交时作为 start_time
        SPUtils.getInstance().put(mainTaskId + User.getInstance().getUid(),
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));

        // The add tile is marked only by mimeType "addicon" and has no type, so submit matches no
        // branch for it and skips it.
        MediaData addIcon = new MediaData();
        addIcon.mimeType = "addicon";
        mediaList.add(addIcon);
        adapter = new MyRecylerViewAdapter(this, mediaList, true);
        adapter.setOnClickCll(new MyRecylerViewAdapter.onClickCll() {
            @Override
            public void IitemOnClick(int position, String flag) {
                // Only a tap reported with flag "addicon" opens the picker; taps on other tiles do
                // nothing here.
                if ("addicon".equals(flag)) {
                    selectFile();
                }
            }

            @Override
            public void IitemOnLongClick(int position, String flag, View view) {
            }

            @Override
            public void imagerViewOnClick(int position, String flag) {
                // Removes the entry locally with no server call, so a removed loaded file simply
                // leaves its fid out of the next submission.
                mediaList.remove(position);
                adapter.notifyDataSetChanged();
            }
        });
        recyclerView_task_file.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView_task_file.setAdapter(adapter);

        btn_task_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // submit runs only when onMoreClick reports no recent click, so a quick second tap
                // does not send the answer twice.
                if (!onMoreClick(btn_task_submit)) {
                    submit();
                }
            }
        });
        // The base presenter asks for camera and storage permissions here, which the photo
        // picker's camera capture relies on.
        presenter.permissions(this);
        // In edit mode ("1") the earlier submission is requested so its text and files can be
        // shown; a new task starts empty.
        if ("1".equals(type)) {
            presenter.getHaveDoneTask(mainTaskId, task_id);
        }
    }

    private void selectFile() {
        List<String> names = new ArrayList<>();
        names.add("照片");
        names.add("文件");
        new SelectDialog(this, R.style.transparentFrameWindowStyle, new SelectDialog.SelectDialogListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is "照片", the first entry in names; any other position opens the
                // document chooser.
                if (position == 0) {
                    // Allows up to 8 images per pick, with camera capture stored through the app's
                    // file provider authority.
                    Matisse.from(mAct)
                            .choose(MimeType.of(MimeType.GIF, MimeType.JPEG, MimeType.PNG))
                            .countable(true)
                            .capture(true)
                            .captureStrategy(new CaptureStrategy(true, "com.mimerio.wzk.provider"))
                            .theme(R.style.Matisse_Dracula)
                            .maxSelectable(8)
                            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                            .thumbnailScale(0.85f)
                            .imageEngine(new GlideEngine())
                            .forResult(REQUEST_CODE_SELECT);
                } else {
                    // One file per pick starting from the system root, so several documents take
                    // several picks.
                    new FileSelectorSettings()
                            .setRootPath(FileSelectorSettings.getSystemRootPath())
                            .setMaxFileSelect(1)
                            .setTitle("请选择文件夹")
                            .setFileTypesToSelect(FileInfo.FileType.File)
                            .show(mAct);
                }
            }
        }, names).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker can return null data; returning here also skips the redraw.
        if (data == null) {
            return;
        }
        if (requestCode == REQUEST_CODE_SELECT && resultCode == RESULT_OK) {
            for (Uri uri : Matisse.obtainResult(data)) {
                MediaData md = new MediaData();
                // 拍照的图片在 provider 里, 去掉 /mq_external_cache 即为路径
                if (uri.toString().contains("com.mimerio.wzk.provider")) {
                    md.path = uri.getPath().replace("/mq_external_cache", "");
                } else {
                    // Gallery URIs are resolved to a real file path by ImagePicker.
                    md.path = ImagePicker.getInstance().getRealFilePath(mAct, uri);
                }
                md.mimeType = "image";
                md.type = "ImageAlbum";
                addMedia(md);
            }
        }
        // Checked separately from the image branch, so each request code reaches only its own
        // handler.
        if (requestCode == FileSelectorSettings.FILE_LIST_REQUEST_CODE && resultCode == FileSelectorSettings.BACK_WITH_SELECTIONS) {
            for (String path : data.getExtras().getStringArrayList(FileSelectorSettings.FILE_PATH_LIST_REQUEST)) {
                MediaData md = new MediaData();
                md.path = path;
                md.mimeType = "material";
                md.type = "material";
                addMedia(md);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /** 加在 "addicon" 之前 */
    private void addMedia(MediaData md) {
        // A missing name is taken from the last path segment, e.g. "/sdcard/Download/report.pdf"
        // gives "report.pdf", and a path with no "/" is used whole; names already set, as for
        // loaded documents, are kept.
        if (TextUtils.isEmpty(md.name) && md.path != null) {
            md.name = md.path.substring(md.path.lastIndexOf("/") + 1);
        }
        // Inserting at size - 1 keeps the add tile last, e.g. [a, add] plus b gives [a, b, add].
        mediaList.add(mediaList.size() - 1, md);
    }

    /** 已上传的文件直接用它的 fid, 本地的图片和文档先上传, 上传完(showDate "0")再提交 */
    private void submit() {
        // Reset on each attempt so ids gathered in an earlier attempt are not sent again.
        fids = new ArrayList<>();
        ArrayList<ImageItem> images = new ArrayList<>();
        List<String> files = new ArrayList<>();
        for (MediaData md : mediaList) {
            if ("NetFile".equals(md.type)) {
                fids.add(md.fid);
            } else if ("ImageAlbum".equals(md.type)) {
                ImageItem item = new ImageItem();
                item.path = md.path;
                images.add(item);
            } else if ("material".equals(md.type)) {
                files.add(md.path);
            }
        }
        // Example: two photos and one document give size 3, and the same total goes with every
        // upload call; with only loaded files or nothing attached, postTask runs at once.
        int size = images.size() + files.size();
        if (size == 0) {
            postTask();
            return;
        }
        String courseId = SPUtils.getInstance().getString(Constants.course_id);
        // All images go in one call, while documents go in one call each.
        presenter.postFiles(size, images, courseId);
        for (String path : files) {
            presenter.postFile(size, path, courseId);
        }
    }

    private void postTask() {
        // Sends the typed text, the fids joined by commas (e.g. "12,15"), the title and both task
        // ids; report_id stays "" unless an earlier report was loaded.
        presenter.postSubmissionTask(task_id, report_id, et_task_content.getText().toString(),
                TextUtils.join(",", fids), title, mainTaskId);
    }

    @Override
    public void showDate(Object o, String... tag) {
        // Only tags "0" and "3" are handled; tag[0] is read with no length check, so every call
        // must pass at least one tag.
        if ("0".equals(tag[0])) {
            // 这个列表 presenter 随后就清空, 先取出 fid
            for (Map map : new ArrayList<>((List<Map>) o)) {
                // Each map must hold a String under "fid", or the cast fails.
                fids.add((String) map.get("fid"));
            }
            postTask();
        } else if ("3".equals(tag[0])) {
            TaskDesData.DataBean data = ((TaskDesData) o).getData();
            // The earlier report's id and text replace the empty defaults, so the next submission
            // carries them.
            report_id = data.getOld_id();
            et_task_content.setText(data.getReport_content());
            // Loaded images keep their fid and type "NetFile", so submit reuses those ids without
            // uploading again.
            for (TaskDesData.TaskFilesBean.ImageBean image : data.getTask_files().getImage()) {
                MediaData md = new MediaData();
                md.path = image.getOriginal_uri();
                md.compress_uri = image.getCompress_uri();
                md.thumb_uri = image.getThumb_uri();
                md.fid = image.getFid();
                md.mimeType = "image";
                md.type = "NetFile";
                addMedia(md);
            }
            // Videos, audios and documents share one bean type and differ only in the mimeType set
            // here.
            addNetFiles(data.getTask_files().getVideo(), "video");
            addNetFiles(data.getTask_files().getAudio(), "audio");
            addNetFiles(data.getTask_files().getMaterial(), "material");
            adapter.notifyDataSetChanged();
        }
        // "8": 提交或上传失败, 留在本页
    }

    /**
     * Unlike local picks, these entries take their display name from the server's file name.
     */
    private void addNetFiles(List<TaskDesData.TaskFilesBean.MaterialBean> list, String mimeType) {
        for (TaskDesData.TaskFilesBean.MaterialBean bean : list) {
            MediaData md = new MediaData();
            md.path = bean.getOriginal();
            md.name = bean.getFilename();
            md.fid = bean.getFid();
            md.mimeType = mimeType;
            md.type = "NetFile";
            addMedia(md);
        }
    }
}
