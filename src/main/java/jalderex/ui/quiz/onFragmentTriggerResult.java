/*
 * Passes an activity result, with the chosen file's path, on to a question page.
 */
package jalderex.ui.quiz;

import android.content.Intent;

/**
 * 答题页把选择文件的结果(及文件路径)转给题目页
 */
public interface onFragmentTriggerResult {
    void onFragmentTriggerResult(int requestCode, int resultCode, Intent data, String path);
}
