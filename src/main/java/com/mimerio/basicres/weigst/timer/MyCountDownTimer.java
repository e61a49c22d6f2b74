package com.mimerio.basicres.weigst.timer;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * SMS-code button countdown: disabled and labelled "倒计时 Ns" while running (callers test the
 * label for "倒计时"), enabled again with "获取验证码" at the end.
 */
public class MyCountDownTimer extends CountDownTimer {
    private final Button btn;

    public MyCountDownTimer(long millisInFuture, long countDownInterval, Button btn) {
        super(millisInFuture, countDownInterval);
        this.btn = btn;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        btn.setEnabled(false);
        btn.setText("倒计时" + (millisUntilFinished + 999) / 1000 + "s");
    }

    @Override
    public void onFinish() {
        btn.setEnabled(true);
        btn.setText("获取验证码");
    }
}
