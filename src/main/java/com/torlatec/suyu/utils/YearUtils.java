/*
 * Builds a year-picker dialog and reports the choice through a listener. showYearDialog fills a
 * list from the current year down to 1920, and the click handler maps the tapped position back to
 * a year. Each getInstance call creates a new object holding the caller's context and listener.
 */
package com.torlatec.suyu.utils;

import android.app.AlertDialog;
import android.content.Context;

import java.util.Calendar;
import java.util.Date;

/**
 * 出生年选择：列表弹窗（今年至 1920 年），选中后回调该年 1 月 1 日
 */
public class YearUtils {

    private Context context;
    private OnYearSelectListener listener;

    private YearUtils(Context context, OnYearSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public static YearUtils getInstance(Context context, OnYearSelectListener listener) {
        return new YearUtils(context, listener);
    }

    /**
     * 弹出年份列表
     */
    public void showYearDialog() {
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        // thisYear - 1920 + 1 entries, so both the current year and 1920 are listed.
        String[] years = new String[thisYear - 1920 + 1];
        for (int i = 0; i < years.length; i++) {
            // Index 0 is the current year, and index i is i years earlier.
            years[i] = (thisYear - i) + "年";
        }
        new AlertDialog.Builder(context)
                .setTitle("选择出生年")
                .setItems(years, (dialog, which) -> {
                    Calendar calendar = Calendar.getInstance();
                    // clear() resets every field, so the result is midnight on the year's first
                    // day rather than today's month and day in that year.
                    calendar.clear();
                    // which is the tapped position, so the same subtraction used to build the list
                    // recovers the year.
                    calendar.set(Calendar.YEAR, thisYear - which);
                    listener.onYearSelect(calendar.getTime());
                })
                .show();
    }

    public interface OnYearSelectListener {
        void onYearSelect(Date date);
    }
}
