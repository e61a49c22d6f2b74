package pelderix.ui.course;

import android.support.v7.app.AppCompatActivity;

/**
 * 课堂教学/学习进度统计(由课程页与我的课程打开, 带课程信息extras). 其界面与逻辑不在本项目源码中,
 * 这里只有入口所需的类
 */
public class CourseTeachingStatisticsAct extends AppCompatActivity {
}
