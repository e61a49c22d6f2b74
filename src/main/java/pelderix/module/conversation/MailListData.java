package pelderix.module.conversation;

/**
 * 通讯录(班级成员), 只作接口返回类型
 */
public class MailListData {
}
