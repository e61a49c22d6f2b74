/*
 * Shows text in a TextView collapsed to a set number of lines, with a tappable label at the end
 * that switches between a shortened form and the full text. Callers chain the setters to configure
 * it, then call show with the view, the text and a width in pixels. show measures the text with a
 * StaticLayout using the view's paint and builds both display strings up front. Each string's
 * clickable label swaps the other string into the view. Text that already fits within the line
 * limit is shown plain, with no label.
 */
package com.mimerio.basicres.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.mimerio.basicres.R;

/**
 * ExpandableTextView
 */

public class ExpandTextView {
    /**
     * Used only inside the click spans, to resolve the label colour resource when the spans are
     * drawn.
     */
    private Context mcontext;
    /**
     * Number of lines kept when collapsed; show reads getLineStart(maxLine - 1), so it must be at
     * least 1.
     */
    private int maxLine = 2;
    private int margin = 0;
    /**
     * Hex colour string passed to Color.parseColor in show; a string that does not parse makes
     * show throw IllegalArgumentException.
     */
    private String colorStr = "#999999";
    /**
     * Label appended after "..." in the collapsed text.
     */
    private String expandStr = "展开";
    /**
     * Label appended after the full text in the expanded form.
     */
    private String foldStr = "收起";

    public ExpandTextView(Context context) {
        mcontext = context;
    }

    /**
     * 默认显示的行数
     */
    public ExpandTextView setMaxLine(int maxlin) {
        // Each setter returns this, so calls can be chained before show.
        maxLine = maxlin;
        return this;
    }

    /**
     * 展开文字左右边距
     */
    public ExpandTextView setMargin(int margin) {
        this.margin = margin;
        return this;
    }

    /**
     * 展开文字颜色
     */
    public ExpandTextView setColorStr(String colorStr) {
        this.colorStr = colorStr;
        return this;
    }

    /**
     * 收起文字
     */
    public ExpandTextView setFoldStr(String foldStr) {
        this.foldStr = foldStr;
        return this;
    }

    /**
     * 展开文字
     */
    public ExpandTextView setExpandStr(String expandStr) {
        this.expandStr = expandStr;
        return this;
    }

    public void show(final TextView expandTextView, String content, int width) {
        expandTextView.setText(content.trim());
        TextPaint paint = expandTextView.getPaint();
        final ForegroundColorSpan fontColor = new ForegroundColorSpan(Color.parseColor(colorStr));
        // Lays out the raw content at the given width with the view's paint, line spacing
        // multiplier 1 and no extra spacing; every line count and offset below comes from this
        // layout.
        final StaticLayout staticLayout = new StaticLayout(content, paint, width, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
        // Only text taking more than maxLine lines gets the labels, e.g. with maxLine 2 a
        // three-line text is collapsed and a two-line text is shown plain.
        if (staticLayout.getLineCount() > maxLine) {
            // 收起spannableStr
            int endPosition = content.length();
            String foldTxt = content.substring(0, endPosition) + "\t\t" + foldStr;
            final SpannableString expandSpanStr = new SpannableString(foldTxt);
            // Colours exactly the last two characters, which covers the label when it is two
            // characters long, as the defaults are.
            expandSpanStr.setSpan(fontColor, foldTxt.length() - 2, foldTxt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // getLineStart(maxLine) is the first offset of the first hidden line; stepping back
            // one gives the end of the last visible line.
            int end = staticLayout.getLineStart(maxLine) - 1;
            // Start of the last line that stays visible.
            int lineStart = staticLayout.getLineStart(maxLine - 1);
            // Drops characters from the end of the last visible line until its remaining text plus
            // "..." and the expand label fits the width. For example, with width 300, the suffix
            // measuring 40 and the line measuring 290, it trims until the line is at most 260
            // wide. It stops at lineStart if nothing fits.
            while (end > lineStart && paint.measureText(content, lineStart, end) + paint.measureText("..." + expandStr) > width) {
                end--;
            }
            int start = foldTxt.length() - 2;
            int end1 = foldTxt.length();
            // Collapsed text: everything before the cut point, then "..." and the expand label.
            String expandTxt = content.substring(0, end) + "..." + expandStr;

            // Despite its name, foldSpanStr holds the collapsed text, while expandSpanStr holds
            // the full text with the fold label.
            final SpannableString foldSpanStr = new SpannableString(expandTxt);
            foldSpanStr.setSpan(fontColor, expandTxt.length() - 2, expandTxt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            int start1 = expandTxt.length() - 2;
            int end2 = expandTxt.length();
            // Tapping the expand label puts the full text in the view and clears the selected
            // flag.
            foldSpanStr.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    LogUtils.i("第一>>>>>>>>>>>>>>>>!!!!!!!!!!!!!!!222222222");
                    expandTextView.setText(expandSpanStr);
                    expandTextView.setSelected(false);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // Draws the label in the c999999 colour resource with no underline, instead of
                    // the default link style.
                    ds.setColor(mcontext.getResources().getColor(R.color.c999999));
                    ds.setUnderlineText(false);
                }
            }, start1, end2, 0);
            // Tapping the fold label puts the collapsed text back and sets the selected flag
            // again, so selected is true exactly while collapsed.
            expandSpanStr.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    LogUtils.i("第一>>>>>>>>>>>>>>>>!!!!!!!!!!!!!!!11111111");
                    expandTextView.setText(foldSpanStr);
                    expandTextView.setSelected(true);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(mcontext.getResources().getColor(R.color.c999999));
                    ds.setUnderlineText(false);
                }
            }, start, end1, 0);
            // The view starts collapsed.
            expandTextView.setText(foldSpanStr);
            expandTextView.setSelected(true);
        } else {
            expandTextView.setText(content);
            // Clears any click listener left on the view from earlier use.
            expandTextView.setOnClickListener(null);
        }
        // LinkMovementMethod makes taps on a ClickableSpan call its onClick. Without it the labels
        // would not respond.
        expandTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

}
