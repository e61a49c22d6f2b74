/*
 * Deletes and measures files or directory trees recursively, and shrinks an image for upload.
 * deleteDir and getFileOrFilesSize walk the tree through listFiles and treat anything without a
 * listing as a single file. compressImageUpload picks a sample size from the given KB size and
 * writes a quality-80 JPEG with a time-based name.
 */
package com.mimerio.basicres.weigst.pic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.mimerio.basicres.utils.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {
    //删除目录(含其中所有文件)或文件
    public static void deleteDir(String path) {
        delete(new File(path));
    }

    /**
     * Children are removed before the directory itself because File.delete fails on a non-empty
     * directory.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    //文件或目录大小, unit: 1 B, 2 KB, 3 MB, 4 GB
    public static double getFileOrFilesSize(String path, int unit) {
        double size = length(new File(path));
        // Divides by 1024 once per unit above 1; e.g. 3145728 bytes with unit 3 gives 3.0.
        for (int i = 1; i < unit; i++) {
            size /= 1024;
        }
        return size;
    }

    private static long length(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long sum = 0;
        for (File child : children) {
            sum += length(child);
        }
        return sum;
    }

    //压缩上传图片: sizes 为原图 KB 大小, 按比例缩小后以 JPEG 写入 Constants.path.picture, 失败返回原路径
    public static String compressImageUpload(String path, double sizes) {
        int sample = 1;
        // Sampling by n cuts the pixel count by n squared, so the sample doubles until the
        // estimate is at most 1600 KB; e.g. 5000 KB gives 2 (an estimate of 1250).
        while (sizes / (sample * sample) > 1600) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return path;
        }
        File dir = new File(Constants.path.picture);
        dir.mkdirs();
        File out = new File(dir, System.currentTimeMillis() + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            return out.getAbsolutePath();
        } catch (IOException e) {
            return path;
        } finally {
            bitmap.recycle();
        }
    }
}
