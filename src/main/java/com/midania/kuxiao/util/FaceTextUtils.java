/*
 * Builds the shared FaceText list once, at class load. EmoticonsTextView.addFaces scans text for
 * these keys. Each key is a literal backslash followed by a code, and the matching drawable name
 * is the key without the backslash.
 */
package com.midania.kuxiao.util;

import com.midania.kuxiao.bean.FaceText;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情: 每个表情符号对应一个同名(去掉反斜杠)的drawable, 如 "\\ue056" -> R.drawable.ue056
 */
public class FaceTextUtils {
    /**
     * Public and mutable; addFaces searches the entries in list order.
     */
    public static List<FaceText> faceTexts = new ArrayList<FaceText>();

    static {
        // The doubled backslash in source becomes a single backslash character, so each key is six
        // characters long. There are 28 keys.
        String[] keys = {"\\ue056", "\\ue057", "\\ue058", "\\ue059", "\\ue105", "\\ue106", "\\ue107",
                "\\ue108", "\\ue401", "\\ue402", "\\ue403", "\\ue404", "\\ue405", "\\ue406", "\\ue407",
                "\\ue408", "\\ue409", "\\ue40a", "\\ue40b", "\\ue40c", "\\ue40d", "\\ue40e", "\\ue40f",
                "\\ue410", "\\ue411", "\\ue412", "\\ue413", "\\ue414"};
        for (String key : keys) {
            faceTexts.add(new FaceText(key));
        }
    }
}
