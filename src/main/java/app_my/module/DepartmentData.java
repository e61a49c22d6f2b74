package app_my.module;

/**
 * 院系/专业列表 (选择院系页 SchoolDepartmentAct, 选择专业页 SearchMajorAct), 与学校列表同形
 */
public class DepartmentData extends School2Data {
}
