/*
 * Shows a quiz's answer analysis as a ViewPager with one ResQuizResultAnalyzeFM page per question.
 * initView reads quizResultId, quizId and analyzeType from the intent, then initRefresh asks the
 * presenter for the analysis, which returns through showDate. In "error" mode only questions whose
 * id matches an answer passed in the "allQuizId" extra are kept, each tagged with that answer's
 * title code; otherwise the whole response is used. initFM builds the pages, saves their count in
 * shared preferences and posts the RxBus quiz_result_next event as pages settle, when idle on the
 * last page and whenever the activity pauses.
 */
package jalderex.resquiz;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;

import jalderex.adapter.QuizMainAdapter;
import jalderex.module.QuizAnalyzeData;
import jalderex.module.QuizResultData;
import jalderex.presenter.QuizPresenter;

import com.blankj.utilcode.util.SPUtils;
import com.mimerio.basiclib.view.BaseActivity;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.bus.RxBus;
import com.mimerio.basiclib.weigst.bus.RxEvent;
import com.mimerio.basiclib.weigst.view.MultipleStatusView;
import com.mimerio.basicres.utils.commconstants.Constants_Rxbus;
import com.mimerio.wzk.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class ResQuizAnalyzeAct extends BaseActivity implements ICommIView, View.OnClickListener {

    private Toolbar toolbar;
    /**
     * This is static, so it points at the most recently created instance; it is assigned in
     * initBar and cleared in onDestroy.
     */
    public static AppCompatActivity mAct;
    private QuizPresenter presenter;
    /**
     * isCallRefresh blocks a second analysis request until initRefresh clears it.
     */
    private boolean isRefresh = true, isStartLoad = false, isCallRefresh = false, isVisible = false;
    String quizResultId, quizId, analyzeType;
    public ViewPager viewPager;
    /**
     * In error mode this is replaced by the "allQuizId" extra and used to pick and number the
     * questions to show.
     */
    List<QuizResultData.DataBean.AnswerBean> listAnswer = new ArrayList<>();

    @Override
    protected int getLayoutResId() {
        return R.layout.quiz_analyze;
    }

    @Override
    protected void presenterInit() {
        // The activity is passed as the view, so analysis results come back through showDate.
        presenter = new QuizPresenter(this, this);
        presenter.init();
    }

    /**
     * 处理数据集合
     */
    public List<QuizAnalyzeData.DataBean> model = new ArrayList<>();

    /**
     * Returns whatever list the field holds now; in non-error mode showDate replaces the field
     * with the response list itself.
     */
    public List<QuizAnalyzeData.DataBean> getModel() {
        return model;
    }

    private void initBar() {
        // Assigned before anything else because setSupportActionBar below and initView read
        // through mAct.
        mAct = this;
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // This local is read here because the field of the same name is only set later in
        // initView.
        String analyzeType = getIntent().getStringExtra("analyzeType");
        if ("error".equals(analyzeType)) {
            // May be null if the extra is missing; showDate then builds no pages in error mode.
            listAnswer = (List<QuizResultData.DataBean.AnswerBean>) getIntent().getSerializableExtra("allQuizId");
            toolbar.setTitle(getString(R.string.quiz_result_error));//设置主标题
        } else {
            toolbar.setTitle(getString(R.string.quiz_result_analysis));//设置主标题
        }
        mAct.setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ResQuizAnalyzeAct.this.finish();
            }
        });
    }

    @Override
    public void initView() {
        // initBar runs first because it assigns mAct, which the intent reads below go through.
        initBar();
        multipleStatusView = (MultipleStatusView) findViewById(R.id.multipleStatusView);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        presenter.setMultipleStatusView(multipleStatusView);
        viewPager = (ViewPager) findViewById(R.id.mainui_vp_main);
        quizResultId = mAct.getIntent().getStringExtra("quizResultId");
        quizId = mAct.getIntent().getStringExtra("quizId");
        analyzeType = mAct.getIntent().getStringExtra("analyzeType");
        // Runs last because it needs the status view and the three ids read above.
        initRefresh();
    }

    /**
     * Number of pages, used by the page listener to recognise the last page.
     */
    int count;

    private void initFM() {
        final ArrayList<Fragment> list = new ArrayList<>();
        // In error mode each page also gets its question's title code; otherwise an empty string
        // is passed.
        count = model.size();
        if ("error".equals(analyzeType)) {
            for (int i = 0; i < count; i++) {
                list.add(ResQuizResultAnalyzeFM.newInstance(i, model.get(i).getIndex()));
            }
        } else {
            for (int i = 0; i < count; i++) {
                list.add(ResQuizResultAnalyzeFM.newInstance(i, ""));
            }
        }
        SPUtils.getInstance().put("quiz_count", count);
        final QuizMainAdapter adapter = new QuizMainAdapter(getSupportFragmentManager(), list);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Records the position reported while scrolling, which is the page at the left
                // edge.
                prefix = position;
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Because && binds tighter than ||, the event is posted on every settle, or on
                // idle while on the last page; with count 5, idling on item 4 posts it.
                if (state == ViewPager.SCROLL_STATE_SETTLING || viewPager.getCurrentItem() == count - 1 && state == ViewPager.SCROLL_STATE_IDLE) {
                    RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.quiz_result_next));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_download:
                break;
            default:
                break;
        }
    }

    public void initRefresh() {
        // Clearing the guard first means initRefresh always sends a new request.
        isCallRefresh = false;
        multipleStatusView.showLoading();
        onRefresh();
    }

    public void onRefresh() {
        // Nothing in this class clears the flag after a result, so only initRefresh can start
        // another request.
        if (!isCallRefresh) {
            //获取数据
            isRefresh = true;
            isCallRefresh = true;
            multipleStatusView.showLoading();
            presenter.quizAnalyze(quizResultId, quizId, analyzeType);
        } else {
            Log.i("wzk", "QuizResultFM onRefresh isCallRefresh = " + isCallRefresh);
        }
    }

    /**
     * Holds the raw response in error mode before it is filtered into model.
     */
    public List<QuizAnalyzeData.DataBean> erroemodel = new ArrayList<>();
    int prefix = 0;

    @Override
    public void showDate(Object data, String... typeNum) {
        if (isRefresh) {
            if ("error".equals(analyzeType)) {
                erroemodel = (List<QuizAnalyzeData.DataBean>) data;
                // For each response question every answer is scanned; a matching id gets the
                // answer's title code as its index and is appended to model. With response ids a,
                // b, c and answers c (code 3) and a (code 1), model becomes a then c.
                if (listAnswer != null && erroemodel != null) {
                    for (int i = 0; i < erroemodel.size(); i++) {
                        for (int j = 0; j < listAnswer.size(); j++) {
                            QuizAnalyzeData.DataBean errmodel = erroemodel.get(i);
                            if (erroemodel.get(i).getId().equals(listAnswer.get(j).getId())) {
                                errmodel.setIndex(listAnswer.get(j).getTitlCode());
                                model.add(errmodel);
                            }
                        }
                    }
                    initFM();
                }
            } else {
                // In non-error mode the response list becomes model directly.
                model = (List<QuizAnalyzeData.DataBean>) data;
                initFM();
            }
        }
    }

    String quizType_task_summary = "quizType.task.summary",
            quizType_task = "quizType.task",
            quizType_quiz = "quizType.quiz",
            quizType_quiz_class = "quizType.quiz.class",
            quizType_quiz_unit = "quizType.quiz.unit",
            quizType_exam = "quizType.exam",
            quizType_exam_final = "quizType.exam.final",
            quizType_exam_middle = "quizType.exam.middle";

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (isVisible) {
        }
    }

    @Override
    public void onDestroy() {
        // The static is cleared only if it still points here, so a newer instance's reference is
        // kept.
        if (mAct == this) {
            mAct = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing posts the same quiz_result_next event that page changes post.
        RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.quiz_result_next));
    }
}
