/*
 * CountDownTimer that drives a resend-code button's text and enabled state; the caller chooses the
 * duration and interval and calls start().
 */
package com.torlatec.suyu.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 获取验证码按钮倒计时：计时中显示剩余秒数（如 "59s"）且不可点，结束后显示 "重新获取" 并恢复可点
 */
public class MyCountDownTimer extends CountDownTimer {

    private TextView textView;

    public MyCountDownTimer(long millisInFuture, long countDownInterval, TextView textView) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setEnabled(false);
        // Integer division floors the value: 59,900 ms left shows "59s".
        textView.setText(millisUntilFinished / 1000 + "s");
    }

    @Override
    public void onFinish() {
        textView.setText("重新获取");
        textView.setEnabled(true);
    }
}
