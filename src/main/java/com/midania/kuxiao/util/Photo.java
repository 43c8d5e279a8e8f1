/*
 * Starts camera capture, the in-app album picker or the system gallery, and turns the results into
 * local file paths or bitmaps. Camera captures always target one fixed file under image/camer/, so
 * each capture replaces the last one and the caller reads it back through getCamerPic. Picked
 * content URIs are copied into that same directory so later code can work with a plain path.
 * getBitmapByWidth decodes an image downsampled by an integer factor taken from its width.
 */
package com.midania.kuxiao.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import com.midania.kuxiao.activity.PhotoListActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 拍照与选图
 */
public class Photo {

    /** 拍照保存的文件 */
    public static String getCamerPic() {
        // Always the same path, so only the most recent capture is kept.
        return FileManageUtil.findByFileDirName("image/camer/").getPath() + "/tempcomer.jpg";
    }

    private static Intent camerIntent() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT asks the camera app to write the full image into this file.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(getCamerPic())));
        return intent;
    }

    public static void startComer(Activity activity, int requestCode) {
        // There are two overloads so the result comes back to whichever Activity or Fragment
        // started the capture.
        activity.startActivityForResult(camerIntent(), requestCode);
    }

    public static void startComer(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(camerIntent(), requestCode);
    }

    /** 应用内相册, 最多选limit张, 结果为 "list" */
    public static void appPhotoAlbum(Activity activity, int requestCode, int limit) {
        Intent intent = new Intent(activity, PhotoListActivity.class);
        // The limit extra caps how many pictures PhotoListActivity may return.
        intent.putExtra("limit", limit);
        activity.startActivityForResult(intent, requestCode);
    }

    /** 系统相册, 结果为 data.getData() */
    public static void systemPhotoAlbum(Fragment fragment, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        fragment.startActivityForResult(intent, requestCode);
    }

    /** 选中的图片复制到应用目录, 返回文件路径 */
    public static String getPhotoPic(Activity activity, Uri uri) {
        // A file URI already names a file, so its path is returned without copying.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // The copy is named by currentTimeMillis followed by album.jpg.
        File file = new File(FileManageUtil.findByFileDirName("image/camer/"), System.currentTimeMillis() + "album.jpg");
        try {
            InputStream in = activity.getContentResolver().openInputStream(uri);
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            // Copies in 8 KB chunks until read returns no more bytes.
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
            in.close();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file.getPath();
    }

    /** 按宽度缩小读入图片(mode 1: 按宽度, 唯一用法) */
    public static Bitmap getBitmapByWidth(String path, int width, int mode) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // The first pass reads only the dimensions into opts and allocates no pixels.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        // Example: a target width of 720 and an image 2000 wide give 2000/720 = 2, so the image
        // decodes at about half size. Images narrower than 720 give 0, which is raised to 1.
        opts.inSampleSize = Math.max(1, opts.outWidth / width);
        opts.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, opts);
    }

    public static Bitmap decodeFileImage(String path) {
        // Decodes at full size with no sampling.
        return BitmapFactory.decodeFile(path);
    }
}
