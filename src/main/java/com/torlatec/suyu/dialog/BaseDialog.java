package com.torlatec.suyu.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 弹窗基类: a plain Dialog with a double-click guard.
 */
public class BaseDialog extends Dialog {

    private long lastClickTime;

    public BaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected BaseDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * 防止重复点击: false when the previous accepted click was less than 500 ms ago.
     */
    protected boolean clickTime() {
        long now = SystemClock.uptimeMillis();
        if (lastClickTime != 0 && now - lastClickTime < 500) {
            return false;
        }
        lastClickTime = now;
        return true;
    }
}
