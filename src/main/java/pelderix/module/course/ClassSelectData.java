/*
 * Response model for the classes a user can choose. Each DataBean pairs a class id and name with a
 * select flag that is not filled from the response and that the client can change.
 */
package pelderix.module.course;

import java.util.List;

/**
 * 用户可选班级 {code, msg, data: [{class_id, class_name}]}
 */
public class ClassSelectData {
    private String code;
    private String msg;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String class_id;
        private String class_name;
        //选择框中是否选中
        private boolean select;

        public String getClass_id() {
            return class_id;
        }

        public String getClass_name() {
            return class_name;
        }

        public boolean isSelect() {
            return select;
        }

        /**
         * The only setter in this model. select is false until it is set.
         */
        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
