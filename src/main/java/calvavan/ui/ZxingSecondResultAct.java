/*
 * Screen opened by route after a code scan. It reads the id, type, time and sign-in flag from its
 * intent, shows a loading state and asks ZxingSeconPresenter to resolve the code. When the
 * presenter calls showDate with successful data, the type string picks a destination: sign-in,
 * joining a course, opening a media or image resource, or a quiz. Before routing it stores course
 * identifiers in SPUtils preferences. Most branches then finish this activity, so it acts as a
 * short-lived dispatcher, and the static mAct handle lets the presenter close it on errors.
 */
package calvavan.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;

import calvavan.module.SweepCodeData;
import calvavan.presenter.ZxingSeconPresenter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.view.MultipleStatusView;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.utils.commconstants.Constants_Course;
import com.mimerio.basicres.weigst.arouter.MyARouter;
import com.mimerio.wzk.R;

/**
 * Registered under this path so other modules open it by route rather than by class.
 */
@Route(path = "/calvavan/ZxingSecondResultAct")
public class ZxingSecondResultAct extends AppCompatActivity implements ICommIView {
    Context context;
    ZxingSeconPresenter presenter;
    SweepCodeData sweepCodeData;
    /**
     * The sign-in flag from the intent is passed unchanged to the sign-in screen's bundle.
     */
    private boolean isSigin=false;
    /**
     * id is sent to the presenter and later passed to the quiz screen, and time is forwarded to
     * the sign-in screen under key7.
     */
    String id="";
    String type="";
    String time="";
    /**
     * Static handle to the most recently initialised instance. The presenter uses it to finish
     * this screen from its callbacks. It is assigned in initView and cleared in onDestroy.
     */
    public static AppCompatActivity mAct;
    public static boolean isOpen=false;
    MultipleStatusView multipleStatusView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_result);
        // The activity serves as both context and view for the presenter. The loading view and the
        // request are set up in initView, not here.
        presenter=new ZxingSeconPresenter(this,this);
        presenter.init();
    }

    @Override
    protected void onDestroy() {
        // The handle is cleared only if it still points here, so an older instance being destroyed
        // does not clear a newer one that replaced it.
        if (mAct == this) {
            mAct = null;
        }
        super.onDestroy();
    }

    @Override
    public void initView() {
        context=this;
        mAct=this;
        // An extra missing from the intent yields null, which replaces the empty-string default.
        // type and id are then passed on as they are.
        id = getIntent().getStringExtra(Constants.key1);
        type = getIntent().getStringExtra(Constants.key2);
        time= getIntent().getStringExtra(Constants.key3);
        isSigin=getIntent().getBooleanExtra("isSigin",false);

        multipleStatusView= (MultipleStatusView) findViewById(R.id.msv_user_loginssssss_layout);
        LogUtils.i(">>>>>>>>>>>>>>>>>>>>>>:::::::::::::::::::::::::+"+type);
        // The presenter needs the status view before the request starts, because its callbacks use
        // it for content switching and delayed closing. With a null view, those delayed steps do
        // not run.
        presenter.setMultipleStatusView(multipleStatusView);
        if(multipleStatusView != null){
            LogUtils.i(">>>>>>>>>>>>>>>>>>>>>>:::::::::::::::::::::::::multipleStatusViewmultipleStatusView+"+multipleStatusView);
            multipleStatusView.showLoading();
        }
        // 参数：type qrType.enterCourse、qrType.signin、qrType.quiz、qrType.resource
        presenter.getSweepInfo(type,id);
    }

    @Override
    public void showDate(Object object, String... type) {
        sweepCodeData= (SweepCodeData) object;
        if (sweepCodeData!=null) {
            if ("qrType.signin".equals(type[0])) {// 签到
                // Each value is concatenated with an empty string, so numbers and nulls both
                // arrive as strings; for example, a null course name is sent as "null".
                Bundle bundle1 = new Bundle();
                bundle1.putString(Constants.key1, "" + sweepCodeData.getData().getSignId());
                bundle1.putString(Constants.key2, "" + sweepCodeData.getData().getCourse_id());
                bundle1.putString(Constants.key3, "" + sweepCodeData.getData().getType());
                bundle1.putString(Constants.key4, "" + sweepCodeData.getData().getCourse_name());
                bundle1.putString(Constants.key5, "" + sweepCodeData.getData().getSchedule_id());
                bundle1.putString(Constants.key6, "" + sweepCodeData.getData().getUid());
                bundle1.putString(Constants.key7, ""+time);

                String t_old_id=sweepCodeData.getData().getT_old_id();
                String b_old_id=sweepCodeData.getData().getB_old_id();
                // The old ids are written to preferences under the course constants before the
                // sign-in screen opens.
                SPUtils.getInstance().put(Constants_Course.t_old_id,t_old_id);
                SPUtils.getInstance().put(Constants_Course.b_old_id,b_old_id);
                bundle1.putBoolean("isSigin",isSigin);
                MyARouter.StartARouter("/app_member/SweepCodeSingAct",bundle1,mAct);
                finish();

            }else if ("qrType.enterCourse".equals(type[0])) {// 加入课程
                String courseId = sweepCodeData.getData().getCourse_id();
                String listName = sweepCodeData.getData().getCourse_name();
                String bcourseId = sweepCodeData.getData().getBcourseId();
                String groupId = sweepCodeData.getData().getFroum_id();
                String image_url = sweepCodeData.getData().getImage_url();
                LogUtils.i("111111111:>>>>>>>>>>>>>>>>>>>>>isSweepisSweepisSweep");
                // Sets the isSweep preference flag and stores the old ids and project id before
                // the course profile opens.
                SPUtils.getInstance().put("isSweep", "isSweep");
                String t_old_id=sweepCodeData.getData().getT_old_id();
                String b_old_id=sweepCodeData.getData().getB_old_id();
                SPUtils.getInstance().put(Constants_Course.t_old_id,t_old_id);
                SPUtils.getInstance().put(Constants_Course.b_old_id,b_old_id);
                SPUtils.getInstance().put(Constants_Course.project_id,sweepCodeData.getData().getProject_id());

                // The course profile receives its arguments by position: name, course id, b-course
                // id, image URL, group id. image_url and groupId are passed without the
                // empty-string prefix, so they may be null.
                MyARouter.ARouterCallFM(mAct, "/pelderix/CourseManager", "/pelderix/CourseProfileFM", new String[]{"" + listName, "" + courseId, "" + bcourseId, image_url, groupId});

                finish();
            }else if ("qrType.resource".equals(type[0])) {// 打开资源
                // The resource response must carry a mime type. Video and audio share the media
                // screen, image opens the picture screen, and any other type leaves this screen
                // open.
                if (sweepCodeData.getData().getMime_type().equals("resourceType.video")||sweepCodeData.getData().getMime_type().equals("resourceType.audio")){
                    callVideoUI(sweepCodeData.getData().getTitle(), sweepCodeData.getData().getResource_url());
                }else if (sweepCodeData.getData().getMime_type().equals("resourceType.image")){
                    CallImage(sweepCodeData.getData().getTitle(),sweepCodeData.getData().getResource_url());
                }
            }else if ("qrType.quiz".equals(type[0])) {// 参加考试
                // Quiz details go into the temp-prefixed preference keys. Only the scanned id and
                // the "isPush" marker are passed to the quiz screen directly.
                SPUtils.getInstance().put(Constants_Course.tempCourseProjectId, sweepCodeData.getData().getProject_id());
                SPUtils.getInstance().put(Constants_Course.tempCourset_old_id, sweepCodeData.getData().getT_old_id());
                SPUtils.getInstance().put(Constants_Course.tempCourseb_old_id, sweepCodeData.getData().getB_old_id());
                SPUtils.getInstance().put(Constants_Course.tempTestold_id, sweepCodeData.getData().getQuiz_old_id());
                SPUtils.getInstance().put(Constants_Course.tempTestType, sweepCodeData.getData().getQuiz_type());
                MyARouter.callUI("/jalderex/QuizManager", "/jalderex/QuizInfoFM",context, id,"isPush");

                finish();
            }
        }

    }

    /**
     * Puts the path under key3 and the title under key4, with the concatenation turning a null
     * into "null". It then starts the picture screen with request code 1000 and finishes.
     */
    private void CallImage(String fileName, String filePath) {// 打开图片
        Bundle bundle = new Bundle();
        bundle.putString(Constants.key3, filePath+"");
        bundle.putString(Constants.key4, fileName+"");
        MyARouter.StartForResultARouter("/app_res/ResPicturekAct", bundle,mAct,1000);
        finish();
    }

    private void callVideoUI(String fileName, String filePath) {// 打开视频或音频
        // An empty or null path skips routing and only logs, so the screen stays open on its
        // content view.
        if(!TextUtils.isEmpty(filePath)){
            Bundle bundle2 = new Bundle();
            bundle2.putString(Constants.key1, "");
            bundle2.putString(Constants.key2, "");
            bundle2.putString(Constants.key3, filePath);// 视频资源
            bundle2.putString(Constants.key4, fileName);// 文件名称
            bundle2.putBoolean("TRANSITION", true);
            bundle2.putString(Constants.key5, "local");
            MyARouter.StartForResultARouter("/app_media/MediaAct", bundle2,mAct,1000);
            finish();
        }else{
            Log.i("wzk","弹框提示地址为空");
        }
    }
}
