/*
 * Shows a quiz's attempt summary and starts or resumes quiz attempts. On creation and on every
 * resume it asks ResQuizPresenter for the quiz info. The presenter reports back through showDate,
 * whose first type tag picks the case. The info result shows either the in-progress paper with
 * continue/restart buttons or a single start button, and fills the list of submitted attempts.
 * Requesting a question list ends with that list stored in the static map and shared preferences
 * before ResQuizMainAct is opened with the attempt's ids.
 */
package jalderex.resquiz;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import jalderex.module.AllQuiData;
import jalderex.module.LibayQuiData;
import jalderex.module.QuizsData;
import jalderex.resquiz.module.ResQuidInfoData;
import jalderex.resquiz.presenter.ResQuizPresenter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.mimerio.basiclib.adapter.BaseRecyclerAdapter;
import com.mimerio.basiclib.adapter.SmartViewHolder;
import com.mimerio.basiclib.view.BaseActivity;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.view.MultipleStatusView;
import com.mimerio.basicres.utils.User;
import com.mimerio.wzk.R;
import com.mimerio.wzk.db.DBUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/jalderex/QuizLibraynetAct")
public class ResQuizInfoAct extends BaseActivity implements ICommIView, View.OnClickListener{

    /**
     * Static handle to the live instance, used as the Context for the Intent that opens
     * ResQuizMainAct; onDestroy clears it only if it still points at this instance.
     */
    public static AppCompatActivity mAct;
    private TextView quiz_time, quiz_count, test_ts , res_quiz_info_tv;
    private Button jx_dt, cx_dt,goto_quize;
    private LinearLayout quiz_info_layout, tow_button_layout, res_quiz_infolinlayout;
    private Toolbar toolbar;
    private BaseRecyclerAdapter<ResQuidInfoData.DataBean.SubMitted> adapter;
    private ResQuidInfoData resQuidInfoData;
    private LibayQuiData.DataBean libayData;
    /**
     * quizId and title come from the "id" and "title" Intent extras, and quizId is sent with every
     * presenter request made here.
     */
    private String quizId = "" , quizResultId , title = "", quizType = "";
    private ResQuizPresenter presenter;
    QuizsData listQuiz;
    /**
     * Static map refilled on each question-list result, so it holds the questions of the most
     * recent list only.
     */
    public static Map<String, Object> map = new HashMap<String, Object>();
    String questionType_singleChoice = "questionType.singleChoice";
    String questionType_yesOrNo = "questionType.yesOrNo";
    String questionType_moreChoice = "questionType.moreChoice";
    String questionType_shortAnswer = "questionType.shortAnswer";
    String questionType_discuss = "questionType.discuss";
    String questionType_calculation = "questionType.calculation";
    String questionType_fillIn = "questionType.fillIn";
    AllQuiData model;


    @Override
    protected int getLayoutResId() {
        return R.layout.res_quiz_info_layout;
    }
    @Override
    protected void presenterInit() {
        // The presenter reports results back through this activity's showDate.
        presenter=new ResQuizPresenter(this,this);
        presenter.init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        // initBar calls the presenter, so presenterInit must already have set it, or the first
        // presenter call throws a NullPointerException.
        initBar();
    }
    private void initBar() {
        mAct = this;
        quizId = getIntent().getStringExtra("id");
        title = getIntent().getStringExtra("title");
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        quiz_info_layout = (LinearLayout) findViewById(R.id.quiz_info_layout);
        goto_quize = (Button) findViewById(R.id.goto_quize);
        refreshLayout=(RefreshLayout)findViewById(R.id.refreshLayout);
        multipleStatusView=(MultipleStatusView)findViewById(R.id.msv_user_login);
        // The presenter gets the status view so it can switch it away from the loading state that
        // these handlers turn on.
        presenter.setMultipleStatusView(multipleStatusView);
        quiz_time = (TextView) findViewById(R.id.quiz_time);
        quiz_count = (TextView) findViewById(R.id.quiz_count);
        jx_dt = (Button) findViewById(R.id.jx_dt);
        cx_dt = (Button) findViewById(R.id.cx_dt);
        res_quiz_info_tv = (TextView) findViewById(R.id.res_quiz_info_tv);
        recyclerView = (RecyclerView) findViewById(R.id.res_quiz_info_list);
        tow_button_layout = (LinearLayout) findViewById(R.id.tow_button_layout);
        res_quiz_infolinlayout = (LinearLayout) findViewById(R.id.res_quiz_infolinlayout);

        goto_quize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (multipleStatusView!=null){
                    multipleStatusView.showLoading();
                }
                // The start button and the restart button (cx_dt) both request a fresh paper with
                // "again"; only jx_dt asks to "continue" the open one.
                presenter.getResQuizList(quizId,"again");
            }
        });
        jx_dt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (multipleStatusView!=null){
                    multipleStatusView.showLoading();
                }
                presenter.getResQuizList(quizId, "continue");
            }
        });
        cx_dt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (multipleStatusView!=null){
                    multipleStatusView.showLoading();
                }
                presenter.getResQuizList(quizId, "again");
            }
        });
        // First info load; onResume loads it again, so both run when the screen first opens.
        if (multipleStatusView!=null){
            multipleStatusView.showLoading();
        }
        presenter.getResQuizInfo(quizId);
        // The adapter starts on the empty initial listModle; showDate later gives it each new
        // submitted list through refresh.
        adapter = new BaseRecyclerAdapter<ResQuidInfoData.DataBean.SubMitted>(listModle,R.layout.res_quiz_list_item_layout) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, ResQuidInfoData.DataBean.SubMitted item, int position) {
                holder.text(R.id.res_quiz_dt_time , "答题时间:" + item.getBegin_time());
                holder.text(R.id.res_quiz_dt_df , "得分:" + item.getScore());
            }
        };
        adapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (multipleStatusView!=null){
                    multipleStatusView.showLoading();
                }
                // Marks the result screen as reviewing a finished attempt; onResume sets the flag
                // back to "activityStatus" when this screen returns.
                SPUtils.getInstance().put("ResResultFmover", "activityStatus.over");
                // Reads listModle when the tap happens, so the position indexes the list from the
                // most recent info result, which the adapter also shows.
                presenter.quizAnswerRecord(quizId ,""+listModle.get(position).getId(),listModle.get(position).getScore() );
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(null);
        // Submitted attempts arrive as one list, so only pull-to-refresh is enabled.
        refreshLayout.setEnableLoadMore(false);
        initMainRecyclerView(this, new BaseActivity.CallBack() {
            @Override
            public void getRefresh() {
                presenter.getResQuizInfo(quizId);
            }

            @Override
            public void getLoadMore() {

            }

            @Override
            public void getShowLoading() {

            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The spinner is closed after a fixed 2000 ms whether or not the info request has
                // finished by then.
                refreshLayout.finishRefresh(2000);
                presenter.getResQuizInfo(quizId);
            }
        });
    }

    @Override
    public void initView() {

    }

    List<ResQuidInfoData.DataBean.SubMitted> listModle = new ArrayList<ResQuidInfoData.DataBean.SubMitted>();
    /**
     * type[0] picks the case: "200" is quiz info, "list200" a question list, "404" no info. A call
     * with no type tag throws ArrayIndexOutOfBoundsException.
     */
    @Override
    public void showDate(Object object, String... type) {
        if ("200".equals(type[0])) {
            resQuidInfoData = (ResQuidInfoData) object;
            // With no in-progress paper only the start button shows; otherwise the paper summary
            // and the continue/restart pair show.
            if(resQuidInfoData.getData().getAnswerIn().size() == 0){
                quiz_info_layout.setVisibility(View.GONE);
                goto_quize.setVisibility(View.VISIBLE);
                tow_button_layout.setVisibility(View.GONE);
                res_quiz_info_tv.setText("没有未完成的试卷，点击开始答题。完成后会显示在答题记录下方，可多次答题哦，快去试试吧!");
            }else{
                quiz_info_layout.setVisibility(View.VISIBLE);
                goto_quize.setVisibility(View.GONE);
                tow_button_layout.setVisibility(View.VISIBLE);
                res_quiz_info_tv.setText("您有未完成的试卷");
                // Only the first in-progress paper is shown, even if the list holds more.
                quiz_time.setText("答卷时间:" + resQuidInfoData.getData().getAnswerIn().get(0).getBegin_time());
                quiz_count.setText("已答题数:" + resQuidInfoData.getData().getAnswerIn().get(0).getAnswer_num());
            }
            // The field is replaced, not filled, so the item click handler uses this same list
            // object.
            listModle = resQuidInfoData.getData().getSubmitted();
            // With no submitted attempts the record section is hidden, but the adapter is still
            // refreshed with the empty list.
            if(listModle.size() > 0){
                res_quiz_infolinlayout.setVisibility(View.VISIBLE);
            }else{
                res_quiz_infolinlayout.setVisibility(View.GONE);
            }
            this.adapter.refresh(listModle);
        }
        if ("list200".equals(type[0])) {
            listQuiz = (QuizsData) object;
            // These preference values hold the paper type and the question count as a string, for
            // example "12" for twelve questions.
            SPUtils.getInstance().put("paperType2", listQuiz.getPaper_type());
            SPUtils.getInstance().put("quesNum2", "" + listQuiz.getData().size());
            // Clearing first drops keys left over from an earlier, longer list. Each key "0" to
            // "n-1" then maps to the whole question list, not to one question.
            map.clear();
            LogUtils.i("istQuiz.getData().size() = " + listQuiz.getData().size());
            // An empty list does not open the quiz screen, and the loading view is not switched
            // off in this branch.
            if(listQuiz.getData().size() > 0){
                for (int i = 0; i < listQuiz.getData().size(); i++) {
                    map.put("" + i, listQuiz.getData());//因为你的Map的key是String类型
                }
                // Each list is an attempt of its own, so its result id replaces the previous one.
                quizResultId = listQuiz.getResult_id();
                // An exception from the preference write or from startActivity is only printed, so
                // the screen stays on this activity.
                try {
                    if (multipleStatusView!=null){
                        multipleStatusView.showContent();
                    }
                    // The start time is stored under the user id joined with the result id, so
                    // each user and attempt pair gets its own key.
                    SPUtils.getInstance().put(User.getInstance().getUid() + listQuiz.getResult_id(),listQuiz.getStart_time());
                    // paperId, quizResultId and quizListId all carry the same result id of this
                    // list.
                    String paperId = listQuiz.getResult_id();
                    Intent intent = new Intent(mAct, ResQuizMainAct.class);
                    intent.putExtra("quizId", quizId);
                    intent.putExtra("quizResultId", ""+quizResultId);
                    intent.putExtra("paperId", paperId);
                    intent.putExtra("quizListId", listQuiz.getResult_id());
                    intent.putExtra("quizName", title);
                    intent.putExtra("timekeeping",timekeeping);
                    intent.putExtra("quizType",quizType);
                    intent.putExtra("infokeeping",infokeeping);
                    intent.putExtra("begin_time", listQuiz.getBegin_time());
                    intent.putExtra("result_end_time", listQuiz.getResult_end_time());
                    intent.putExtra("quizStarttime", listQuiz.getStart_time());
                    // An empty result_status is sent for every attempt started from here.
                    intent.putExtra("result_status","");
                    startActivity(intent);
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }

        }
        // Same layout as the empty "200" case, but the submitted list and the adapter are left as
        // they were.
        if ("404".equals(type[0])) {
            quiz_info_layout.setVisibility(View.GONE);
            goto_quize.setVisibility(View.VISIBLE);
            tow_button_layout.setVisibility(View.GONE);
            res_quiz_info_tv.setText("没有未完成的试卷，点击开始答题。完成后会显示在答题记录下方，可多次答题哦，快去试试吧！");
        }
    }
    DBUtil dbUtil;

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onClick(View v) {

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    @Override
    public void onResume() {

        super.onResume();
        // Resets the flag set by the item click, then reloads the info so attempts finished on the
        // quiz screen show up here.
        SPUtils.getInstance().put("ResResultFmover", "activityStatus");
        presenter.getResQuizInfo(quizId);
    }
    @Override
    public void onPause() {

        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        // A newer instance may already have replaced the static handle, so it is cleared only when
        // it still refers to this one.
        if (mAct == this) {
            mAct = null;
        }
        super.onDestroy();
    }
    String infokeeping;
    int timekeeping;

}
