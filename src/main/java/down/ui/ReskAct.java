/*
 * Downloads one resource named in its Intent and shows the progress. initView reads the URL, title
 * and course name, builds the target path and starts UpdateManager's download with a listener. The
 * listener updates the bar, the percent label and the status line.
 */
package down.ui;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mimerio.basiclib.presenter.BasePresenter;
import com.mimerio.basiclib.view.BaseActivity;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.wzk.R;

import java.io.File;

import zendevik.UpdateDownloadListener;
import zendevik.UpdateManager;

/**
 * 资源下载: 下载到应用外部文件目录下的 课程名/资源标题
 */
@Route(path = "/down/ReskAct")
public class ReskAct extends BaseActivity implements ICommIView {

    private ProgressBar down_bar;
    private TextView down_progress;
    private TextView down_status;

    @Override
    protected int getLayoutResId() {
        return R.layout.res_down_layout;
    }

    @Override
    protected void presenterInit() {
        new BasePresenter<>(this, this).init();
    }

    @Override
    public void initView() {
        String uri = getIntent().getStringExtra("uri_ssss");
        String title = getIntent().getStringExtra("uri_title");
        String courseName = getIntent().getStringExtra("uri_coures_name");
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        // The back arrow only finishes the screen; this activity does not cancel the download.
        findViewById(R.id.back_iv).setOnClickListener(v -> finish());
        down_bar = (ProgressBar) findViewById(R.id.down_bar);
        down_progress = (TextView) findViewById(R.id.down_progress);
        down_status = (TextView) findViewById(R.id.down_status);
        down_status.setText("正在下载");

        // For course "Math" and title "ch1.pdf", the file goes to <app external files
        // dir>/Math/ch1.pdf, an app-specific folder that needs no storage permission.
        final String filePath = new File(new File(getExternalFilesDir(null), courseName), title).getPath();
        UpdateManager.getInstance().startDownloads(uri, filePath, new UpdateDownloadListener() {
            @Override
            public void onStarted() {

            }

            @Override
            public void onProgressChanged(int progress, String downloadUrl) {
                // Each callback is wrapped in runOnUiThread, so the views are touched only on the
                // main thread, whichever thread reports.
                runOnUiThread(() -> {
                    down_bar.setProgress(progress);
                    down_progress.setText(progress + "%");
                });
            }

            @Override
            public void onFinished(float completeSize, String downloadUrl) {
                // Once the download completes, the status line shows the full saved path.
                runOnUiThread(() -> down_status.setText("下载完成，已保存到" + filePath));
            }

            @Override
            public void onFailure() {
                runOnUiThread(() -> down_status.setText("下载失败"));
            }
        });
    }

    @Override
    public void showDate(Object object, String... type) {

    }
}
