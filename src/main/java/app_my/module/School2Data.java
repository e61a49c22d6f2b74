package app_my.module;

/**
 * 学校列表 (选择学校页 SearchSchoolAct), 与联盟列表同形
 */
public class School2Data extends UnionData {
}
