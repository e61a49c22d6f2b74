/*
 * Shows a course's profile screen: a banner, two tabs whose pages are built by ARouter path, a
 * collect toggle, a join-or-enter button and a consult link. Course fields come from the host
 * activity's intent. The presenter fetches the data and calls back into showDate, where a type tag
 * picks the branch. Shared fields carry state between those callbacks and the click handlers:
 * types picks both the collect icon and the next collect action, joinStatus decides whether the
 * button enters the course or opens the class dialog, and listData fills that dialog. A stored
 * "isSweep" preference marks a scan entry and is cleared again on stop and destroy.
 */
package pelderix.ui.course.courseprofile;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import pelderix.module.course.ClassSelectData;
import pelderix.module.courseprofile.CollectionStatusData;
import pelderix.presenter.CourseDesPresenter;
import pelderix.util.dialog.GlideImageLoader;
import pelderix.weigst.dialog.ClassSelectDialog;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bigkoo.pickerview.OptionsPickerView;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.mimerio.basiclib.presenter.BasePresenter;
import com.mimerio.basiclib.view.BaseFragment;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.bus.RxEvent;
import com.mimerio.basiclib.weigst.view.MultipleStatusView;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.utils.User;
import com.mimerio.basicres.utils.commconstants.Constants_Rxbus;
import com.mimerio.basicres.utils.viewpager.CommViewPagerAp;
import com.mimerio.basicres.weigst.arouter.MyARouter;
import com.mimerio.basicres.weigst.dialog.QuitCourseDialog;
import com.mimerio.wzk.R;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered under this path so ARouter can build the fragment from the path string alone.
 */
@Route(path = "/pelderix/CourseProfileFM")
public class CourseProfileFM extends BaseFragment implements ICommIView, View.OnClickListener {
    /**
     * Static, and reassigned by every new instance in initBar, so it refers to the activity of the
     * most recently set up fragment until that fragment is destroyed.
     */
    public static AppCompatActivity mAct;

    private ViewPager viewPager;
    /**
     * Filled from intent extras bundle0 to bundle4 in that order, then passed unchanged to
     * joinCourse and into the bundle built by callActMain.
     */
    String courseName,courseId,bcourseId,course_img,course_froum;
    private TabLayout tabLayout;
    private Toolbar toolbar;
    private Banner banner;
    public List<String> images = new ArrayList<>();
    private boolean isLongRequse = false;
    private CourseDesPresenter presenter;
    private static boolean isLoaded = false;
    Button btn_joincourse;
    Bundle bundle;
    /**
     * Time of the previous isRepeatWithinOneSecond call in milliseconds; it starts at 0, so the
     * first call compares against the epoch and returns false.
     */
    private long lastTime;
    private ClassSelectDialog classSelectDialog;
    /**
     * Replaced by the class list from the "2000" result; until that arrives, a class dialog is
     * built from an empty list.
     */
    private List<ClassSelectData.DataBean> listData = new ArrayList<>();
    /**
     * Starts as "false", so before collection info arrives the join button opens the class dialog
     * instead of entering the course.
     */
    private String joinStatus = "false";
    private CollectionStatusData.DataBean colldata;
    private ImageView coure_mycollection;
    /**
     * Holds the action sent on the next collect click and also picks the icon: "Collect" means not
     * yet collected and shows my_coll_n, "CancelCollect" shows my_coll_p.
     */
    private String types="Collect";
    private boolean isSc;
    private String course_id;
    @Override
    protected void initPresenter() {
        // The presenter gets this fragment as its view, so every request result comes back through
        // showDate.
        presenter = new CourseDesPresenter(getActivity(), this);
        presenter.init();
    }

    @Override
    protected void startLoad() {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.mainui_course_profile;
    }

    @Override
    public void initView() {
        initBar();
        // initBar has to run first because it assigns mAct, and these values are read from the
        // host activity's intent rather than from fragment arguments.
        courseName = mAct.getIntent().getStringExtra(Constants.bundle0);
        courseId = mAct.getIntent().getStringExtra(Constants.bundle1);
        bcourseId = mAct.getIntent().getStringExtra(Constants.bundle2);
        course_img = mAct.getIntent().getStringExtra(Constants.bundle3);
        course_froum = mAct.getIntent().getStringExtra(Constants.bundle4);

        banner1();
        LogUtils.i("CourseProfileFM courseId = "+courseId);
        LogUtils.i("CourseProfileFM bcourseId = "+bcourseId);
        tabLayout = (TabLayout) view.findViewById(R.id.mainui_tabl_main);
        viewPager = (ViewPager) view.findViewById(R.id.mainui_vp_main);
        multipleStatusView = (MultipleStatusView) view.findViewById(R.id.msv_user_login);
        // The same status view is switched to loading before collect and join requests are sent.
        presenter.setMultipleStatusView(multipleStatusView);
        view.findViewById(R.id.tv_profile_collect).setOnClickListener(this);
        view.findViewById(R.id.tv_profile_consult).setOnClickListener(this);
        view.findViewById(R.id.tv_profile_share).setOnClickListener(this);
        btn_joincourse = (Button) view.findViewById(R.id.btn_joincourse);
        btn_joincourse.setOnClickListener(this);
        initFM();

        //监听Rxbus
        presenter.initRxBus(new BasePresenter.CallBack() {
            @Override
            public void rxBusListener(RxEvent event) {
                LogUtils.i("CourseProfileFM initRxBus = onResume1111111111111111111111111111111111111");
                if (TextUtils.equals(event.getName(), Constants_Rxbus.coures_courseprofile_login_success)){
                    isLongRequse =true;
                    if (!isRepeatWithinOneSecond()){
                    }
                }
            }
        });
        // The banner list returns through showDate with the tag "9".
        presenter.getBanner();
        LogUtils.i(":>>>>>>>>>>>>>>>>>>>>>扫码进来了啊"+ SPUtils.getInstance().getString("isSweep"));
        LogUtils.i(":>>>>>>>>>>>>>>>>>>>>>扫码进来了啊"+(SPUtils.getInstance().getString("isSweep").equals("isSweep")));
        // SPUtils returns an empty string for a missing key, so equals is safe here when the flag
        // was never stored.
        if (SPUtils.getInstance().getString("isSweep").equals("isSweep")) {
            if (User.getInstance().isLogin()) {
                LogUtils.i( "我是扫码加入课程");
            }
        }

        // Clears a preference whose key is the two ids joined as text; for example courseId "12"
        // and bcourseId "7" give the key "127", and a null id becomes the text "null".
        SPUtils.getInstance().put(courseId+bcourseId,"");
         coure_mycollection = (ImageView) view.findViewById(R.id.coure_mycollection);
         // A logged-in user sends the current types value as the collect action; anyone else is
         // routed to the login screen.
         coure_mycollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (User.getInstance().isLogin()) {
                    if (multipleStatusView != null) {
                        multipleStatusView.showLoading();
                    }
                    presenter.CollectionCourse(courseId,bcourseId,types);
                } else {
                    MyARouter.ARouterCallFM(mAct, "/app_login/LoginManager", "/app_login/LoginUserFM");
                    Toast.makeText(mAct, "请登录后再收藏!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // At this point types still holds its initial "Collect", so the unfilled icon shows until
        // collection info corrects it.
        if (types.equals("Collect")){
            coure_mycollection.setImageDrawable(getResources().getDrawable(R.mipmap.my_coll_n));
        }else {
            coure_mycollection.setImageDrawable(getResources().getDrawable(R.mipmap.my_coll_p));
        }
    }

    private void banner1() {
        // Also empties the images list; the banner's images are set later in showDate from a new
        // list.
        images.clear();
        banner = (Banner) view.findViewById(R.id.banner);
        banner.setIndicatorGravity(0);

    }
    /**
     * Returns true when less than 1000 ms have passed since the previous call, and always updates
     * lastTime. Calls at 5000 and 5600 give true; a later call at 7000 is 1400 ms after 5600 and
     * gives false. Because every call resets the stamp, a steady stream of calls spaced under a
     * second keeps returning true.
     */
    public boolean isRepeatWithinOneSecond(){
        long delay = 1000 ;
        boolean flag = false;
        long time = System.currentTimeMillis()-lastTime;
        if (time < delay){
            flag = true;
        }
        lastTime = System.currentTimeMillis();
        return flag;
    }
    /**
     * Page order must match the tab titles in initPager: index 0 is the description page and index
     * 1 is the resources page.
     */
    private void initFM() {
        List<Fragment> pages = new ArrayList<>();
        pages.add((Fragment) ARouter.getInstance().build("/pelderix/CourseDesFM")
                .navigation());//课程介绍
        pages.add((Fragment) ARouter.getInstance().build("/pelderix/CourseDirectoryFM")
                .navigation());//课程资源
        initPager(pages);
    }

    private void initPager(List<Fragment> pages) {
        String[] tabs = new String[]{
                getString(R.string.s_course_des),
                getString(R.string.course_res)
        };
        // Uses this fragment's child manager for the two pages.
        viewPager.setAdapter(new CommViewPagerAp(getChildFragmentManager(), pages, tabs));
        // Fixed mode gives both tabs an equal share of the width instead of letting them scroll.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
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
    }

    @Override
    public void onResume() {
        super.onResume();
        // The class list is requested on every resume even for guests, while collection and join
        // status are fetched only after login. A guest therefore keeps joinStatus "false" and
        // types "Collect".
        presenter.getCouresUserClassList(courseId);
        if (User.getInstance().isLogin()) {
            LogUtils.i("CourseProfileFM initRxBus = onResume");
            presenter.getCollectionInfo(courseId);
        }
         isLongRequse = false;
    }

    private void initBar() {
        // The navigation listener captures act as a final local, so back finishes this fragment's
        // own activity even after mAct is reassigned by a newer instance.
        final AppCompatActivity act = (AppCompatActivity) getActivity();
        mAct = act;
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.course_info2));
        mAct.setSupportActionBar(toolbar);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                act.finish();
            }
        });
    }

    @Override
    public void showDate(Object object, String... type) {
        if (type[0].equals("9")) {  //轮播图的
            List<String> temp1 = (List<String>) object;
            List<String> listBanner = new ArrayList<>();
            listBanner.clear();
            for (int i = 0; i < temp1.size(); i++) {
                LogUtils.i("转换前 = "+ temp1.get(i));
                // Turns backslashes into forward slashes, so a path such as img\a.png becomes
                // img/a.png before it reaches the image loader.
                String url = temp1.get(i).replace("\\","/");
                LogUtils.i("转换后 = "+url);
                listBanner.add(url);
            }
            banner.setImages(listBanner).setImageLoader(new GlideImageLoader())
                    .start();
        }
        if (type[0].equals("collection200")) {
            // After a collect call succeeds, types flips to the opposite action and the icon
            // follows it. A successful "Collect" leaves types at "CancelCollect" and shows
            // my_coll_p.
            if (types.equals("Collect")){
                types = "CancelCollect";
            }else{
                types = "Collect";
            }
            if (types.equals("Collect")){
                coure_mycollection.setImageDrawable(getResources().getDrawable(R.mipmap.my_coll_n));
            }else {
                coure_mycollection.setImageDrawable(getResources().getDrawable(R.mipmap.my_coll_p));
            }
        }
        if (type[0].equals("collectioninfo200")) {
            colldata = (CollectionStatusData.DataBean) object;
            // Only the exact string "false" counts as not collected; any other status, including
            // "true", sets types to "CancelCollect".
            if (colldata.getStatus().equals("false") ){
                types = "Collect";
            }else {
                types = "CancelCollect";
            }
//判断是否是报名 start
            joinStatus = colldata.getJoin_status();
            // Putting the literal first means a null join status shows the sign-up label instead
            // of throwing.
            if ("true".equals(joinStatus)) {
                btn_joincourse.setText("进入课程");
            } else {
                btn_joincourse.setText("报名学习");
            }
//判断是否是报名 end
            LogUtils.i("111111111:>>>>>>>>>>>>>>>>>>>>>扫码进来了啊"+"joinStatus" + joinStatus);
            LogUtils.i("111111111:>>>>>>>>>>>>>>>>>>>>>扫码进来了啊"+"joinStatus" + 2+ SPUtils.getInstance().getString("isSweep"));
            LogUtils.i("111111111:>>>>>>>>>>>>>>>>>>>>>扫码进来了啊"+"joinStatus" + 3+(SPUtils.getInstance().getString("isSweep").equals("isSweep")));

// 扫码加入课程
            if (SPUtils.getInstance().getString("isSweep").equals("isSweep") && joinStatus != null) {
                // A null join status skips this block, so the icon refresh below still runs.
                if (joinStatus == null) return;
                // On a scan entry with a not-joined status, the class dialog opens straight away
                // from the server result, without the login and profile checks done in onClick.
                if (joinStatus.equals("true")) {  //所有加入课程走这里
                    LogUtils.i("111111111:>>>>>>>>>>>>>>>>>>>>>扫码进来了啊"+"joinStatus" + 4+ joinStatus);
                } else {
                    LogUtils.i("111111111:>>>>>>>>>>>>>>>>>>>>>扫码进来了啊"+"joinStatus" + 5 + joinStatus);
                    classSelectDialog = new ClassSelectDialog(mAct, listData);
                    classSelectDialog.show().callBack(new ClassSelectDialog.CallBack() {  //加入课程(所有加入课程都继续)
                        @Override
                        public void callOnclick(String classId) {
                            if (TextUtils.isEmpty(classId)) {
                                Toast.makeText(mAct, "请选选择班级!", Toast.LENGTH_SHORT).show();
                            } else {
                                // This scan path clears the preference keyed by courseId before
                                // joining; the button path in onClick does not.
                                SPUtils.getInstance().put(courseId,"");
                                if (multipleStatusView != null) {
                                    multipleStatusView.showLoading();
                                }
                                presenter.joinCourse(courseId, courseName, bcourseId, course_img, course_froum, classId);
                            }
                        }
                    });

                }
            }

            // Redraws the icon from the types value just derived from the server status.
            if (types.equals("Collect")){
                coure_mycollection.setImageDrawable(getResources().getDrawable(R.mipmap.my_coll_n));
            }else {
                coure_mycollection.setImageDrawable(getResources().getDrawable(R.mipmap.my_coll_p));
            }
        }

        if (type[0].equals("2000")) {   //班级信息
            ClassSelectData object1 = (ClassSelectData) object;
            // Class dialogs built after this point receive the new list.
            listData = object1.getData();
            if (SPUtils.getInstance().getString("isSweep").equals("isSweep")) {
                if (User.getInstance().isInFoPerfect()) {
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        LogUtils.i("CourseProfileFM User.getInstance().isLogin() = "+User.getInstance().isLogin());
        if (id == R.id.btn_joincourse) {
            // When onMoreClick reports true for the button, the click is dropped.
            if (onMoreClick(btn_joincourse))
                return;
            // The order of checks is login, then profile completeness, then join status. A "true"
            // status enters the course, while any other status, null included, opens the class
            // dialog, and only a non-empty class id starts joinCourse.
            if (User.getInstance().isLogin()) {
                if (User.getInstance().isInFoPerfect()) {
                    if (joinStatus!=null) {
                        if (joinStatus.equals("true")) {  //所有加入课程走这里
                            callActMain();
                        } else {
                            classSelectDialog = new ClassSelectDialog(mAct, listData);
                            classSelectDialog.show().callBack(new ClassSelectDialog.CallBack() {  //加入课程(所有加入课程都继续)
                                @Override
                                public void callOnclick(String classId) {
                                    LogUtils.i("111111111:>>>>>>>>>>>>>>>>>>>>>扫码进来了啊"+"classId" + classId);
                                    if (TextUtils.isEmpty(classId)) {
                                        Toast.makeText(mAct, "请选选择班级!", Toast.LENGTH_SHORT).show();
                                    } else {
                                        if (multipleStatusView != null) {
                                            multipleStatusView.showLoading();
                                        }
                                        presenter.joinCourse(courseId, courseName, bcourseId, course_img, course_froum, classId);
                                    }
                                }
                            });

                        }
                    }else {
                        classSelectDialog = new ClassSelectDialog(mAct, listData);
                        classSelectDialog.show().callBack(new ClassSelectDialog.CallBack() {  //加入课程(所有加入课程都继续)
                            @Override
                            public void callOnclick(String classId) {
                                LogUtils.i("111111111:>>>>>>>>>>>>>>>>>>>>>扫码进来了啊"+"classId" + classId);
                                if (TextUtils.isEmpty(classId)) {
                                    Toast.makeText(mAct, "请选选择班级!", Toast.LENGTH_SHORT).show();
                                } else {
                                    if (multipleStatusView != null) {
                                        multipleStatusView.showLoading();
                                    }
                                    presenter.joinCourse(courseId, courseName, bcourseId, course_img, course_froum, classId);
                                }
                            }
                        });
                    }
                } else {
                    ShowDialog();
                }
            } else {
                MyARouter.ARouterCallFM(mAct, "/app_login/LoginManager", "/app_login/LoginUserFM");
                Toast.makeText(mAct, "请登录后再申请加入该课程!", Toast.LENGTH_SHORT).show();
            }

        } else if (id == R.id.tv_profile_collect) {  //立即收藏
            if (User.getInstance().isLogin()) {
            } else {
                MyARouter.ARouterCallFM(mAct, "/app_login/LoginManager", "/app_login/LoginUserFM");
                Toast.makeText(mAct, "请登录后再收藏!", Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.tv_profile_consult) {  //一对一咨询
            if (User.getInstance().isLogin()) {
                // The course id goes to the consult route as its only argument.
                MyARouter.ARouterCallFM(mAct, "/pelderix/CourseManager", "/pelderix/CourseConsultFM", new String[]{courseId});
            } else {
                MyARouter.ARouterCallFM(mAct, "/app_login/LoginManager", "/app_login/LoginUserFM");
                Toast.makeText(mAct, "请登录后再进行咨询!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Created once and reused; each call to ShowDialog sets the message and attaches a new
     * callback.
     */
    QuitCourseDialog dialog;

    private void ShowDialog() {
        if (dialog == null)
            dialog = new QuitCourseDialog(mAct);
        dialog.putInfo("您没有完善个人信息,请先去完善个人信息!").show().callBack(new QuitCourseDialog.CallBack() {
            @Override
            public void callOnclick() {
                String userId = User.getInstance().getUid();
                // The user id is passed as both route arguments.
                MyARouter.callUI("/app_my/LeaguerStuInfoAct", mAct, new String[]{userId, userId});
            }
        });
    }

    @Override
    public void onDestroy() {
        // Clearing the flag on both stop and destroy limits the scan-entry behaviour to the visit
        // that set it.
        SPUtils.getInstance().put("isSweep", "");
        // mAct is nulled only while it still points at this fragment's activity, so a newer
        // instance's activity stays in place.
        if (mAct == getActivity()) {
            mAct = null;
        }
        super.onDestroy();
    }

    @Override
    public void onStop() {
        SPUtils.getInstance().put("isSweep", "");
        super.onStop();
    }

    String select = "";
    private List<Map<String, String>> options1Items = new ArrayList<>();

    /**
     * Builds ten entries whose names are the class label plus an index from 0 to 9, with ids "000"
     * to "009". Choosing row 3 stores "003" in select; an empty list stores "".
     */
    private void showPickerView() {
        //选项选择器
        OptionsPickerView pvOptions = null;
        options1Items.clear();
        for (int i = 0; i < 10; i++) {
            Map<String, String> map = new HashMap<>();
            map.put("name", "班级" + i);
            map.put("id", "00" + i);
            options1Items.add(map);
        }
        //条件选择器

        pvOptions = new OptionsPickerView.Builder(mAct, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //条件选择器
                String s =(options1Items.size() > 0) ?
                        options1Items.get(options1).get("name") :  "";
                select = (options1Items.size() > 0) ?
                        options1Items.get(options1).get("id") : "";
            }
        })
                .setTitleText("班级选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(20)
                .build();

        pvOptions.setPicker(options1Items);//条件选择器
        pvOptions.show();
    }
    /**
     * The image, bcourse id and forum values are prefixed with an empty string, so a null is
     * passed as the text "null", while the name and id are stored as they are. The host activity
     * then finishes, so the profile screen leaves the back stack.
     */
    private void callActMain() {
        Bundle bundle = new Bundle();
        bundle.putString("course_name", courseName);
        bundle.putString("course_id", courseId);
        bundle.putString("course_image", "" + course_img);
        bundle.putString("bcourse_id", "" + bcourseId);
        bundle.putString("course_froum", "" + course_froum);
        MyARouter.StartARouter("/pelderix/CourseAct",bundle, mAct);
        mAct.finish();
    }
}
