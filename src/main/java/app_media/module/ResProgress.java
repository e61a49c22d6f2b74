package app_media.module;

/**
 * 旧接口保存进度的返回 {status, msg}
 */
public class ResProgress {
    public String status;
    public String msg;
}
