/*
 * Read-only response model for task details: a status code and message plus one data block holding
 * end time, group mode, experience and score values, and a nested task entry with id, title and
 * content. Every value is a String apart from the two nested blocks, and there are no setters, so
 * nothing in this class fills or checks the values.
 */
package app_task.module;

/**
 * 任务详情 {code, msg, data{end_time, group_way, task_experience, task_score, task_list{id, task_title, task_content}}}
 */
public class TaskDetailsData {
    private String code;
    private String msg;
    private DataBase data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBase getData() {
        return data;
    }

    public static class DataBase {
        private String end_time;
        private String group_way;
        private String task_experience;
        private String task_score;
        /**
         * A single nested object, not a collection, so readers get exactly one entry with id,
         * title and content, or null when the block is absent.
         */
        private TaskListBean task_list;

        public String getEnd_time() {
            return end_time;
        }

        public String getGroup_way() {
            return group_way;
        }

        public String getTask_experience() {
            return task_experience;
        }

        public String getTask_score() {
            return task_score;
        }

        public TaskListBean getTask_list() {
            return task_list;
        }

        public static class TaskListBean {
            private String id;
            private String task_title;
            private String task_content;

            public String getId() {
                return id;
            }

            public String getTask_title() {
                return task_title;
            }

            public String getTask_content() {
                return task_content;
            }
        }
    }
}
