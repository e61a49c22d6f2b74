/*
 * Result screen. It reads a QuizResultData and three extras from the host activity's intent and
 * builds an eight-column grid for ResultMultiStyleAdapter. The first row is a header and the rest
 * are the answers, with a title row inserted whenever the question type changes. The header and
 * title rows are AnswerBean objects whose fields are reused for other data. If canAnalyze allows
 * it and there are answers, two buttons open ResQuizAnalyzeAct with either all answers or only
 * those not marked correct.
 */
package jalderex.ui.quiz;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jalderex.adapter.ResultMultiStyleAdapter;
import jalderex.module.QuizResultData;
import jalderex.resquiz.ResQuizAnalyzeAct;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.wzk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 答题结果: 得分、名称、提交时间, 按题型分组的每题得分格; 测验结束后可看答案解析与错题解析.
 * 参数 bundle0 = QuizResultData, bundle1 = quizId, bundle2 = resultId, bundle3 = quiz_status.
 */
@Route(path = "/jalderex/QuizResultFM")
public class QuizResultFM extends Fragment {
    /**
     * Stored in the id field to mark a type-title row among the answer rows.
     */
    public static final String TITLE_ID = "@@@2018";
    private String quizId, resultId, quizStatus;
    /**
     * Filled once in onCreateView; both analysis buttons build their lists from it.
     */
    private final ArrayList<QuizResultData.DataBean.AnswerBean> answers = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.quiz_result, container, false);
        final AppCompatActivity act = (AppCompatActivity) getActivity();
        Intent intent = act.getIntent();
        // If the extra is missing, the model is null, the header row stays blank and the grid
        // shows only that header.
        QuizResultData model = (QuizResultData) intent.getSerializableExtra(Constants.bundle0);
        quizId = intent.getStringExtra(Constants.bundle1);
        resultId = intent.getStringExtra(Constants.bundle2);
        quizStatus = intent.getStringExtra(Constants.bundle3);

        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setTitle("答题结果");
        act.setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                act.finish();
            }
        });

        QuizResultData.DataBean data = model == null ? null : model.getData();
        if (data != null && data.getAnswer() != null) {
            answers.addAll(data.getAnswer());
        }
        List<QuizResultData.DataBean.AnswerBean> rows = new ArrayList<>();
        //首行: id 为得分, type 为名称, is_correct 为提交时间
        QuizResultData.DataBean.AnswerBean head = new QuizResultData.DataBean.AnswerBean();
        if (data != null) {
            head.setId(data.getScore());
            head.setType(data.getQuiz_name());
            head.setIs_correct(data.getEvaluated_time());
        }
        rows.add(head);
        String type = null;
        // Grouping follows consecutive types only. Types A, A, B, A produce titles A, B, A, so the
        // server's order decides the sections.
        for (QuizResultData.DataBean.AnswerBean answer : answers) {
            if (!TextUtils.equals(type, answer.getType())) {
                type = answer.getType();
                QuizResultData.DataBean.AnswerBean title = new QuizResultData.DataBean.AnswerBean();
                title.setId(TITLE_ID);
                title.setType(type);
                rows.add(title);
            }
            rows.add(answer);
        }
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        // Eight cells per row; title and header rows share this grid.
        recyclerView.setLayoutManager(new GridLayoutManager(act, 8));
        recyclerView.setAdapter(new ResultMultiStyleAdapter(act, rows));

        View analyze = view.findViewById(R.id.ll_quizresult_analyze);
        // Hidden when analysis is not allowed or there are no answers, so "all" never opens with
        // an empty list. "error" can still open with an empty list when every answer is correct.
        analyze.setVisibility(canAnalyze() && !answers.isEmpty() ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.btn_quizresult_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toAnalyze("all", answers);
            }
        });
        view.findViewById(R.id.btn_quizresult_error).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<QuizResultData.DataBean.AnswerBean> wrong = new ArrayList<>();
                for (QuizResultData.DataBean.AnswerBean answer : answers) {
                    // Anything other than exactly "yesOrNo.yes", null included, counts as wrong.
                    if (!"yesOrNo.yes".equals(answer.getIs_correct())) {
                        wrong.add(answer);
                    }
                }
                toAnalyze("error", wrong);
            }
        });
        return view;
    }

    //测验已结束才可看解析
    protected boolean canAnalyze() {
        return "activityStatus.over".equals(quizStatus);
    }

    private void toAnalyze(String analyzeType, ArrayList<QuizResultData.DataBean.AnswerBean> list) {
        Intent intent = new Intent(getActivity(), ResQuizAnalyzeAct.class);
        intent.putExtra("quizResultId", resultId);
        intent.putExtra("quizId", quizId);
        intent.putExtra("analyzeType", analyzeType);
        // The list is sent through putExtra's Serializable overload under the key "allQuizId".
        intent.putExtra("allQuizId", list);
        startActivity(intent);
    }
}
