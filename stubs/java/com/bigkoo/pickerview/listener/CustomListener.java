package com.bigkoo.pickerview.listener;

import android.view.View;

/**
 * Stand-in for the Android-PickerView library's custom-layout listener (com.bigkoo.pickerview),
 * which is not served here. Own code written from the app's callers.
 */
public interface CustomListener {
    void customLayout(View v);
}
