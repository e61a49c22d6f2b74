package calvavan.module;

/**
 * 旧接口资源的打开方式 {html, html_url, type, url}
 */
public class Res2Data {
    //true: 用网页打开 html_url
    private boolean html;
    private String html_url;
    //audio, video, image, tiny_course_video, *_material
    private String type;
    private String url;

    public boolean isHtml() {
        return html;
    }

    public String getHtml_url() {
        return html_url;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
