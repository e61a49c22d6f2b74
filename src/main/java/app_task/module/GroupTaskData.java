/*
 * Group task reply: one DataBase with the task's text, timing, scoring and report status, plus its
 * subtasks and attached files. Every scalar, times and scores included, is a string the caller
 * must parse. There are no setters or constructors, so values come only from reflective
 * deserialization, and anything the reply lacks stays null.
 */
package app_task.module;

import java.util.List;

/**
 * 分组任务 {code, msg, data{任务, current_time, report_status, task_list, task_files}}
 */
public class GroupTaskData {
    private String code;
    private String msg;
    /**
     * Named DataBase rather than DataBean; the reply's data object maps to it.
     */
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
        private String id;
        private String task_title;
        private String task_content;
        private String end_time;
        private String group_way;
        private String task_experience;
        /**
         * task_score and task_experience are text too; parse them before arithmetic.
         */
        private String task_score;
        private String start_time;
        /**
         * Several time fields arrive together: start_time, end_time, deadline and current_time;
         * all are strings, so comparisons need parsing into one format first.
         */
        private String current_time;
        private String deadline;
        private String report_status;
        /**
         * Either list may be null when the reply omits it, so guard before iterating.
         */
        private List<TaskList> task_list;
        private List<TaskFileList> task_files;

        public String getId() {
            return id;
        }

        public String getTask_title() {
            return task_title;
        }

        public String getTask_content() {
            return task_content;
        }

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

        public String getStart_time() {
            return start_time;
        }

        public String getCurrent_time() {
            return current_time;
        }

        public String getDeadline() {
            return deadline;
        }

        public String getReport_status() {
            return report_status;
        }

        public List<TaskList> getTask_list() {
            return task_list;
        }

        public List<TaskFileList> getTask_files() {
            return task_files;
        }

        /** 子任务: task_status activityStatus.new/ing/over, done yesOrNo.yes/no */
        public static class TaskList {
            /**
             * Subtask fields; people_num is a count held as text.
             */
            private String id;
            private String task_title;
            private String task_content;
            private String people_num;
            private String task_status;
            private String done;

            public String getId() {
                return id;
            }

            public String getTask_title() {
                return task_title;
            }

            public String getTask_content() {
                return task_content;
            }

            public String getPeople_num() {
                return people_num;
            }

            public String getTask_status() {
                return task_status;
            }

            public String getDone() {
                return done;
            }
        }

        /** 任务附件 */
        public static class TaskFileList {
            /**
             * Attachment entries name their link uri, while FilesData's upload reply names it url.
             */
            private String fid;
            private String filename;
            private String uri;

            public String getFid() {
                return fid;
            }

            public String getFilename() {
                return filename;
            }

            public String getUri() {
                return uri;
            }
        }
    }
}
