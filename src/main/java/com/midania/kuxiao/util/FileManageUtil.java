/*
 * Resolves a subdirectory under the app's external files directory, creating it and any missing
 * parents when absent.
 */
package com.midania.kuxiao.util;

import com.midania.kuxiao.MyApplication;

import java.io.File;

/**
 * 应用文件目录
 */
public class FileManageUtil {
    /** 应用目录下的子目录, 不存在时创建 */
    public static File findByFileDirName(String dirName) {
        File dir = new File(MyApplication.getInstance().getExternalFilesDir(null), dirName);
        if (!dir.exists()) {
            // The mkdirs result is not checked; the directory File is returned either way.
            dir.mkdirs();
        }
        return dir;
    }
}
