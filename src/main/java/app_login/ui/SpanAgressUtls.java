/*
 * Turns the two titles in 《》 inside a fixed agreement sentence into clickable links, each coloured
 * with R.color.c00d2ff and not underlined. The first link routes to the registration agreement
 * fragment and the second to the privacy clause fragment, both through MyARouter under the
 * LoginManager path. A lazily created shared instance offers two variants that differ only in the
 * sentence they show.
 */
package app_login.ui;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.mimerio.basicres.utils.User;
import com.mimerio.basicres.weigst.arouter.MyARouter;
import com.mimerio.wzk.R;

public class SpanAgressUtls {
    /**
     * Created on first use by getInstance with a double null check; the field is not volatile.
     */
    private static SpanAgressUtls instance = null;

    public static SpanAgressUtls getInstance() {
        if (instance == null) {
            // Locks on User.class rather than on this class, so it shares a lock with any other
            // code that synchronizes on User.class.
            synchronized (User.class) {
                if (instance == null) instance = new SpanAgressUtls();
            }
        }
        return instance;
    }

    public void SpanText(TextView textview, Context context) {
        //设置协议文字内容
        String content = " 我已详细阅读并同意《用户协议》和《隐私条款》";
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(content);
        //开始设置第一个超链接的点击事件
        int start = content.indexOf("《");
        ssb.setSpan(new ClickableSpan() {//设置点击事件
            @Override
            public void onClick(View widget) {
                MyARouter.ARouterCallFM("/app_login/LoginManager", "/app_login/RegisterAgreementFM");
            }

            @Override
            public void updateDrawState(TextPaint ds) {//设置样式
                super.updateDrawState(ds);
                ds.setColor(context.getResources().getColor(R.color.c00d2ff));//字体颜色
                ds.setUnderlineText(false);//设置无下划线
            }
        }, start, start + 6, 0);
        //开始设置第二个超链接的点击事件
        int end = content.lastIndexOf("《");
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                MyARouter.ARouterCallFM("/app_login/LoginManager", "/app_login/PrivactClauseFM");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(context.getResources().getColor(R.color.c00d2ff));//字体颜色
                ds.setUnderlineText(false);//设置无下划线
            }
        }, end, end + 6, 0);
        // Without LinkMovementMethod the ClickableSpans are drawn but taps on them do nothing.
        textview.setMovementMethod(LinkMovementMethod.getInstance());
        textview.setText(ssb, TextView.BufferType.SPANNABLE);
    }

    /**
     * The text argument is not read; the displayed sentence is always the built-in content.
     */
    public void SpanText(TextView textview, Context context, String text) {
        //设置协议文字内容
        String content = "感谢您使用微知库，为保护您的个人信息安全，在您使用微知库的服务前，我们希望您了解：" +
                "您使用微知库的同时，我们将收集和存储个人信息，并且存储您的使用细节。" +
                "请务必清楚,具体内容请您详细阅读《用户协议》和《隐私条款》。" +
                "如您同意，请点击“同意并继续”并开始使用我们的服务。";
        //服务条款
        if (!TextUtils.isEmpty(content)) {
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            ssb.append(content);
            //开始设置第一个超链接的点击事件
            int start = content.indexOf("《");
            ssb.setSpan(new ClickableSpan() {//设置点击事件
                @Override
                public void onClick(View widget) {
                    MyARouter.ARouterCallFM("/app_login/LoginManager", "/app_login/RegisterAgreementFM");
                }

                @Override
                public void updateDrawState(TextPaint ds) {//设置样式
                    super.updateDrawState(ds);
                    ds.setColor(context.getResources().getColor(R.color.c00d2ff));//字体颜色
                    ds.setUnderlineText(false);//设置无下划线
                }
            }, start, start + 6, 0);
            //开始设置第二个超链接的点击事件
            int end = content.lastIndexOf("《");
            ssb.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    MyARouter.ARouterCallFM("/app_login/LoginManager", "/app_login/PrivactClauseFM");
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(context.getResources().getColor(R.color.c00d2ff));//字体颜色
                    ds.setUnderlineText(false);//设置无下划线
                }
            }, end, end + 6, 0);
            textview.setMovementMethod(LinkMovementMethod.getInstance());
            // BufferType.SPANNABLE keeps the clickable spans on the text stored in the view.
            textview.setText(ssb, TextView.BufferType.SPANNABLE);
        }
    }
}
