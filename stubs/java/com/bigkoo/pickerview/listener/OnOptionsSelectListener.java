package com.bigkoo.pickerview.listener;

import android.view.View;

/**
 * Stand-in for the Android-PickerView library's selection listener (com.bigkoo.pickerview), which
 * is not served here. Own code written from the app's callers.
 */
public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
