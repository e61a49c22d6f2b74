/*
 * Adapts the banner library's image loader to Glide, turning the path object into a string and
 * showing the coursepic mipmap if loading fails.
 */
package pelderix.util.dialog;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.mimerio.wzk.R;
import com.youth.banner.loader.ImageLoader;

/**
 * 轮播图用Glide加载图片地址
 */
public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context).load(String.valueOf(path)).error(R.mipmap.coursepic).into(imageView);
    }
}
