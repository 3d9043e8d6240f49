/*
 * Shared LinkMovementMethod that keeps ClickableSpan taps working but clears the text selection
 * when the finger lifts.
 */
package com.torlatec.suyu.utils;

import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 让 TextView 中的 ClickableSpan 可点击，点击后不留选中背景
 */
public class CustomLinkMovementMethod extends LinkMovementMethod {

    private static CustomLinkMovementMethod instance;

    /**
     * One lazily created instance is reused for every TextView that sets it.
     */
    public static CustomLinkMovementMethod getInstance() {
        if (instance == null) {
            instance = new CustomLinkMovementMethod();
        }
        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        // The parent handles the touch first, so the span's click fires before the selection is
        // cleared.
        boolean handled = super.onTouchEvent(widget, buffer, event);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Removing the selection on ACTION_UP drops the highlight the parent leaves on the
            // tapped span.
            Selection.removeSelection(buffer);
        }
        return handled;
    }
}
