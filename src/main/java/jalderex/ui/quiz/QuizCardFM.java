/*
 * Answer sheet. It shows one numbered cell per question in a six-column grid, green when that
 * question has any answer, and submits the paper. Questions come from QuizInfoFM.map and local
 * answers come from the live QuizMainAct, both through overridable hooks. With no QuizMainAct,
 * only answers saved on the server count. Tapping a cell posts quiz_checked with its position on
 * RxBus and closes the sheet. Submitting asks for confirmation, shows loading and calls
 * QuizPresenter.submitAnswer; a quiz_QuizCardFM event repaints the grid, and showDate clears the
 * loading state.
 */
package jalderex.ui.quiz;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import jalderex.module.MediaData;
import jalderex.module.QuizsData;
import jalderex.presenter.QuizPresenter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.SPUtils;
import com.mimerio.basiclib.adapter.BaseRecyclerAdapter;
import com.mimerio.basiclib.adapter.SmartViewHolder;
import com.mimerio.basiclib.presenter.BasePresenter;
import com.mimerio.basiclib.view.BaseFragment;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.bus.RxBus;
import com.mimerio.basiclib.weigst.bus.RxEvent;
import com.mimerio.basiclib.weigst.view.MultipleStatusView;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.utils.commconstants.Constants_Rxbus;
import com.mimerio.basicres.weigst.dialog.QuitCourseDialog;
import com.mimerio.wzk.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 答题卡: 每题一格, 已答的标绿; 点格子回到该题(quiz_checked), 交卷调 submitAnswer.
 * 参数 key2 = "quizId,quizResultId,paperId,quizListId,startTime", key3 = result_status.
 */
@Route(path = "/jalderex/QuizCardFM")
public class QuizCardFM extends BaseFragment implements ICommIView {
    /**
     * Static, so every instance shares it. onDestroy clears it only while it still points at this
     * fragment's activity, so destroying an older sheet leaves a newer sheet's host in place.
     */
    public static AppCompatActivity mAct;
    protected BasePresenter<ICommIView> presenter;
    /**
     * Filled from key2 in initView: field 0 is quizId, 1 is quizResultId, 3 is quizListId and 4 is
     * startTime. Field 2 is not read.
     */
    protected String quizId, quizResultId, quizListId, startTime, resultStatus;
    /**
     * initView replaces this list rather than filling it, and the replacement may be the immutable
     * empty list from lastList.
     */
    private List<QuizsData.DataBean> questions = new ArrayList<>();
    private BaseRecyclerAdapter<QuizsData.DataBean> adapter;
    private TextView tvCount;

    @Override
    protected void initPresenter() {
        presenter = new QuizPresenter(getActivity(), this);
        presenter.init();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.quiz_card;
    }

    @Override
    protected void startLoad() {
    }

    //宿主页记为答题卡页, 交卷后由presenter关闭
    protected void setHost(AppCompatActivity act) {
        mAct = act;
    }

    /**
     * The four protected hooks below supply the questions and the answer maps. By default they
     * read QuizInfoFM.map and the static QuizMainAct.mAct.
     */
    protected List<QuizsData.DataBean> questions() {
        return lastList(QuizInfoFM.map);
    }

    protected Map<String, String> answers() {
        // Returns null when no QuizMainAct exists; isAnswered then falls back to each question's
        // server-side selected value.
        return QuizMainAct.mAct == null ? null : ((QuizMainAct) QuizMainAct.mAct).localDateMap;
    }

    protected Map<String, String> fillIns() {
        return QuizMainAct.mAct == null ? null : ((QuizMainAct) QuizMainAct.mAct).localfillInDateMap;
    }

    /**
     * Image keys are the question id followed by a slot number, for example "7" and slot 2 give
     * "72".
     */
    protected Map<String, MediaData> images() {
        return QuizMainAct.mAct == null ? null : ((QuizMainAct) QuizMainAct.mAct).imageMap;
    }

    protected void submit() {
        ((QuizPresenter) presenter).submitAnswer(quizResultId, quizListId, quizId, SPUtils.getInstance().getString("quesNum"),
                SPUtils.getInstance().getString("paperType"), startTime, false, resultStatus);
    }

    //题目列表存于静态 map 的各个值中(同一个列表)
    protected static List<QuizsData.DataBean> lastList(Map<String, Object> map) {
        // With an empty map, this empty immutable list is returned.
        List<QuizsData.DataBean> list = Collections.emptyList();
        for (Object value : map.values()) {
            // Each pass overwrites the result, so the last value visited wins. A value that is not
            // a List throws ClassCastException here.
            list = (List<QuizsData.DataBean>) value;
        }
        return list;
    }

    @Override
    public void initView() {
        AppCompatActivity act = (AppCompatActivity) getActivity();
        setHost(act);
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setTitle("答题卡");
        act.setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Four commas are appended and split uses limit -1, so args always has at least five
        // entries. For example "q,r,p,l,null" becomes nine entries and startTime ends up "". A
        // null key2 becomes the text "null,,,,", which gives quizId "null" and empty other fields.
        String[] args = (act.getIntent().getStringExtra(Constants.key2) + ",,,,").split(",", -1);
        quizId = args[0];
        quizResultId = args[1];
        quizListId = args[3];
        startTime = "null".equals(args[4]) ? "" : args[4];
        resultStatus = act.getIntent().getStringExtra(Constants.key3);
        questions = questions();

        multipleStatusView = (MultipleStatusView) view.findViewById(R.id.multipleStatusView);
        presenter.setMultipleStatusView(multipleStatusView);
        tvCount = (TextView) view.findViewById(R.id.tv_quizcard_count);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        // Six cells per row; with 20 questions that is four rows, the last one holding two cells.
        recyclerView.setLayoutManager(new GridLayoutManager(act, 6));
        adapter = new BaseRecyclerAdapter<QuizsData.DataBean>(questions, R.layout.quiz_main_card_itemcontent) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, QuizsData.DataBean item, int position) {
                TextView number = holder.getView(R.id.tv_quzi_number);
                // The shown number is the position plus one, while clicks post the zero-based
                // position.
                number.setText(String.valueOf(position + 1));
                boolean done = isAnswered(item);
                number.setBackgroundResource(done ? R.drawable.quiz_bg_green : R.drawable.quiz_option);
                // ARGB colours: white text on the green background, dark grey on the default
                // option background.
                number.setTextColor(done ? 0xffffffff : 0xff333333);
            }
        };
        adapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Posts the zero-based position under quiz_checked, then closes the sheet.
                RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.quiz_checked, position));
                finish();
            }
        });
        recyclerView.setAdapter(adapter);
        showCount();

        view.findViewById(R.id.btn_quizcard_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onMoreClick(v)) {
                    return;
                }
                // For example, 20 questions with 17 answered gives left = 3 and the prompt
                // "还有3题未作答，确定交卷?"; with none left, only "确定交卷?" is shown.
                int left = questions.size() - answeredCount();
                new QuitCourseDialog(getActivity()).putInfo(left > 0 ? "还有" + left + "题未作答，确定交卷?" : "确定交卷?")
                        .show().callBack(new QuitCourseDialog.CallBack() {
                    @Override
                    public void callOnclick() {
                        // Loading stays up until showDate restores the content.
                        multipleStatusView.showLoading();
                        submit();
                    }
                });
            }
        });

        //答案保存成功后刷新
        presenter.initRxBus(new BasePresenter.CallBack() {
            @Override
            public void rxBusListener(RxEvent event) {
                if (TextUtils.equals(event.getName(), Constants_Rxbus.quiz_QuizCardFM)) {
                    adapter.notifyDataSetChanged();
                    showCount();
                }
            }
        });
    }

    private void showCount() {
        tvCount.setText("已答 " + answeredCount() + "/" + questions.size() + " 题");
    }

    /**
     * Re-reads the maps through isAnswered for every question, so the count always matches the
     * current map contents.
     */
    private int answeredCount() {
        int n = 0;
        for (QuizsData.DataBean q : questions) {
            n += isAnswered(q) ? 1 : 0;
        }
        return n;
    }

    //本次作答(答题页记录)优先, 否则看服务器已保存的答案
    private boolean isAnswered(QuizsData.DataBean q) {
        Map<String, String> answers = answers();
        // A local entry wins even when it is empty. An answer cleared locally therefore ignores
        // the server's selection, and the question counts only if a blank or an image is filled.
        String answer = answers != null && answers.containsKey(q.getId()) ? answers.get(q.getId()) : q.getSelected();
        if (!TextUtils.isEmpty(answer)) {
            return true;
        }
        Map<String, String> fillIns = fillIns();
        if (fillIns != null && q.getAnswers() != null) {
            for (QuizsData.DataBean.AnswersBean blank : q.getAnswers()) {
                // Fill-in keys are the question id followed by the blank's answer code, for
                // example id "7" with code "A" looks up "7A".
                if (!TextUtils.isEmpty(fillIns.get(q.getId() + blank.getAnsw_code()))) {
                    return true;
                }
            }
        }
        Map<String, MediaData> images = images();
        if (images != null) {
            // Checks image slots 1 to 10 only; any non-null MediaData marks the question answered.
            for (int i = 1; i <= 10; i++) {
                if (images.get(q.getId() + i) != null) {
                    return true;
                }
            }
        }
        return false;
    }

    //交卷失败("00001")等: 恢复内容
    @Override
    public void showDate(Object object, String... type) {
        // Both arguments are ignored; any result just swaps the loading view back to the content.
        if (multipleStatusView != null) {
            multipleStatusView.showContent();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAct == getActivity()) {
            mAct = null;
        }
    }
}
