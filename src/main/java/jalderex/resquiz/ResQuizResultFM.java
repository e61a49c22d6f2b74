/*
 * Result page for resource quizzes: it reuses QuizResultFM but takes the analysis permission from
 * the saved "ResResultFmover" value instead of the intent.
 */
package jalderex.resquiz;

import jalderex.ui.quiz.QuizResultFM;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.SPUtils;

/**
 * 资源测验的结果页: 从答题记录进入(ResResultFmover 为结束)时可看解析
 */
@Route(path = "/jalderex/ResQuizResultFM")
public class ResQuizResultFM extends QuizResultFM {

    @Override
    protected boolean canAnalyze() {
        // A missing key or any other text hides the analysis buttons.
        return "activityStatus.over".equals(SPUtils.getInstance().getString("ResResultFmover"));
    }
}
