/*
 * RecyclerView adapter for one question, shown as a head row plus one row per option or blank;
 * value1 picks the layout. Choice rows toggle codes in answers. Text rows write typed input into
 * answers or fillIn through TextHolder. Open-answer rows also get a horizontal attachment strip
 * built from images. The three maps are held by reference, so every edit lands in the caller's
 * maps. When rows are bound, a stored entry there takes precedence over the row's own value2.
 */
package jalderex.adapter;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import jalderex.module.CommData;
import jalderex.module.MediaData;
import jalderex.module.QuizsData;
import jalderex.ui.quiz.QuizMainAct;

import com.mimerio.wzk.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 一道题的行: "head" 行(题型、题干、分值), 其后每个选项/空位一行; 简答、论述、计算题为作答框加附件.
 * 作答写入答题页的 localDateMap[题id] (多选另记 题id+"Multiple"), 填空写入 localfillInDateMap[题id+空位code],
 * 附件取自 imageMap[题id+1..10].
 */
public class QuizInMultiStyleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Anything that is not head, fillIn or an open type, such as single, multiple and yes-or-no
     * questions, falls back to CHOICE.
     */
    private static final int HEAD = 0, CHOICE = 1, FILL = 2, OPEN = 3;
    private static final int MAX_FILES = 10;
    /**
     * Matches the first token that ends in an audio extension and holds no whitespace, quote,
     * angle bracket or '='; in src="voice/a.MP3" it captures voice/a.MP3, ignoring case.
     */
    private static final Pattern AUDIO = Pattern.compile("([^\\s\"'<>=]+\\.(mp3|wav|m4a|amr|aac))", Pattern.CASE_INSENSITIVE);

    public interface CallBack {
        void quizItemOnclick(int position);

        void playAudio(String url, boolean isPlay);
    }

    public interface ImgaeAdapter {
        void addImage();
    }

    private final RecyclerView recyclerView;
    private final FragmentActivity mAct;
    private final List<CommData> mDatas;
    private final CallBack callBack;
    private final Map<String, String> answers;
    private final Map<String, String> fillIn;
    private final Map<String, MediaData> images;
    private ImgaeAdapter imgaeAdapter;
    //正在添加附件的题目id
    private String quizId;
    /**
     * One flag for the whole adapter: any head's audio button flips it, and every head label reads
     * it.
     */
    private boolean playing;

    public QuizInMultiStyleAdapter(RecyclerView recyclerView, FragmentActivity mAct, List<CommData> datas, CallBack callBack) {
        // Works only when the activity is a QuizMainAct; any other activity makes the cast throw
        // ClassCastException.
        this(recyclerView, mAct, datas, callBack, ((QuizMainAct) mAct).localDateMap,
                ((QuizMainAct) mAct).localfillInDateMap, ((QuizMainAct) mAct).imageMap);
    }

    protected QuizInMultiStyleAdapter(RecyclerView recyclerView, FragmentActivity mAct, List<CommData> datas, CallBack callBack,
                                      Map<String, String> answers, Map<String, String> fillIn, Map<String, MediaData> images) {
        this.recyclerView = recyclerView;
        this.mAct = mAct;
        this.mDatas = datas;
        this.callBack = callBack;
        this.answers = answers;
        this.fillIn = fillIn;
        this.images = images;
    }

    public void setImagerAdd(ImgaeAdapter imgaeAdapter) {
        this.imgaeAdapter = imgaeAdapter;
    }

    public String getQuizId() {
        return quizId;
    }

    //一题最多的附件数
    protected int maxFiles() {
        return MAX_FILES;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object kind = mDatas.get(position).getValue1();
        if ("head".equals(kind)) {
            return HEAD;
        } else if ("questionType.fillIn".equals(kind)) {
            return FILL;
        } else if ("questionType.shortAnswer".equals(kind) || "questionType.discuss".equals(kind)
                || "questionType.calculation".equals(kind)) {
            return OPEN;
        }
        return CHOICE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == HEAD) {
            return new HeadHolder(inflater.inflate(R.layout.quiz_in_item_head, parent, false));
        } else if (viewType == FILL) {
            // Each holder gets its map when it is created. RecyclerView reuses holders only within
            // a view type, so a recycled fill holder keeps writing to fillIn and an open holder
            // keeps writing to answers.
            return new TextHolder(inflater.inflate(R.layout.quiz_in_item_fill, parent, false), fillIn);
        } else if (viewType == OPEN) {
            return new TextHolder(inflater.inflate(R.layout.quiz_in_item_open, parent, false), answers);
        }
        return new ChoiceHolder(inflater.inflate(R.layout.quiz_in_item_choice, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CommData item = mDatas.get(position);
        if (holder instanceof HeadHolder) {
            bindHead((HeadHolder) holder, item);
        } else if (holder instanceof ChoiceHolder) {
            bindChoice((ChoiceHolder) holder, item, position);
        } else if (getItemViewType(position) == FILL) {
            QuizsData.DataBean.AnswersBean blank = (QuizsData.DataBean.AnswersBean) item.getValue3();
            // The blank key is the question id plus the blank code: question "q7" with blank "2"
            // gives "q72".
            String key = item.getValue4() + blank.getAnsw_code();
            ((TextHolder) holder).code.setText(blank.getAnsw_code() + ".");
            ((TextHolder) holder).bind(key, fillIn.containsKey(key) ? fillIn.get(key) : item.getValue2());
        } else {
            TextHolder open = (TextHolder) holder;
            String quesId = item.getValue4();
            // containsKey rather than a null check means an answer the user cleared to "" stays
            // empty instead of showing value2 again.
            open.bind(quesId, answers.containsKey(quesId) ? answers.get(quesId) : item.getValue2());
            bindFiles(open.files, quesId);
        }
    }

    private void bindHead(HeadHolder holder, CommData item) {
        holder.title.setText(item.getValue2());
        holder.score.setText(item.getValue4());
        // value3 may be null or any object; its string form is both rendered as HTML and scanned
        // for audio.
        String content = item.getValue3() == null ? "" : item.getValue3().toString();
        holder.content.setText(Html.fromHtml(content));
        Matcher m = AUDIO.matcher(content);
        // Only the first audio link found gets a button. Without a link the button is hidden, so a
        // recycled head does not keep an old one.
        if (m.find()) {
            final String url = m.group(1);
            holder.audio.setVisibility(View.VISIBLE);
            holder.audio.setText(playing ? "停止播放" : "播放音频");
            holder.audio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the shared flag, relabels the tapped view, then reports the new state
                    // with the URL.
                    playing = !playing;
                    ((TextView) v).setText(playing ? "停止播放" : "播放音频");
                    callBack.playAudio(url, playing);
                }
            });
        } else {
            holder.audio.setVisibility(View.GONE);
        }
    }

    private void bindChoice(ChoiceHolder holder, final CommData item, final int position) {
        final QuizsData.DataBean.AnswersBean option = (QuizsData.DataBean.AnswersBean) item.getValue3();
        final String quesId = item.getValue4();
        final boolean more = "questionType.moreChoice".equals(item.getValue1());
        // The locally stored answer wins over value2 whenever the map has the key.
        String selected = answers.containsKey(quesId) ? answers.get(quesId) : item.getValue2();
        List<String> codes = selectedCodes(selected);
        // Stored answers are comma-separated codes such as "A,C"; a single choice made here is
        // stored as one code.
        boolean checked = codes.contains(option.getAnsw_code());
        String text = option.getAnsw_code() + ". " + (option.getAnsw_content() == null ? "" : option.getAnsw_content());
        holder.option.setText(Html.fromHtml(text));
        holder.option.setSelected(checked);
        holder.option.setBackgroundResource(checked ? R.drawable.quiz_option_checked : R.drawable.quiz_option);
        holder.option.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = option.getAnsw_code();
                if (more) {
                    // Read again at click time, so picks made on sibling rows after this row was
                    // bound are kept.
                    List<String> now = selectedCodes(answers.containsKey(quesId) ? answers.get(quesId) : item.getValue2());
                    if (!now.remove(code)) {
                        now.add(code);
                    }
                    answers.put(quesId, joinInOptionOrder(quesId, now));
                    // The marker entry under id+"Multiple" is set on every multiple-choice click,
                    // even one that empties the answer.
                    answers.put(quesId + "Multiple", "1");
                } else {
                    // A single choice just replaces the stored code, so a second tap on the same
                    // option keeps it selected.
                    answers.put(quesId, code);
                }
                // Nothing is rebound here; the row's checked look changes only when the row is
                // bound again.
                callBack.quizItemOnclick(position);
            }
        });
    }

    /**
     * Null or "" gives an empty list, and "A,C" gives [A, C]. The result is a fresh ArrayList,
     * because Arrays.asList alone cannot grow or shrink.
     */
    private static List<String> selectedCodes(String selected) {
        List<String> codes = new ArrayList<>();
        if (!TextUtils.isEmpty(selected)) {
            codes.addAll(Arrays.asList(selected.split(",")));
        }
        return codes;
    }

    //多选答案按选项顺序以逗号连接, 如 "A,C"
    private String joinInOptionOrder(String quesId, List<String> codes) {
        StringBuilder sb = new StringBuilder();
        // Walks this question's option rows in list order and keeps the marked codes: options A,
        // B, C, D with codes [C, A] give "A,C". Codes that match no option are dropped, and an
        // empty list gives "".
        for (CommData row : mDatas) {
            if (quesId.equals(row.getValue4()) && row.getValue3() instanceof QuizsData.DataBean.AnswersBean) {
                String code = ((QuizsData.DataBean.AnswersBean) row.getValue3()).getAnsw_code();
                if (codes.contains(code)) {
                    sb.append(sb.length() == 0 ? "" : ",").append(code);
                }
            }
        }
        return sb.toString();
    }

    private void bindFiles(RecyclerView files, final String quesId) {
        final ArrayList<MediaData> list = new ArrayList<>();
        final List<String> keys = new ArrayList<>();
        // Slots run from id+1 to id+maxFiles and may have gaps: with files under "q71" and "q73",
        // list becomes [q71, q73, add tile] and keys becomes [q71, q73].
        for (int i = 1; i <= maxFiles(); i++) {
            MediaData md = images.get(quesId + i);
            if (md != null) {
                // Fills a missing name from the path after the last '/', so "/sd/p/img.jpg" gives
                // "img.jpg"; this edits the shared MediaData itself.
                if (md.name == null && md.path != null) {
                    md.name = md.path.substring(md.path.lastIndexOf('/') + 1);
                }
                list.add(md);
                keys.add(quesId + i);
            }
        }
        // The add tile appears only while there are fewer than maxFiles attachments, and always
        // last, so keys lines up with the attachment positions before it.
        if (list.size() < maxFiles()) {
            MediaData add = new MediaData();
            add.mimeType = "addicon";
            add.name = "添加附件";
            list.add(add);
        }
        QuziAnRecylerViewAdapter adapter = new QuziAnRecylerViewAdapter(mAct, list, true);
        adapter.setOnClickCll(new QuziAnRecylerViewAdapter.onClickCll() {
            @Override
            public void IitemOnClick(int position, String type) {
                // Acts only when the reported type is "addicon", the mimeType given to the add
                // tile, and only when an ImgaeAdapter is set.
                if ("addicon".equals(type) && imgaeAdapter != null) {
                    // Recorded before addImage, so getQuizId already names this question while the
                    // attachment is being picked.
                    quizId = quesId;
                    imgaeAdapter.addImage();
                }
            }

            @Override
            public void imagerViewOnClick(int position, String type) {
                //删除附件
                images.remove(keys.get(position));
                // The whole adapter is refreshed so this row binds again and its strip is rebuilt
                // from images.
                refresh();
            }

            @Override
            public void IitemOnLongClick(int position, String type, View view) {
            }
        });
        if (files.getLayoutManager() == null) {
            files.setLayoutManager(new LinearLayoutManager(mAct, LinearLayoutManager.HORIZONTAL, false));
        }
        files.setAdapter(adapter);
    }

    private void refresh() {
        // RecyclerView throws IllegalStateException when notified while computing layout, so the
        // notify is posted to run after that pass.
        if (recyclerView.isComputingLayout()) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                }
            });
        } else {
            notifyDataSetChanged();
        }
    }

    static class HeadHolder extends RecyclerView.ViewHolder {
        TextView title, score, content, audio;

        HeadHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.tv_quizin_title);
            score = (TextView) view.findViewById(R.id.tv_quizin_score);
            content = (TextView) view.findViewById(R.id.tv_quizin_content);
            audio = (TextView) view.findViewById(R.id.tv_quizin_audio);
        }
    }

    static class ChoiceHolder extends RecyclerView.ViewHolder {
        TextView option;

        ChoiceHolder(View view) {
            super(view);
            option = (TextView) view.findViewById(R.id.tv_quizin_option);
        }
    }

    /**
     * 作答框: 输入写入 target[key]; 复用时先换 key 再设文字, 旧 key 不受影响
     */
    static class TextHolder extends RecyclerView.ViewHolder {
        TextView code;
        EditText input;
        RecyclerView files;
        private String key;
        /**
         * Set during bind(). Without it, bind's setText would run afterTextChanged and copy the
         * shown value2 into the map, where it would then count as a local answer.
         */
        private boolean binding;

        TextHolder(View view, final Map<String, String> target) {
            super(view);
            code = (TextView) view.findViewById(R.id.tv_quizin_code);
            input = (EditText) view.findViewById(R.id.et_quizin_answer);
            files = (RecyclerView) view.findViewById(R.id.rv_quizin_files);
            input.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // key is null until the first bind, so nothing is stored before then.
                    if (!binding && key != null) {
                        target.put(key, s.toString());
                    }
                }
            });
        }

        void bind(String key, String text) {
            this.key = key;
            binding = true;
            input.setText(text == null ? "" : text);
            binding = false;
        }
    }
}
