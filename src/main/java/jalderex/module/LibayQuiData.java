/*
 * Wraps the question-bank count response: a code string and a data object whose DataBean declares
 * no fields.
 */
package jalderex.module;

/**
 * 课程题库统计, data 原样交给页面
 */
public class LibayQuiData {
    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
    }
}
