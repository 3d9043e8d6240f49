/*
 * Shows short toasts through the Application context in Constants.context. A single static Toast
 * is kept, and each new message cancels it first.
 */
package com.dorverex.yashiji.common.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.dorverex.yashiji.common.Constants;

/**
 * 提示。用 Application（Constants.context）显示，调用方的 Activity 已销毁时也不会出错；
 * 新的提示先取消上一个。
 */
public class ToastUtil {

    private static Toast toast;

    /**
     * The context argument is ignored in favour of Constants.context, which must be set before the
     * first call.
     */
    public static void showToast(Context context, String msg) {
        show(msg, false);
    }

    public static void showCenterToast(Context context, String msg) {
        show(msg, true);
    }

    public static void cancelAll() {
        if (toast != null) {
            toast.cancel();
        }
    }

    private static void show(String msg, boolean center) {
        cancelAll();
        toast = Toast.makeText(Constants.context, msg, Toast.LENGTH_SHORT);
        if (center) {
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
    }
}
