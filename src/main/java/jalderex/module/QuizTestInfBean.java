/*
 * Wraps the in-class test info response: code, msg and an untyped data object the caller must
 * cast.
 */
package jalderex.module;

/**
 * 随堂测试信息: data 原样交给页面
 */
public class QuizTestInfBean {
    private String code;
    private String msg;
    private Object data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Object getData() {
        return data;
    }
}
