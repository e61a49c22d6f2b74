package app_task.module;

/**
 * 任务报告 (getTaskReport2 的返回类型, 无调用方)
 */
public class TaskReportData {
}
