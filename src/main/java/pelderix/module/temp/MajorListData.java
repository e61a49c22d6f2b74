/*
 * Major-list reply holding an info list of InfoBean entries, which declare no fields.
 */
package pelderix.module.temp;

import java.util.List;

/**
 * 专业列表 {info: [专业]}
 */
public class MajorListData {
    private List<InfoBean> info;

    public List<InfoBean> getInfo() {
        return info;
    }

    public static class InfoBean {
    }
}
