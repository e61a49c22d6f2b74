/*
 * Adapts QuizCardFM to resource quizzes by pointing its hooks at state held elsewhere. Questions
 * come from ResQuizInfoAct.map through lastList, the choice, fill-in and image maps come from the
 * registered ResQuizMainAct, and submission goes through ResQuizPresenter. The static mAct records
 * the hosting activity.
 */
package jalderex.resquiz;

import android.support.v7.app.AppCompatActivity;

import jalderex.module.MediaData;
import jalderex.module.QuizsData;
import jalderex.resquiz.presenter.ResQuizPresenter;
import jalderex.ui.quiz.QuizCardFM;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.SPUtils;

import java.util.List;
import java.util.Map;

/**
 * 资源测验的答题卡: 题目与作答来自 ResQuizInfoAct / ResQuizMainAct
 */
@Route(path = "/jalderex/ResQuizCardFM")
public class ResQuizCardFM extends QuizCardFM {
    public static AppCompatActivity mAct;

    @Override
    protected void initPresenter() {
        presenter = new ResQuizPresenter(getActivity(), this);
        presenter.init();
    }

    @Override
    protected void setHost(AppCompatActivity act) {
        mAct = act;
    }

    @Override
    protected List<QuizsData.DataBean> questions() {
        return lastList(ResQuizInfoAct.map);
    }

    @Override
    protected Map<String, String> answers() {
        // Returns null when no ResQuizMainAct is registered, so the base class gets null maps in
        // that case. The cast assumes the registered activity really is a ResQuizMainAct.
        return ResQuizMainAct.mAct == null ? null : ((ResQuizMainAct) ResQuizMainAct.mAct).localDateMap;
    }

    @Override
    protected Map<String, String> fillIns() {
        return ResQuizMainAct.mAct == null ? null : ((ResQuizMainAct) ResQuizMainAct.mAct).localfillInDateMap;
    }

    @Override
    protected Map<String, MediaData> images() {
        return ResQuizMainAct.mAct == null ? null : ((ResQuizMainAct) ResQuizMainAct.mAct).imageMap;
    }

    /**
     * quesNum2 and paperType2 are read from SharedPreferences at submit time, so the last value
     * stored under those keys is the one sent.
     */
    @Override
    protected void submit() {
        ((ResQuizPresenter) presenter).submitAnswer(quizResultId, quizListId, quizId, SPUtils.getInstance().getString("quesNum2"),
                SPUtils.getInstance().getString("paperType2"), startTime, false, resultStatus);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The identity check stops a fragment that is being destroyed from clearing a reference
        // that a newer card, in another activity, has already replaced.
        if (mAct == getActivity()) {
            mAct = null;
        }
    }
}
