/*
 * Shows the soft keyboard by toggling it through InputMethodManager.
 */
package com.torlatec.suyu.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘
 */
public class SoftInputUtil {

    /**
     * 弹出软键盘（给当前获得焦点的输入框）
     */
    public static void showSoftInput(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // This is a toggle, so if the keyboard is already showing it may close it instead.
        // SHOW_FORCED keeps it open until it is closed explicitly.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }
}
