package app_my.module;

/**
 * 学校列表 (其选择页不在代码中, 无人读取)
 */
public class School2Data {
}
