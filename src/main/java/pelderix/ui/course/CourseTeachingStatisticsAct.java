/*
 * Activity with two tabs: a teaching-activity list and a weight explanation, both built from
 * ARouter routes. Its title is the intent's "name" extra. All setup happens in presenterInit,
 * since the screen has no presenter of its own.
 */
package pelderix.ui.course;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.mimerio.basiclib.view.BaseActivity;
import com.mimerio.basicres.utils.viewpager.CommViewPagerAp;
import com.mimerio.wzk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 课堂教学/学习进度统计(由课程页与我的课程打开, 带课程信息extras): 标题为 name,
 * 两个标签页: 课程活动(type 类型) 与 权重说明. 课程页的课堂教学以路由 /pelderix/CourseScheduleAct 打开它
 */
@Route(path = "/pelderix/CourseScheduleAct")
public class CourseTeachingStatisticsAct extends BaseActivity {

    @Override
    protected int getLayoutResId() {
        return R.layout.act_mycollection_layout;
    }

    @Override
    protected void presenterInit() {
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("name"));
        findViewById(R.id.back_iv).setOnClickListener(v -> finish());
        List<Fragment> pages = new ArrayList<>();
        // The routes must resolve to Fragment instances; the cast throws otherwise.
        pages.add((Fragment) ARouter.getInstance().build("/pelderix/StatisticeActionFm").navigation());
        pages.add((Fragment) ARouter.getInstance().build("/pelderix/StatisticeWeightFm").navigation());
        // Titles pair with pages by index, so their order must match the pages list.
        String[] tabs = {"教学活动", "权重说明"};
        ViewPager pager = findViewById(R.id.mainui_vp_main);
        pager.setAdapter(new CommViewPagerAp(getSupportFragmentManager(), pages, tabs));
        TabLayout tabLayout = findViewById(R.id.mainui_tabl_main);
        // Fixed mode gives both tabs equal width without scrolling.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setupWithViewPager(pager);
    }
}
