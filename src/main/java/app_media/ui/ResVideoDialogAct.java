/*
 * Shows a question embedded in a video and sends the typed answer through
 * ResMediaPresenter.saveResAwers, together with the course id and the question id. It then sets
 * RESULT_OK and closes, so the caller can continue playback. The question and course id come from
 * the quizdata and courseId extras.
 */
package app_media.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app_media.module.ResVideoContentData;
import app_media.presenter.ResMediaPresenter;

import com.mimerio.basiclib.view.BaseActivity;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.wzk.R;

/**
 * 视频中插入的试题: 显示题目, 提交答案后返回继续播放
 * extras: quizdata 试题, courseId 课程id
 */
public class ResVideoDialogAct extends BaseActivity implements ICommIView {
    private ResMediaPresenter presenter;

    @Override
    protected int getLayoutResId() {
        return R.layout.res_video_dialog;
    }

    @Override
    protected void presenterInit() {
        presenter = new ResMediaPresenter(this, this);
        presenter.init();
    }

    @Override
    public void initView() {
        // The caller must supply quizdata. quiz is used without a null check, both for the title
        // and when submitting.
        final ResVideoContentData.DataBean quiz = (ResVideoContentData.DataBean) getIntent().getSerializableExtra("quizdata");
        final String courseId = getIntent().getStringExtra("courseId");
        final EditText answer = findViewById(R.id.res_video_answer);
        ((TextView) findViewById(R.id.res_video_question)).setText(quiz.getTitle());
        findViewById(R.id.res_video_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The answer is trimmed, so input made only of spaces counts as empty and is
                // refused with a toast.
                String text = answer.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    Toast.makeText(ResVideoDialogAct.this, "请输入答案", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The activity finishes right after starting the request and does not wait for the
                // server's reply. RESULT_OK therefore only means that a non-empty answer was
                // submitted.
                presenter.saveResAwers(courseId, quiz.getId(), text);
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    public void showDate(Object object, String... type) {
    }
}
