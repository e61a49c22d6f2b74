/*
 * Response model for a course video's state: a code and a DataBean carrying video_drag as a
 * string.
 */
package pelderix.module.course;

/**
 * 课程视频状态 {code, msg, data: {video_drag}}
 */
public class CourseVideoData {
    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        //视频能否拖动
        private String video_drag;

        public String getVideo_drag() {
            return video_drag;
        }
    }
}
