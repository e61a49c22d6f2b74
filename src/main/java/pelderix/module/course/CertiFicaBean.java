package pelderix.module.course;

/**
 * 学分证书 {code, msg, data}
 */
public class CertiFicaBean {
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
