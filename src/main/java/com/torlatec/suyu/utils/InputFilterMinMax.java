/*
 * Rebuilds the text as it would look after the edit and vetoes the edit unless that text parses as
 * a number within the bounds.
 */
package com.torlatec.suyu.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 输入框数字范围限制：输入后的数不在 [min, max] 内（或不是数字）时不接受本次输入
 */
public class InputFilterMinMax implements InputFilter {

    private float min, max;

    public InputFilterMinMax(float min, float max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Splices the new characters between dest's unchanged head and tail: typing 5 after 1
        // gives "15".
        String input = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
        try {
            float value = Float.parseFloat(input);
            // Both bounds are inclusive: with [0, 100], 100 is kept and 100.5 is refused.
            if (value >= min && value <= max) {
                // Returning null tells Android to accept the change as typed.
                return null;
            }
        } catch (NumberFormatException e) {
            // 不是数字
        }
        // An empty replacement rejects insertions. For deletions source is already empty, so this
        // still lets them through even when the remaining text is out of range.
        return "";
    }
}
