/*
 * Reads the position and an optional display number from its arguments, then builds every text in
 * onCreateView from the host's model entry. A single loop over the options fills both the option
 * list and the list of correct codes. Null fields become empty text or a fallback label. Nothing
 * is cached in fields, so each new view reads the host model again.
 */
package jalderex.resquiz;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jalderex.adapter.InfoMultiStyleAdapter;
import jalderex.module.QuizAnalyzeData;

import com.mimerio.wzk.R;

import java.util.List;

/**
 * 解析页的一题: 题号、题型、题干、选项, 学生答案、正确答案与解析. 题目取自 ResQuizAnalyzeAct.getModel()
 */
public class ResQuizResultAnalyzeFM extends Fragment {

    /**
     * Values go into the arguments Bundle rather than fields, so they survive the framework
     * recreating the fragment.
     */
    static Fragment newInstance(int position, String index) {
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putString("index", index);
        ResQuizResultAnalyzeFM fragment = new ResQuizResultAnalyzeFM();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.quiz_analyze_item, container, false);
        int position = getArguments().getInt("position");
        String index = getArguments().getString("index");
        // The host must be a ResQuizAnalyzeAct whose model has an entry at this position;
        // otherwise the cast or get throws.
        QuizAnalyzeData.DataBean item = ((ResQuizAnalyzeAct) getActivity()).getModel().get(position);

        // A null or empty index falls back to the 1-based position: position 2 with no index shows
        // "第3题".
        String number = TextUtils.isEmpty(index) ? String.valueOf(position + 1) : index;
        ((TextView) view.findViewById(R.id.tv_analyze_title)).setText("第" + number + "题  " + InfoMultiStyleAdapter.typeName(item.getType()));
        ((TextView) view.findViewById(R.id.tv_analyze_content)).setText(Html.fromHtml(item.getContent() == null ? "" : item.getContent()));
        StringBuilder options = new StringBuilder();
        StringBuilder right = new StringBuilder();
        List<QuizAnalyzeData.DataBean.AnswersBean> answers = item.getAnswers();
        if (answers != null) {
            for (QuizAnalyzeData.DataBean.AnswersBean answer : answers) {
                // Options with empty content are left out of the displayed list, but they are
                // still checked for correctness below.
                if (!TextUtils.isEmpty(answer.getAnsw_content())) {
                    options.append(answer.getAnsw_code()).append(". ").append(answer.getAnsw_content()).append("\n");
                }
                // The comparison is on the exact string, so any other value, including null,
                // leaves the option out of the correct answer.
                if ("yesOrNo.yes".equals(answer.getIs_right())) {
                    // Codes are comma-joined with no leading comma: with A and C marked correct
                    // the result is "A,C". With none marked the line shows an empty answer.
                    right.append(right.length() == 0 ? "" : ",").append(answer.getAnsw_code());
                }
            }
        }
        ((TextView) view.findViewById(R.id.tv_analyze_options)).setText(options.toString().trim());
        // The selected answer is shown exactly as stored; a null or empty value shows the
        // unanswered label instead.
        String selected = item.getSelected();
        ((TextView) view.findViewById(R.id.tv_analyze_selected)).setText("你的答案: " + (TextUtils.isEmpty(selected) ? "未作答" : selected));
        ((TextView) view.findViewById(R.id.tv_analyze_right)).setText("正确答案: " + right);
        ((TextView) view.findViewById(R.id.tv_analyze_note)).setText("解析: " + (item.getAnsw_note() == null ? "" : item.getAnsw_note()));
        return view;
    }
}
