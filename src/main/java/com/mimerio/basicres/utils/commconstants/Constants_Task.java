/*
 * Names the single flag key that signals the task text needs refreshing.
 */
package com.mimerio.basicres.utils.commconstants;

public class Constants_Task {
    //任务需要刷新
    public static String isTaskTxtUpdate = "isTaskTxtUpdate";
}
