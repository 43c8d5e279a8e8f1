/*
 * Formats timestamps given as numeric text, either as a date in a caller-supplied pattern or as a
 * relative phrase such as minutes or days ago.
 */
package com.midania.kuxiao.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间显示, 时间为毫秒数的文字(小于1e11的按秒算); 空的或读不出的显示""
 */
public class TimeUtil {

    public static String longToString(String time, String format) {
        Long ms = toMillis(time);
        if (ms == null) return "";
        // A new formatter is built on each call, with Locale.CHINA.
        return new SimpleDateFormat(format, Locale.CHINA).format(new Date(ms));
    }

    public static String getDescriptionTimeFromTimestamp(String time) {
        Long ms = toMillis(time);
        if (ms == null) return "";
        // Example: a timestamp 7200 seconds old gives 7200/3600 = 2, so the result is 2小时前. A
        // future time gives a negative count and falls into 刚刚.
        long second = (System.currentTimeMillis() - ms) / 1000;
        if (second < 60) return "刚刚";
        if (second < 3600) return second / 60 + "分钟前";
        if (second < 86400) return second / 3600 + "小时前";
        if (second < 86400 * 30) return second / 86400 + "天前";
        // At thirty days or older it falls back to a yyyy-MM-dd date, parsing the same text again.
        return longToString(time, "yyyy-MM-dd");
    }

    private static Long toMillis(String time) {
        try {
            long t = Long.parseLong(time.trim());
            // Values under 100000000000 are read as seconds. For example, 1500000000 becomes
            // 1500000000000 ms, while a 13-digit value passes unchanged.
            return t < 100000000000L ? t * 1000 : t;
        } catch (Exception e) {
            return null;
        }
    }
}
