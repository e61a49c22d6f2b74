package app_push.module;

/**
 * 推送消息数据(getXGMsg 的返回类型, 无调用方)
 */
public class XGMsgData {
}
