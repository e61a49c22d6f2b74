/*
 * Binds a quiz result list to a RecyclerView as three row kinds. The first row is a header showing
 * score, name and submission time. Rows whose id matches QuizResultFM.TITLE_ID become section
 * titles naming a question type, and every other row becomes a numbered cell colored by its score.
 * getItemViewType picks the kind by position and id, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder dispatches to one binder per holder class. In a GridLayoutManager,
 * header and title rows span 8 columns while each cell spans 1, and the header binder reads the
 * quiz type stored under "endquizType" through SPUtils.
 */
package jalderex.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import jalderex.module.QuizResultData;
import jalderex.ui.quiz.QuizResultFM;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.mimerio.wzk.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ResultMultiStyleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Question type keys compared with getType() of a title row to choose its label; a type
     * matching none of them gets the fallback label.
     */
    String questionType_singleChoice = "questionType.singleChoice";
    String questionType_moreChoice = "questionType.moreChoice";
    String questionType_shortAnswer = "questionType.shortAnswer";
    String questionType_yesOrNo = "questionType.yesOrNo";
    String questionType_discuss = "questionType.discuss";
    String questionType_fillIn = "questionType.fillIn";
    String questionType_calculation = "questionType.calculation";

    /**
     * Replaced by the list passed to either constructor, which is held by reference, so after
     * changing that list the caller has to notify the adapter.
     */
    List<QuizResultData.DataBean.AnswerBean> mDatas = new ArrayList<QuizResultData.DataBean.AnswerBean>();
    private Context mContext;
    private LayoutInflater inflater;
    private final CallBack callBack;
    int blue=0xff00479D;
    int white=0xffffffff;

    /**
     * Quiz type keys compared with the value stored under "endquizType" to pick the header's name
     * label; the two task keys are never compared, so task types keep the default label.
     */
    String quizType_quiz="quizType.quiz";
    String quizType_quiz_class="quizType.quiz.class";
    String quizType_exam="quizType.exam";
    String quizType_exam_final="quizType.exam.final";
    String quizType_quiz_unit="quizType.quiz.unit";
    String quizType_quiz_middle="quizType.quiz.middle";
    String quizType_task_summary="quizType.task.summary";
    String quizType_task="quizType.task";

    /**
     * Values compared with getIs_correct() of a content row.
     */
    String correct_yes="yesOrNo.yes";//yesOrNo.yes
    String correct_no="yesOrNo.no";//yesOrNo.no

    HashMap<String,Integer> quizItemMap=new HashMap<>();
    int count=0;

    /**
     * Builds an adapter with no callback, leaving the callback field null.
     */
    public ResultMultiStyleAdapter(Context context, List<QuizResultData.DataBean.AnswerBean> datas) {
        mContext = context;
        mDatas = datas;
        callBack = null;
        inflater = LayoutInflater.from(mContext);
    }

    public ResultMultiStyleAdapter(Context context, List<QuizResultData.DataBean.AnswerBean> datas, CallBack callBack) {
        mContext = context;
        mDatas = datas;
        this.callBack = callBack;
        inflater = LayoutInflater.from(mContext);
    }

    public interface CallBack {
        void quizItemOnclick(int position);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The holder class was fixed by onCreateViewHolder from the view type, so each holder
        // reaches the binder for its own layout.
        if (holder instanceof HeadViewHolder) {
            onBindViewHolderWithHead((HeadViewHolder) holder, position);
        } else if (holder instanceof TitleViewHolder) {
            onBindViewHolderWithTitle((TitleViewHolder) holder, position);
        } else if (holder instanceof ContentViewHolder) {
            onBindViewHolderWithContent((ContentViewHolder) holder, position);
        }
    }

    /**
     * The header row reuses AnswerBean fields: getId() holds the score, getType() the quiz name
     * and getIs_correct() the submission time, so the first item of the list must be filled that
     * way.
     */
    private void onBindViewHolderWithHead(HeadViewHolder holder, final int position) {
        QuizResultData.DataBean.AnswerBean item = mDatas.get(position);
        if (item != null) {
            holder.tv_quziqesult_score.setText(item.getId());
            holder.tv_quziqesult_score_ch.setText("分");
            // quizType must be non-null, since equals is called on it; a stored type matching no
            // key keeps the default label.
            String quizType= SPUtils.getInstance().getString("endquizType");
            LogUtils.i("时间：：quizType"+quizType);
            String titlename="作业名称:";
            if(quizType.equals(quizType_exam)||quizType.equals(quizType_exam_final)||quizType.equals(quizType_quiz_middle)){
                titlename="考试名称:";
            }else if(quizType.equals(quizType_quiz)||quizType.equals(quizType_quiz_class)||quizType.equals(quizType_quiz_unit)){
                titlename="测验名称:";
            }

            holder.tv_quziqesult_title.setText(titlename+""+item.getType());
            // With no time, the label is shown alone rather than followed by "null".
            String time=item.getIs_correct()==null?"提交时间:":"提交时间:"+item.getIs_correct();
            holder.tv_quziqesult_time.setText(time);
            LogUtils.i("onBindViewHolderWithHead getId = " + item.getId() + ",,,position = " + item.getType()+",getIs_correct = " + item.getIs_correct());

        }
    }

    /**
     * Title rows get their label from getType(); for example "questionType.fillIn" takes the
     * fill-in label, while null or an unknown type gets the fallback, since every check calls
     * equals on the constant.
     */
    private void onBindViewHolderWithTitle(TitleViewHolder holder, final int position) {
        QuizResultData.DataBean.AnswerBean item = mDatas.get(position);
        if (item != null) {
            LogUtils.i("onBindViewHolderWithTitle item = " + item.toString() + ",,,position = " + position);
            if (item != null) {
                String type=item.getType();
                LogUtils.i("onBindViewHolderWithTitle type = " + type+",getId = "+item.getId());
                if(questionType_moreChoice.equals(type)){
                    holder.title.setText("多选题");
                }else if(questionType_shortAnswer.equals(type)){
                    holder.title.setText("简答题");
                }else if(questionType_yesOrNo.equals(type)){
                    holder.title.setText("真假题");
                }else if(questionType_discuss.equals(type)){
                    holder.title.setText("论述题");
                }else if(questionType_fillIn.equals(type)){
                    holder.title.setText("填空题");
                }else if(questionType_calculation.equals(type)){
                    holder.title.setText("计算题");
                }else if(questionType_singleChoice.equals(type)){
                    holder.title.setText("单选题");
                }else{
                    holder.title.setText("其他");
                }
            }
        }
    }


    /**
     * Colors a question-number cell by comparing score strings: "0.00" or empty gives red, a score
     * equal to getTotalScore() gives green, and any other score gives orange.
     */
    private void onBindViewHolderWithContent(ContentViewHolder holder, final int position) {
        QuizResultData.DataBean.AnswerBean item = mDatas.get(position);
        if (item != null) {
            LogUtils.i("onBindViewHolderWithContent item = " + item.toString() + ",,,position = " + position);
            count++;
            holder.content.setText(item.getTitlCode() + "");
            final String correct = item.getIs_correct();
            String score=item.getScore();
            String totlescore=item.getTotalScore();

            LogUtils.i("??????????::多少分"+score);

            // The empty check comes first, so score is non-null when equals runs in the else
            // branch.
            if ("0.00".equals(score)||TextUtils.isEmpty(score)){
                holder.content.setTextColor(white);
                holder.content.setBackgroundResource(R.drawable.quiz_bg_red);
            }else{
                // Plain string comparison: "5.00" against "5.00" gives green, but "5" against
                // "5.00", or "3.00" against "5.00", gives orange.
                if(score.equals(totlescore)){
                    holder.content.setTextColor(white);
                    holder.content.setBackgroundResource(R.drawable.quiz_bg_green);
                }else{
                    holder.content.setTextColor(white);
                    holder.content.setBackgroundResource(R.drawable.quiz_bg_orange);
                }
            }

            if (correct_yes.equals(correct)) {
            } else if (correct_no.equals(correct)) {
            } else {
            }

        }
    }


    /**
     * viewType comes from getItemViewType; any value other than the head and title codes falls
     * through to the content layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder;
        if (viewType == questionType_head) {
            View view = inflater.inflate(R.layout.quiz_quiz_result_itemhead, parent, false);
            holder = new HeadViewHolder(view);
        } else if (viewType == questionType_title) {
            View view = inflater.inflate(R.layout.quiz_main_card_itemtitle, parent, false);
            holder = new TitleViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.quiz_main_card_itemcontent, parent, false);
            holder = new ContentViewHolder(view);
        }
        return holder;
    }

    /**
     * View type codes returned by getItemViewType; getSpanSize switches on the literal values 2001
     * and 2002, so those must change together with these fields.
     */
    int questionType_title=2001;
    int questionType_head=2002;
    int questionType_content=2008;

    /**
     * Position 0 is always the header whatever its id, and later rows are titles when their id
     * equals QuizResultFM.TITLE_ID. Every item must be non-null and every item past the first
     * needs a non-null id, since getId() and equals are called on it.
     */
    @Override
    public int getItemViewType(int position) {
        QuizResultData.DataBean.AnswerBean item = mDatas.get(position);
        String itemId=item.getId();
        int type = position == 0 ? questionType_head : itemId.equals(QuizResultFM.TITLE_ID) ? questionType_title : questionType_content;
        return type;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Span sizes are set only for a grid; other layout managers keep their own layout.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);

            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    switch (type) {
                        case 2001:
                        case 2002:
                            return 8;
                        default:
                            return 1;
                    }
                }
            });
        }
    }

    /**
     * Holds the label view of a title row inflated from quiz_main_card_itemtitle.
     */
    class TitleViewHolder extends RecyclerView.ViewHolder {

        TextView title;

        public TitleViewHolder(View view) {
            super(view);
            title = ((TextView) view.findViewById(R.id.tv_item_title));
        }
    }

    /**
     * Holds the question-number view of a content cell inflated from quiz_main_card_itemcontent.
     */
    class ContentViewHolder extends RecyclerView.ViewHolder {
        TextView content;
        FrameLayout fl_root;

        public ContentViewHolder(View view) {
            super(view);
            content = ((TextView) view.findViewById(R.id.tv_quzi_number));
            fl_root = (FrameLayout) view.findViewById(R.id.fl_root);

        }
    }

    /**
     * Holds the text views of the header row inflated from quiz_quiz_result_itemhead.
     */
    class HeadViewHolder extends RecyclerView.ViewHolder {

        TextView tv_quziqesult_score;
        TextView tv_quziqesult_score_ch;
        TextView tv_quziqesult_title;
        TextView tv_quziqesult_time;
        FrameLayout fl_root;

        public HeadViewHolder(View view) {
            super(view);
            tv_quziqesult_score = ((TextView) view.findViewById(R.id.tv_quziqesult_score));
            tv_quziqesult_title = ((TextView) view.findViewById(R.id.tv_quziqesult_title));
            tv_quziqesult_time = ((TextView) view.findViewById(R.id.tv_quziqesult_time));
            tv_quziqesult_score_ch=(TextView) view.findViewById(R.id.tv_quziqesult_ch_score);
        }
    }
}
