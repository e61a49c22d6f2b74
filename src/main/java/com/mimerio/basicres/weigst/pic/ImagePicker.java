/*
 * Loads images into ImageViews with Glide and resolves Uris to file paths. Each display and set
 * method starts one Glide request, with center-cropping and its own placeholder and error images
 * where set. The three circular variants share circular, which decodes a bitmap and wraps it in a
 * circular RoundedBitmapDrawable. getRealFilePath reads the path from a file Uri directly or
 * queries the image DATA column. One shared instance comes from getInstance.
 */
package com.mimerio.basicres.weigst.pic;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.mimerio.basicres.R;

/**
 * Glide 图片加载
 */
public class ImagePicker {
    private static ImagePicker instance;

    public static ImagePicker getInstance() {
        if (instance == null) {
            instance = new ImagePicker();
        }
        return instance;
    }

    //本地路径或网络地址; width/height 大于0时按此尺寸加载
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        DrawableRequestBuilder<String> request = Glide.with(activity).load(path).centerCrop();
        // Both sizes must be positive for the override; otherwise Glide sizes the image from the
        // view.
        if (width > 0 && height > 0) {
            request = request.override(width, height);
        }
        request.into(imageView);
    }

    public void displayImage(Activity activity, ImageView imageView, int resId) {
        Glide.with(activity).load(resId).into(imageView);
    }

    public void setImager(Context context, ImageView imageView, String url) {
        // A failed load shows the course picture; no placeholder is shown while loading.
        Glide.with(context).load(url).centerCrop().error(R.mipmap.coursepic).into(imageView);
    }

    public void setCircularImager(Context context, ImageView imageView, String url) {
        // A placeholder of 0 means nothing is shown while loading; only a failure shows the
        // default head icon.
        circular(context, imageView, url, 0, R.mipmap.jmui_head_icon);
    }

    //默认用户头像
    public void setCircularUserdef(Context context, ImageView imageView, String url) {
        circular(context, imageView, url, R.mipmap.jmui_head_icon, R.mipmap.jmui_head_icon);
    }

    //默认课程图片
    public void setResCircularUserdef(Context context, ImageView imageView, String url) {
        circular(context, imageView, url, R.mipmap.coursepic, R.mipmap.coursepic);
    }

    private void circular(final Context context, ImageView imageView, String url, int placeholder, int error) {
        Glide.with(context).load(url).asBitmap().centerCrop().placeholder(placeholder).error(error)
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // The bitmap is wrapped instead of set directly so that it draws as a
                        // circle; view is the target's ImageView.
                        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        drawable.setCircular(true);
                        view.setImageDrawable(drawable);
                    }
                });
    }

    //Uri -> 文件路径
    public String getRealFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        // A Uri with no scheme or with the file scheme already holds the path.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        String path = null;
        // Other schemes, such as content, are queried for the DATA column; the path stays null
        // when the cursor is null or empty, or lacks that column.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                if (index > -1) {
                    path = cursor.getString(index);
                }
            }
            cursor.close();
        }
        return path;
    }
}
