/*
 * Shrinks an image file into a JPEG in the compress folder of the app cache. compressToFile first
 * reads only the bounds and picks a power-of-two sample size. It then decodes, scales exactly to
 * fit 720x960 and writes at quality 80, returning the original file on failure. One instance,
 * built from the application context, is shared through getDefault.
 */
package com.mimerio.basicres.utils.compresshelper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩: 缩小到不超过 720x960, JPEG 80% 写入缓存目录
 */
public class CompressHelper {
    private static final int MAX_WIDTH = 720, MAX_HEIGHT = 960, QUALITY = 80;
    private static CompressHelper instance;
    private final File dir;

    private CompressHelper(Context context) {
        dir = new File(context.getCacheDir(), "compress");
    }

    public static CompressHelper getDefault(Context context) {
        if (instance == null) {
            instance = new CompressHelper(context.getApplicationContext());
        }
        return instance;
    }

    //压缩失败时返回原文件
    public File compressToFile(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int sample = 1;
        // Doubles the sample while halving again would still leave the width at least 720 or the
        // height at least 960. E.g. 3000x4000 gives 2 (1500x2000), then 4 (750x1000), and stops
        // because 375x500 is too small.
        while (options.outWidth / (sample * 2) >= MAX_WIDTH || options.outHeight / (sample * 2) >= MAX_HEIGHT) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap == null) {
            return file;
        }
        // The scale is capped at 1, so an image already within bounds is never enlarged; the
        // 750x1000 decode above becomes 720x960.
        float scale = Math.min(1f, Math.min((float) MAX_WIDTH / bitmap.getWidth(), (float) MAX_HEIGHT / bitmap.getHeight()));
        if (scale < 1f) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * scale), (int) (bitmap.getHeight() * scale), true);
            bitmap.recycle();
            bitmap = scaled;
        }
        dir.mkdirs();
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // The output keeps the source base name with a .jpg extension, so sources with the same
        // name map to the same output file.
        File out = new File(dir, (dot > 0 ? name.substring(0, dot) : name) + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, fos);
            return out;
        } catch (IOException e) {
            return file;
        } finally {
            bitmap.recycle();
        }
    }
}
