/*
 * Provides a press-and-hold video capture screen that returns the recorded file's path to whoever
 * started it. Pressing the shoot button starts recording on the MovieRecorderView. Releasing it
 * after a long enough take, or the recorder reporting it has finished, sends a message to the
 * handler. Releasing too early instead discards the file and resets the camera. Every closing path
 * ends in finishActivity, which stops the recorder and reports the path under the "path" extra.
 * The isFinish flag decides whether a result is set; the directory helpers are not used by the
 * recording flow.
 */
package app_media.weigst.video.record;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.LogUtils;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.wzk.R;

import java.io.File;
import java.io.IOException;

@SuppressLint({"ClickableViewAccessibility", "HandlerLeak"})
@Route(path = "/app_media/MovieRecorderAct")
@SuppressWarnings("ALL")
public class MovieRecorderAct extends AppCompatActivity {
    private MovieRecorderView mRecorderView;
    private Button mShootBtn;
    // Cleared in onSaveInstanceState and set again in onResume, so a close that happens after
    // state was saved finishes without setting a result.
    private boolean isFinish = true;
    public final String ROOT_DIR = "ALH";
    private TextView tv;// 标题
    private Button qiehuanshexiangtou;

    // 指定当前初始化的摄象头类型，切换时在 1 和 0 之间交替
    private int initcode = 1;

    /*
     * 录像结束后关闭页面
     */
    private Handler handler = new Handler() {

        // Any message, whatever its what value, closes the screen; both the touch listener and the
        // record-finish callback send 1.
        @Override
        public void handleMessage(Message msg) {
            finishActivity();
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wx_video);
        mRecorderView = (MovieRecorderView) findViewById(R.id.movieRecorderView);
        mShootBtn = (Button) findViewById(R.id.shoot_button);


        qiehuanshexiangtou = (Button) findViewById(R.id.qiehuanshexiangtou);

        qiehuanshexiangtou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The camera type is flipped before re-initialising, so if initCamera throws,
                // initcode still holds the new value and the next tap flips it back.
                if (initcode == 1) {
                    initcode = 0;
                } else {
                    initcode = 1;
                }
                try {
                    mRecorderView.setInitCode(initcode);
                    mRecorderView.initCamera();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        });

        // Returning true consumes every touch event, so the button's own click handling never
        // runs; only DOWN and UP are acted on.
        mShootBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        mRecorderView
                                .record(new MovieRecorderView.OnRecordFinishListener() {
                                    @Override
                                    public void onRecordFinish() {
                                        handler.sendEmptyMessage(1);
                                    }
                                });
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        LogUtils.i("MovieRecorderAct mRecorderView = " + ((mRecorderView == null) ? "=null" : " =object"));
                        // Takes of two or more time units are kept, for example 3 closes the
                        // screen and returns the file; a take of 1 falls through to the discard
                        // branch.
                        if (mRecorderView.getTimeCount() >= 2) {// 不少于2秒则stop并保存
                            handler.sendEmptyMessage(1);
                        } else {// stop并删除
                            if (mRecorderView.getmRecordFile() != null) {
                                mRecorderView.getmRecordFile().delete();
                            } else {
                                LogUtils.i("MovieRecorderAct getmRecordFile = " + mRecorderView.getmRecordFile());
                            }
                            // The file is deleted before stop and initCamera are called, so the
                            // recorder is reset to a fresh preview for another attempt.
                            mRecorderView.stop();
                            mRecorderView.initCamera();
                            Toast.makeText(MovieRecorderAct.this, "视频录制时间太短!", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    // Any failure while recording or stopping closes the screen through the same
                    // handler path rather than leaving the user on a broken preview.
                    handler.sendEmptyMessage(1);
                    LogUtils.i("MovieRecorderAct catch = " + e.toString());
                }
                return true;
            }
        });

        // 标题
        tv = (TextView) findViewById(R.id.title);
        tv.setFocusable(true);
        tv.requestFocus();
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();

        Configuration config = new Configuration();
        config.setToDefaults();
        return res;
    }

    @Override
    public void onResume() {
        super.onResume();
        isFinish = true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        isFinish = false;
        mRecorderView.stop();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 关闭当前页面，返回路径
     */
    private void finishActivity() {
        // When set, the recorder is stopped before its file path is read, and mRecorderView is
        // nulled so a later call takes the empty-path branch.
        if (isFinish) {
            Intent intent = new Intent();
            if (mRecorderView == null) {
                intent.putExtra("path", "");
                setResult(Activity.RESULT_OK, intent);
            } else {
                mRecorderView.stop();
                intent.putExtra("path", mRecorderView.getmRecordFile().getAbsolutePath());
                mRecorderView = null;
                setResult(Activity.RESULT_OK, intent);
            }
        }
        finish();
    }

    // 视屏回调
    public interface OnShootCompletionListener {
        public void OnShootSuccess(String path, int second);

        public void OnShootFailure();
    }

    // Builds the base directory plus dir and a separator and makes sure the directory exists. For
    // example, dir "video" gives the external root, then "ALH/video/". It returns null if the
    // directory cannot be created.
    public String getDir(String dir) {
        StringBuilder value = new StringBuilder();
        if (isSDCardAvailable()) {
            value.append(getExternalStoragePath());
        } else {
            value.append(getCachePath());
        }
        value.append(dir + File.separator);
        String rs = value.toString();
        // 确保目录存在，不存在则创建
        boolean re = createDirs(rs);
        // 创建失败返回null
        if (!re) {
            rs = null;
        }
        return rs;
    }

    /**
     * 判断SD卡是否可用
     *
     * @return boolean
     */

    public boolean isSDCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState());
    }

    /**
     * 判断目录是否存在如果不存在则创建
     *
     * @param dirPath 目录路径
     * @return boolean
     */
    public boolean createDirs(String dirPath) {
        File file = new File(dirPath);
        if (file.exists() && file.isDirectory()) {
            return true;
        } else {
            // When dirPath names an existing plain file, mkdirs fails and false is returned, so
            // getDir then yields null.
            boolean rs = file.mkdirs();
            return rs;

        }
    }

    /**
     * 获取外部存储路径
     *
     * @return String
     */
    public String getExternalStoragePath() {
        String rs;
        // The path depends only on the shared root in Constants and ROOT_DIR, giving root, then
        // "ALH", then a trailing separator.
        rs = Constants.path.root_sd + File.separator + ROOT_DIR + File.separator;
        return rs;
    }


    /**
     * 获取缓存的路径
     *
     * @return String
     */
    public String getCachePath() {
        String rs;
        File catchDir = getCacheDir();
        // A null cache directory gives a null result; appended in getDir, that becomes the literal
        // text "null" in the path.
        if (catchDir == null) {
            rs = null;
        } else {
            rs = catchDir.getAbsolutePath() + "/";
        }
        return rs;
    }
}
