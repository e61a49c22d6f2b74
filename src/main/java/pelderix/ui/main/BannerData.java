/*
 * Exposes getters only, for the response code and the image address list; a null data list reaches
 * callers as null.
 */
package pelderix.ui.main;

import java.util.List;

/**
 * 轮播图 {code, msg, data: [图片地址]}
 */
public class BannerData {
    private String code;
    private List<String> data;

    public String getCode() {
        return code;
    }

    public List<String> getData() {
        return data;
    }
}
