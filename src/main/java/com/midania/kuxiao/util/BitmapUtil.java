/*
 * Prepares images for upload by decoding them scaled down toward 720 pixels wide and writing them
 * as JPEG files into the app's image/upload/ directory.
 */
package com.midania.kuxiao.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 上传前压缩图片
 */
public class BitmapUtil {

    /** 读入path的图片(mode 1: 按宽度缩小), 压成jpg文件 */
    public static File compressBmpToFile(int mode, String path) throws FileNotFoundException {
        Bitmap bmp = Photo.getBitmapByWidth(path, 720, mode);
        // A null bitmap means the path could not be decoded. That case is reported as
        // FileNotFoundException carrying the path.
        if (bmp == null) {
            throw new FileNotFoundException(path);
        }
        return compressBmpToFile(bmp, 80);
    }

    public static File compressBmpToFile(Bitmap bmp, int quality) throws FileNotFoundException {
        // The file is named by System.nanoTime inside image/upload/.
        File file = new File(FileManageUtil.findByFileDirName("image/upload/"), System.nanoTime() + ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        bmp.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // A failed close is only logged, and the File is returned anyway.
        try {
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }
}
