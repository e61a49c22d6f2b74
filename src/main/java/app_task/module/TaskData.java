package app_task.module;

/**
 * 任务列表 (getTask 的返回类型, 无调用方)
 */
public class TaskData {
}
