package jalderex.ui.quiz;

import android.app.Activity;

/**
 * 随堂测试页: 其页面不在代码中, 这里只有 QuizPresenter.submissionQuizTest 成功后要关闭的宿主
 */
public class QuizTestFM {
    public static Activity mAct;
}
