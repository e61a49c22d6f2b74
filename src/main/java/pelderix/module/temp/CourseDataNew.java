package pelderix.module.temp;

import java.util.List;

/**
 * 课程中心/我的课程新接口 {data: [课程]}
 */
public class CourseDataNew {
    public List<CourseData> data;
}
