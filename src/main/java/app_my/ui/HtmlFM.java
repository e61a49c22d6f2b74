/*
 * Fragment that renders a fixed HTML snippet into a TextView. Its images become inert click
 * targets, its links open a media screen, and tapping the text schedules a broadcast alarm 20
 * seconds ahead. initView calls initBar first, which stores the host activity in static mAct; it
 * then registers the alarm receiver on mAct and finally builds the text, which also depends on
 * mAct. The receiver is unregistered in onDestroy, and mAct is cleared in onDestroyView when it
 * still refers to this fragment's activity.
 */
package app_my.ui;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import app_my.presenter.LeaguerPresenter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.LogUtils;
import com.mimerio.basiclib.view.BaseFragment;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.utils.MImageGetter;
import com.mimerio.basicres.weigst.arouter.MyARouter;
import com.mimerio.wzk.R;

import java.util.Calendar;

@Route(path = "/app_my/HtmlFM")
public class HtmlFM extends BaseFragment implements ICommIView, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    /**
     * Static, so one value is shared by every instance of this fragment. It is assigned in initBar
     * and used by the receiver registration, the alarm, the image getter and the media navigation.
     */
    public static AppCompatActivity mAct;
    private LeaguerPresenter presenter;
    SpannableStringBuilder spannableStringBuilder;
    Spanned spanned;
    TextView textView;
    @Override
    protected int getLayoutResId() {
        return com.mimerio.wzk.R.layout.html_layout;
    }

    @Override
    protected void initPresenter() {
        // The presenter is bound to the host activity and to this fragment as its view.
        presenter = new LeaguerPresenter(getActivity(), this);
        presenter.init();

    }

    @Override
    protected void startLoad() {

    }

    private Toolbar toolbar;

    @Override
    public void initView() {
        // initBar must run before registerReceiver and findView, because both dereference mAct,
        // which initBar assigns.
        initBar();

        //注册闹钟广播监听

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ALARM_EVENT);
        // Registered on the activity for the ALARM_EVENT action and paired with the
        // unregisterReceiver call in onDestroy.
        mAct.registerReceiver(receiver, intentFilter);

        findView();

    }

    private void findView() {
        // textView must be assigned here before onClickA and sendBroadcast run, because both use
        // it.
        textView = (TextView) view.findViewById(com.taobao.sophix.R.id.text);
        onClickA();
        sendBroadcast();

    }
    /**
     * The same action string builds the IntentFilter and the alarm Intent, so the alarm's
     * broadcast matches the registered receiver.
     */
    private String ALARM_EVENT ="com.zhh.android";
    AlarmReceiver receiver = new AlarmReceiver();

    private void sendBroadcast() {
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //发布事件
                Intent intent = new Intent(ALARM_EVENT);
                // With request code 0 and FLAG_UPDATE_CURRENT, repeated taps reuse one
                // PendingIntent, so each set() call replaces the pending alarm instead of adding
                // another.
                PendingIntent pIntent = PendingIntent.getBroadcast(mAct,0,intent,PendingIntent.FLAG_UPDATE_CURRENT);

                AlarmManager alarmMgr = (AlarmManager) mAct.getSystemService(Context.ALARM_SERVICE);
                //获取一个实例
                Calendar calendar = Calendar.getInstance();
                //设置为当前系统时间
                calendar.setTimeInMillis(System.currentTimeMillis());
                //启动通知的相对时间
                calendar.add(Calendar.SECOND, 20);
                LogUtils.i("发布闹钟");

                // RTC_WAKEUP uses wall-clock time and can wake the device. A tap at wall time T
                // sets the trigger at T + 20 000 ms.
                alarmMgr.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pIntent);
            }
        });
    }


  /**
   * Contains two img tags, which parsing turns into ImageSpans, and two a tags, which become
   * URLSpans.
   */
  private   String htmls = "<p>\n" +
          "    窗前明月光，<img src=\"http://wx1.sinaimg.cn/mw690/eaaf2affly1fihvjpekzwj21el0qotfq.jpg\" title=\"1567998220910198.png\" alt=\"1567998220910198.png\"/>，举头望明月，\n" +
          "</p>\n" +
          "<p>\n" +
          "    <img src=\"http://wx1.sinaimg.cn/mw690/eaaf2affly1fihvjpekzwj21el0qotfq.jpg\"/>\n" +
          " <a href=http://files.example/files/65f00449-78c4-39f5-83c7-0f3707e8b009/course/6434e081-bfa7-3e4b-84c5-1ed3de376a73/questionbank/9949afff80c3e600cc1d44f8ca0ccf69.mp3>link</a>\n" +
          "</p>\n" +
          "<p>\n" +
          " <a href=http://203.0.113.10:1943/files/31/course/5c44f50a-1d17-35c0-8c97-fff20e9d7d4f/resource/76b14a7594e5e5b53a522b764835afaf.mp3>第二个音频</a>\n" +
          "    <br/>\n" +
          "</p>\n" +
          "<p>\n" +
          "    <br/>\n" +
          "</p>";


    private void onClickA() {
         // The cast assumes Html.fromHtml returns a SpannableStringBuilder; no tag handler is
         // passed, so unknown tags are dropped.
         spannableStringBuilder = (SpannableStringBuilder) Html.fromHtml(htmls, new MImageGetter(textView,mAct),null);
        // Both span arrays are taken before any edits, so they hold only spans produced by
        // parsing.
        ImageSpan[] image_spans = spannableStringBuilder.getSpans(0, spannableStringBuilder.length(), ImageSpan.class);
        URLSpan[] urls = spannableStringBuilder.getSpans(0, spannableStringBuilder.length(), URLSpan.class);

        for (final ImageSpan span: image_spans) {
            span.getSource();
            int start = spannableStringBuilder.getSpanStart(span);
            int end = spannableStringBuilder.getSpanEnd(span);
            ClickableSpan click_span = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                }
            };
            // URLSpan is itself a ClickableSpan, so this would also strip any link overlapping the
            // image's range before the empty span is attached.
            ClickableSpan[] click_spans = spannableStringBuilder.getSpans(start, end, ClickableSpan.class);
            if (click_spans.length != 0) {
                for (ClickableSpan c_span : click_spans) {
                    spannableStringBuilder.removeSpan(c_span);
                }
            }
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge from extending the span.
            spannableStringBuilder.setSpan(click_span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        for (final URLSpan url : urls) {
            // Holds the link's href, captured for the click handler.
            final String image_src = url.getURL();
            int start = spannableStringBuilder.getSpanStart(url);
            int end = spannableStringBuilder.getSpanEnd(url);
            LogUtils.i("这个是啥"+start);
            LogUtils.i("这个是啥请求"+end);
            LogUtils.i("这个是啥请求"+image_src);
            ClickableSpan click_span = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // The bundle carries a fixed "1234", the href, the title "标题", "local" and a
                    // TRANSITION flag. The media screen opens from mAct with request code 1000.
                    Bundle build = new Bundle();

                    build.putString(Constants.key2, "1234");

                    build.putString(Constants.key3, image_src);

                    build.putString(Constants.key4, "标题");
                    build.putString(Constants.key5, "local");

                    build.putBoolean("TRANSITION", true);

                    MyARouter.StartForResultARouter("/app_media/MediaAct", build, mAct, 1000);
                }
            };
            // The URLSpan found here is removed, so a tap runs only the new span and not the
            // default URL opening.
            ClickableSpan[] click_spans = spannableStringBuilder.getSpans(start, end, ClickableSpan.class);
            if (click_spans.length != 0) {
                for (ClickableSpan c_span : click_spans) {
                    spannableStringBuilder.removeSpan(c_span);
                }
            }
            spannableStringBuilder.setSpan(click_span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannableStringBuilder);
        // LinkMovementMethod is needed for the ClickableSpans to receive taps at all.
        textView.setMovementMethod(LinkMovementMethod.getInstance());

    }

    private void initBar() {
        // Sets the static mAct, installs the toolbar as the support action bar, and makes the
        // navigation icon finish the activity.
        mAct = (AppCompatActivity) getActivity();
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setTitle("重置用户名");
        mAct.setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAct.finish();
            }
        });


    }

    @Override
    public void showDate(Object object, String... type) {


    }

    @Override
    public void onDestroy() {
        // Unregisters from the current activity, matching the registration made on mAct in
        // initView.
        getActivity().unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Clears mAct only when it still points at this fragment's activity, so an activity stored
        // by another instance is not dropped.
        if (mAct == getActivity()) {
            mAct = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onRefresh() {


    }

    @Override
    public void onClick(View v) {
        v.getId();

    }

}
