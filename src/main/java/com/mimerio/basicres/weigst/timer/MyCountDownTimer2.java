package com.mimerio.basicres.weigst.timer;

import android.os.CountDownTimer;
import android.widget.TextView;

import java.util.Locale;

/**
 * Answer-time countdown of the given seconds: shows the time left as HH:mm:ss each second,
 * reports it in ms to onTime, and calls onOver at the end.
 */
public class MyCountDownTimer2 extends CountDownTimer {
    private final TextView tv;
    private final CallBack call;

    public interface CallBack {
        void onTime(long millisUntilFinished);

        void onOver();
    }

    public MyCountDownTimer2(int seconds, TextView tv, CallBack call) {
        super(seconds * 1000L, 1000);
        this.tv = tv;
        this.call = call;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        long s = millisUntilFinished / 1000;
        tv.setText(String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60));
        call.onTime(millisUntilFinished);
    }

    @Override
    public void onFinish() {
        tv.setText("00:00:00");
        call.onOver();
    }
}
