package com.mimerio.wzk.fileselectorlib;

import android.graphics.Color;

/** Colours of the selector screen; they apply to every selector opened afterwards. */
public class FileSelectorTheme {
    static int themeColor = Color.DKGRAY;

    public void setThemeColor(int color) {
        themeColor = color;
    }
}
