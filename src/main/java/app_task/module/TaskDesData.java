/*
 * A done task's reply: one DataBean with the student's report text and status, the teacher's
 * appraisal and score, report images, and the task's own files grouped by kind in TaskFilesBean.
 * All values are strings. Only MaterialBean has setters; every other class is read through getters
 * and is filled reflectively from the reply.
 */
package app_task.module;

import java.util.List;

/**
 * 已做任务 {code, msg, data{old_id, report_content, update_time, report_status, appraise_time,
 * appraise_content, report_score, report_files, task_files{image, video, audio, material}}}
 */
public class TaskDesData {
    private String code;
    private String msg;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String old_id;
        private String report_content;
        private String update_time;
        private String report_status;
        /**
         * Appraisal time, text and score sit beside the report fields; all are strings, so a score
         * is parsed before use.
         */
        private String appraise_time;
        private String appraise_content;
        private String report_score;
        /**
         * Images attached to the report, each with its own id and file_uri.
         */
        private List<ReportFilesBean> report_files;
        /**
         * task_files is one object, not a list, holding separate lists per media kind.
         */
        private TaskFilesBean task_files;

        public String getOld_id() {
            return old_id;
        }

        public String getReport_content() {
            return report_content;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public String getReport_status() {
            return report_status;
        }

        public String getAppraise_time() {
            return appraise_time;
        }

        public String getAppraise_content() {
            return appraise_content;
        }

        public String getReport_score() {
            return report_score;
        }

        public List<ReportFilesBean> getReport_files() {
            return report_files;
        }

        public TaskFilesBean getTask_files() {
            return task_files;
        }

        /** 教师批阅图片 */
        public static class ReportFilesBean {
            private String file_uri;
            private String id;

            public String getFile_uri() {
                return file_uri;
            }

            public String getId() {
                return id;
            }
        }
    }

    /**
     * Declared beside DataBean inside TaskDesData, not within DataBean, so it is referred to as
     * TaskDesData.TaskFilesBean.
     */
    public static class TaskFilesBean {
        /**
         * Images get ImageBean; video, audio and material all use MaterialBean, whose type field
         * is the only per-item kind marker.
         */
        private List<ImageBean> image;
        private List<MaterialBean> video;
        private List<MaterialBean> audio;
        private List<MaterialBean> material;

        public List<ImageBean> getImage() {
            return image;
        }

        public List<MaterialBean> getVideo() {
            return video;
        }

        public List<MaterialBean> getAudio() {
            return audio;
        }

        public List<MaterialBean> getMaterial() {
            return material;
        }

        public static class ImageBean {
            private String original_uri;
            private String fid;
            /**
             * Three URIs per image: original, compressed and thumbnail.
             */
            private String compress_uri;
            private String thumb_uri;

            public String getOriginal_uri() {
                return original_uri;
            }

            public String getFid() {
                return fid;
            }

            public String getCompress_uri() {
                return compress_uri;
            }

            public String getThumb_uri() {
                return thumb_uri;
            }
        }

        /** 视频、音频和附件: original, filename, fid, type */
        public static class MaterialBean {
            /**
             * fid and filename have the same names as in FilesData's upload reply.
             */
            private String original;
            private String filename;
            private String fid;
            private String type;

            /**
             * The explicit empty constructor plus setters let code build a MaterialBean itself as
             * well as receive one from the reply.
             */
            public MaterialBean() {
            }

            public String getOriginal() {
                return original;
            }

            public void setOriginal(String original) {
                this.original = original;
            }

            public String getFilename() {
                return filename;
            }

            public void setFilename(String filename) {
                this.filename = filename;
            }

            public String getFid() {
                return fid;
            }

            public void setFid(String fid) {
                this.fid = fid;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }
        }
    }
}
