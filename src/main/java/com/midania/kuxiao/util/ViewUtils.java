/*
 * Toggles a TextView between three lines and unlimited lines; any max other than exactly 3
 * switches it to 3.
 */
package com.midania.kuxiao.util;

import android.widget.TextView;

/**
 * 控件工具
 */
public class ViewUtils {
    /** 简介在3行和全部之间切换 */
    public static void expandTextView(TextView tv) {
        tv.setMaxLines(tv.getMaxLines() == 3 ? Integer.MAX_VALUE : 3);
    }
}
