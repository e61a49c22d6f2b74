// Stand-in for Banner 1.4 (com.youth.banner): com.youth.banner.loader.ImageLoader.
// The app's loader that puts one image (a URL or other path object) into an ImageView.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
