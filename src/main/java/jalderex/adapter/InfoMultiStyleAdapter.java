/*
 * RecyclerView adapter over a CommData list whose value9 names the row kind. getItemViewType gives
 * the head layout only to "head" rows. onBindViewHolder fills the head from several CommData
 * fields and an "item" row from a TestBean in value1. Any other row becomes a history line built
 * from an AnswerBean in value1. Two static helpers turn type codes into labels.
 */
package jalderex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import jalderex.module.CommData;
import jalderex.module.QuizInfoData;

import com.mimerio.wzk.R;

import java.util.List;

/**
 * 测验详情: "head" 行(名称、类型、总分、计时、时间、状态、答题按钮), 每种题型一个 "item" 行, 末尾 "history" 行.
 * 答题按钮与历史行都回调 callUI, 由页面按状态决定去向.
 */
public class InfoMultiStyleAdapter extends RecyclerView.Adapter<InfoMultiStyleAdapter.Holder> {
    /**
     * "item" rows and history rows share the TEXT layout and differ only in how they are bound.
     */
    private static final int HEAD = 0, TEXT = 1;

    public interface CallBack {
        void callUI(String mgs);
    }

    private final Context mContext;
    private final List<CommData> mDatas;
    private final CallBack callBack;

    public InfoMultiStyleAdapter(Context context, List<CommData> datas, CallBack callBack) {
        this.mContext = context;
        this.mDatas = datas;
        this.callBack = callBack;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null value9 counts as a TEXT row.
        return "head".equals(mDatas.get(position).getValue9()) ? HEAD : TEXT;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == HEAD ? R.layout.quiz_info_item_head : R.layout.quiz_info_item;
        return new Holder(LayoutInflater.from(mContext).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        CommData item = mDatas.get(position);
        String kind = item.getValue9();
        if ("head".equals(kind)) {
            bindHead(holder, item);
        } else if ("item".equals(kind)) {
            QuizInfoData.DataBean.TestBean test = (QuizInfoData.DataBean.TestBean) item.getValue1();
            // A singleChoice test with 5 questions worth 10 points reads "单选题  共5题  共10分".
            holder.text.setText(typeName(test.getType()) + "  共" + test.getNum() + "题  共" + test.getScore() + "分");
            // Holders are recycled, so a view that last showed a tappable history row must lose
            // that listener here.
            holder.itemView.setOnClickListener(null);
        } else {
            QuizInfoData.DataBean.AnswerBean answer = (QuizInfoData.DataBean.AnswerBean) item.getValue1();
            // A record counts only when the bean is present and has a non-empty id; otherwise the
            // row shows the empty text and cannot be tapped.
            boolean has = answer != null && !TextUtils.isEmpty(answer.getId());
            holder.text.setText(has ? "答题记录  得分:" + answer.getScore() : "暂无答题记录");
            holder.itemView.setOnClickListener(has ? new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callBack.callUI("history");
                }
            } : null);
        }
    }

    /**
     * Head fields: value7 name, value6 quiz type, value3 total score, value2 previous score,
     * value5 minutes, value10 and value11 start and end, value8 activity status, value12 result
     * status, and value1, a string checked for emptiness.
     */
    private void bindHead(Holder holder, CommData item) {
        holder.name.setText(item.getValue7());
        holder.type.setText("类型:" + quizTypeName(item.getValue6()));
        holder.text.setText("总分:" + item.getValue3() + "    历史得分:" + (item.getValue2() == null ? "无" : item.getValue2()));
        String minutes = item.getValue5();
        // Empty, null or "0" minutes mean no time limit; "30" shows "计时:30分钟".
        holder.limit.setText("计时:" + (TextUtils.isEmpty(minutes) || "0".equals(minutes) ? "不限时间" : minutes + "分钟"));
        holder.time.setText("开始:" + nvl(item.getValue10()) + "\n截止:" + nvl(item.getValue11()));
        // Only the exact "activityStatus.over" counts as ended; any other value, null included,
        // shows 进行中.
        boolean over = "activityStatus.over".equals(item.getValue8());
        holder.status.setText(over ? "已结束" : "进行中");
        boolean backed = "quizResultStatus.backed".equals(item.getValue12());
        // A backed result always allows answering. Otherwise answering needs the quiz still open
        // and a non-empty value1. An ended quiz that is not backed labels the button 查看记录.
        boolean canAnswer = backed || (!over && !TextUtils.isEmpty((String) item.getValue1()));
        holder.go.setText(backed ? "重新答题" : canAnswer ? "开始答题" : "查看记录");
        // The button reports "go" whatever its label says, so the receiver decides from the state.
        holder.go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.callUI("go");
            }
        });
    }

    private static String nvl(String s) {
        return s == null ? "" : s;
    }

    private static String quizTypeName(String type) {
        if (type == null) {
            return "";
        }
        switch (type) {
            case "quizType.task":
                return "作业";
            case "quizType.task.summary":
                return "任务总结";
            case "quizType.quiz":
                return "测验";
            case "quizType.quiz.class":
                return "课堂测";
            case "quizType.quiz.unit":
                return "单元测";
            case "quizType.exam":
                return "考试";
            case "quizType.exam.final":
                return "期末考";
            case "quizType.exam.middle":
                return "期中考";
            default:
                // Unknown quiz types are shown as the raw code rather than left blank.
                return type;
        }
    }

    /**
     * Null and unknown question types both map to 其他.
     */
    public static String typeName(String type) {
        if (type == null) {
            return "其他";
        }
        switch (type) {
            case "questionType.singleChoice":
                return "单选题";
            case "questionType.moreChoice":
                return "多选题";
            case "questionType.yesOrNo":
                return "真假题";
            case "questionType.fillIn":
                return "填空题";
            case "questionType.shortAnswer":
                return "简答题";
            case "questionType.discuss":
                return "论述题";
            case "questionType.calculation":
                return "计算题";
            default:
                return "其他";
        }
    }

    /**
     * One holder serves both layouts; fields whose view id is missing from the inflated layout
     * stay null, so TEXT rows use only text.
     */
    static class Holder extends RecyclerView.ViewHolder {
        TextView name, type, text, limit, time, status;
        Button go;

        Holder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.tv_quizinfo_name);
            type = (TextView) view.findViewById(R.id.tv_quizinfo_type);
            text = (TextView) view.findViewById(R.id.tv_quizinfo_text);
            limit = (TextView) view.findViewById(R.id.tv_quizinfo_limit);
            time = (TextView) view.findViewById(R.id.tv_quizinfo_time);
            status = (TextView) view.findViewById(R.id.tv_quizinfo_status);
            go = (Button) view.findViewById(R.id.btn_quizinfo_go);
        }
    }
}
