/*
 * Sends debug messages to the Android log under the fixed tag kuxiao.
 */
package com.midania.kuxiao.util;

import android.util.Log;

/**
 * 日志
 */
public class UtilsLog {
    public static void d(String msg) {
        Log.d("kuxiao", msg);
    }
}
