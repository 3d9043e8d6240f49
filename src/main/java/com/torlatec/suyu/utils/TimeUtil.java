/*
 * Formats timestamps and durations as text using the device's default locale.
 */
package com.torlatec.suyu.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化
 */
public class TimeUtil {

    /**
     * 毫秒时间戳所在的年份，如 "1990"
     */
    public static String getYear(long time) {
        // Uses the default time zone, so a timestamp close to a year boundary can give different
        // years in different zones.
        return new SimpleDateFormat("yyyy", Locale.getDefault()).format(new Date(time));
    }

    /**
     * 视频时长（秒）转为 "mm:ss"，满一小时为 "h:mm:ss"
     */
    public static String getVideoTime(double seconds) {
        // Fractions are dropped: 3725.9 gives 1:02:05, and 65 gives 01:05.
        int total = (int) seconds;
        int hour = total / 3600;
        int minute = total % 3600 / 60;
        int second = total % 60;
        if (hour > 0) {
            // Hours are not padded, while minutes and seconds always have two digits.
            return String.format(Locale.getDefault(), "%d:%02d:%02d", hour, minute, second);
        }
        return String.format(Locale.getDefault(), "%02d:%02d", minute, second);
    }
}
