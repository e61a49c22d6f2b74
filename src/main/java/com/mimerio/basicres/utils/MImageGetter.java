/*
 * Html.ImageGetter that returns an empty LevelListDrawable at once and fills it when Glide has
 * loaded the bitmap. It scales the image down to the TextView's inner width and sets the text
 * again so the image is laid out.
 */
package com.mimerio.basicres.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Html 中的 img: 先返回空图, Glide 加载后按 TextView 宽度缩放并刷新文字
 */
public class MImageGetter implements Html.ImageGetter {
    private final TextView textView;
    private final Activity act;

    public MImageGetter(TextView textView, Activity act) {
        this.textView = textView;
        this.act = act;
    }

    @Override
    public Drawable getDrawable(String source) {
        final LevelListDrawable drawable = new LevelListDrawable();
        Glide.with(act).load(source).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                int width = bitmap.getWidth(), height = bitmap.getHeight();
                // Before the TextView is measured, max is 0 or less and the image keeps its own
                // size. Example: a 1000x500 image with max 500 becomes 500x250.
                int max = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
                if (max > 0 && width > max) {
                    height = height * max / width;
                    width = max;
                }
                // Level 1 holds the bitmap; until setLevel(1) runs the drawable shows nothing.
                drawable.addLevel(1, 1, new BitmapDrawable(act.getResources(), bitmap));
                drawable.setBounds(0, 0, width, height);
                drawable.setLevel(1);
                // Setting the same text again makes the view lay out its spans with the drawable's
                // new bounds.
                textView.setText(textView.getText());
            }
        });
        return drawable;
    }
}
