package app_member.module;

/**
 * 学员评价, 只作接口返回类型
 */
public class EvaluateData {
}
