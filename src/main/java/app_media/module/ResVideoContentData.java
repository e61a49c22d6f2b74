/*
 * Holds what is placed inside a video: a status code and one DataBean per item. Each DataBean
 * gives the second at which the item appears, whether it is a resource or a question, its uri and
 * its title.
 */
package app_media.module;

import java.io.Serializable;
import java.util.List;

/**
 * 视频中插入的资源和试题 {code, msg, data[]}
 */
public class ResVideoContentData {
    private String code;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Serializable so that a single entry can travel in an Intent extra. ResVideoDialogAct reads
     * it back with getSerializableExtra("quizdata").
     */
    public static class DataBean implements Serializable {
        private String id;
        //插入点, 视频的第几秒
        private String bind_time;
        //resource 资源 / question 试题
        private String bind_type;
        private String uri;
        private String title;

        public String getId() {
            return id;
        }

        public String getBind_time() {
            return bind_time;
        }

        public String getBind_type() {
            return bind_type;
        }

        public String getUri() {
            return uri;
        }

        public String getTitle() {
            return title;
        }
    }
}
