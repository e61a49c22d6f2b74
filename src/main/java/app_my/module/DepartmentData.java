package app_my.module;

/**
 * 院系/专业列表 (其选择页不在代码中, 无人读取)
 */
public class DepartmentData {
}
