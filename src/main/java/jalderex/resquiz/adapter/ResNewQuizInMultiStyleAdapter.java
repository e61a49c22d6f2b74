/*
 * Adapter for the question list of a resource quiz. It hands the base adapter the three answer
 * maps owned by ResQuizMainAct, so anything entered in a row lands in that activity's maps.
 */
package jalderex.resquiz.adapter;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import jalderex.adapter.QuizInMultiStyleAdapter;
import jalderex.module.CommData;
import jalderex.resquiz.ResQuizMainAct;

import java.util.List;

/**
 * 资源测验题目页的行, 作答记在 ResQuizMainAct 上
 */
public class ResNewQuizInMultiStyleAdapter extends QuizInMultiStyleAdapter {

    public ResNewQuizInMultiStyleAdapter(RecyclerView recyclerView, FragmentActivity mAct, List<CommData> datas, CallBack callBack) {
        // The host must be a ResQuizMainAct, or each cast throws ClassCastException.
        super(recyclerView, mAct, datas, callBack, ((ResQuizMainAct) mAct).localDateMap,
                ((ResQuizMainAct) mAct).localfillInDateMap, ((ResQuizMainAct) mAct).imageMap);
    }

    //ResQuizMainAct 只保存附件 1-3 (ResQuizInFM 的 maxImgCount)
    @Override
    protected int maxFiles() {
        return 3;
    }
}
