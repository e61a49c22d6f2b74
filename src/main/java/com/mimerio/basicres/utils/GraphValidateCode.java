/*
 * Draws a captcha image and remembers its text. createBitmap picks four random characters and
 * draws each with a random color, boldness, skew and offset on a 200 by 70 bitmap, then adds five
 * random lines. getCode returns the text of the last bitmap made, so it must be read after
 * createBitmap and is replaced by each new call.
 */
package com.mimerio.basicres.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * 图形验证码: 4位字母数字, 随机颜色、倾斜和干扰线
 */
public class GraphValidateCode {
    private static final char[] CHARS = "23456789abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ".toCharArray();
    private static final int WIDTH = 200, HEIGHT = 70, LENGTH = 4, LINES = 5, FONT = 50;
    /**
     * Lazy singleton without locking; code is shared by every user of the instance.
     */
    private static GraphValidateCode instance;
    private final Random random = new Random();
    private String code;

    public static GraphValidateCode getInstance() {
        if (instance == null) {
            instance = new GraphValidateCode();
        }
        return instance;
    }

    public Bitmap createBitmap() {
        return createBitmap(Color.rgb(238, 238, 238));
    }

    public Bitmap createBitmap(int bgColor) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < LENGTH; i++) {
            sb.append(CHARS[random.nextInt(CHARS.length)]);
        }
        code = sb.toString();
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(bgColor);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(FONT);
        // 200 / 5 = 40, so character i starts at 20 + 40i plus up to 19 px of jitter. Example: the
        // last character lands between 140 and 159.
        int step = WIDTH / (LENGTH + 1);
        for (int i = 0; i < LENGTH; i++) {
            paint.setColor(randomColor());
            paint.setFakeBoldText(random.nextBoolean());
            // nextInt(11) / 10 - 0.5 gives a skew from -0.5 to 0.5 in steps of 0.1.
            paint.setTextSkewX(random.nextInt(11) / 10f - 0.5f);
            canvas.drawText(String.valueOf(code.charAt(i)), step / 2f + i * step + random.nextInt(step / 2),
                    HEIGHT / 2f + FONT / 3f + random.nextInt(10) - 5, paint);
        }
        paint.setStrokeWidth(2);
        for (int i = 0; i < LINES; i++) {
            paint.setColor(randomColor());
            canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT), random.nextInt(WIDTH), random.nextInt(HEIGHT), paint);
        }
        return bitmap;
    }

    //当前图片上的验证码
    public String getCode() {
        return code;
    }

    private int randomColor() {
        // Each channel is capped below 160, which keeps the colors darker than the default 238
        // grey background.
        return Color.rgb(random.nextInt(160), random.nextInt(160), random.nextInt(160));
    }
}
