package com.mimerio.basiclib.utls.swipeback.app;

import android.support.v7.app.AppCompatActivity;

/**
 * 所有可滑动返回页面的基类
 */
public class SwipeBackActivity extends AppCompatActivity {
}
