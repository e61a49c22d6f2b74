/*
 * Shows the "my collection" screen: a title bar with a back button above a tab bar bound to a view
 * pager that holds a course fragment and a resource fragment. presenterInit builds the presenter,
 * which initView then uses to listen on the event bus and to get the status view. initBar stores
 * this instance in the static mAct before the pager is built, because the pager adapter takes its
 * fragment manager from mAct. onDestroy clears mAct only while it still points at this instance.
 */
package pelderix.ui.mycollection;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import pelderix.presenter.MainCoursePresenter;

import com.mimerio.basiclib.presenter.BasePresenter;
import com.mimerio.basiclib.view.BaseActivity;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.bus.RxEvent;
import com.mimerio.basicres.utils.commconstants.Constants_Rxbus;
import com.mimerio.basicres.utils.viewpager.CommViewPagerAp;
import com.mimerio.wzk.R;

import java.util.ArrayList;
import java.util.List;

public class MyCollectionAct extends BaseActivity implements ICommIView {

    /**
     * 界面最基本的pager
     */
    private ViewPager viewPager;
    /**
     * 标签栏
     */
    private android.support.design.widget.TabLayout tabLayout;
    /**
     * 标题
     */
    private TextView tv_title;
    /**
     * 返回
     */
    private ImageView back_iv;
    /**
     * 更多
     */
    private ImageView moreButton;

    /**
     * 总关系
     */
    private MainCoursePresenter presenter;
    private Toolbar toolbar;
    private String name = "";

    /**
     * 本acy 的Context
     */
    public static AppCompatActivity mAct;


    @Override
    protected int getLayoutResId() {
        return R.layout.act_mycollection_layout;
    }

    @Override
    protected void presenterInit() {
        // Built with this screen as both its context and its ICommIView callback. initView calls
        // initRxBus and findView calls setMultipleStatusView on it, so it has to exist before
        // initView runs.
        presenter = new MainCoursePresenter(this, this);
        presenter.init();
    }


    @Override
    public void initView() {
        // Order matters: initBar sets mAct, and findView leads through initFM to initPager, which
        // calls mAct.getSupportFragmentManager(). Running findView first would dereference a null
        // mAct on the first launch.
        initBar();
        findView();
        initRefresh();

        // The callback only tells quit_course apart from other event names; neither branch changes
        // this screen's state.
        presenter.initRxBus(new BasePresenter.CallBack() {
            @Override
            public void rxBusListener(RxEvent rxEvent) {
                if (TextUtils.equals(rxEvent.getName(), Constants_Rxbus.quit_course)) {
                    //退出课程
                } else {
                    //其他
                }
            }
        });
    }

    public void initRefresh() {
    }

    public void onRefresh() {
    }


    /**
     * 初始化toolbar
     */
    private void initBar() {
        // Static reference to this screen. The pager adapter gets its fragment manager from it,
        // so it is set first.
        mAct = this;
        tv_title = findViewById(R.id.tv_title);
        back_iv = findViewById(R.id.back_iv);
        moreButton = findViewById(R.id.coures_main_more);
        tv_title.setText("我的收藏");

        //返回键
        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing the screen leads to onDestroy, which releases the static mAct.
                MyCollectionAct.this.finish();
            }
        });
    }


    /**
     * 界面基本的控件
     */
    private void findView() {
        tabLayout = this.findViewById(R.id.mainui_tabl_main);
        viewPager = this.findViewById(R.id.mainui_vp_main);
        initFM();
        // The status view is handed to the presenter after the pager exists, so the presenter can
        // drive the loading and empty states that findView wires up here.
        multipleStatusView = this.findViewById(R.id.multipleStatusView);
        presenter.setMultipleStatusView(multipleStatusView);

    }


    /**
     * 构建转换的Fragment
     */
    private void initFM() {
        // List order is the tab order: index 0 is the course list and index 1 the resource list.
        // It must stay aligned with the titles in initPager.
        List<Fragment> pages = new ArrayList<>();
        pages.add(new MyCollectionCouresFM());  //课程
        pages.add(new MyCollectionResFm());  //资源
        initPager(pages);
    }

    /**
     * tablayout切换的pager
     */
    private void initPager(List<Fragment> pages) {
        // Titles pair with pages by index, so a new page needs a title at the same index, or the
        // tab and page labels drift apart.
        String[] tabstrings = {"课程", "资源"};
        viewPager.setAdapter(new CommViewPagerAp(mAct.getSupportFragmentManager(), pages, tabstrings));
        // Fixed mode shares the bar's width between the two tabs instead of letting them scroll.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Builds the tabs from the adapter's page titles and keeps tab selection and pager
        // position in step both ways.
        tabLayout.setupWithViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    // ---------------网络回调------------------

    @Override
    public void showDate(Object object, String... string) {

    }

    long start;

    @Override
    public void onResume() {
        super.onResume();
        // Wall-clock milliseconds at the latest resume; it is reset each time the screen comes
        // back to the foreground.
        start = System.currentTimeMillis();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The identity check keeps a newer instance's reference when an older instance is
        // destroyed after the newer one has already set mAct.
        if (mAct == this) {
            mAct = null;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
