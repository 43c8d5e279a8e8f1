/*
 * Reads images from external MediaStore through a ContentResolver held by one lazily created
 * shared instance. init must run with a Context before either query, because both use that
 * resolver. getAlbumBucket groups every image by bucket id, keeping buckets in the order first
 * seen. getNewPicLists returns only the newest paths, up to a limit. Both sort newest first and
 * return an empty list when the query gives no cursor.
 */
package com.midania.kuxiao.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore.Images.Media;

import com.midania.kuxiao.bean.ImageBucket;
import com.midania.kuxiao.bean.ImageItem;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 手机里的图片文件夹和最新图片(MediaStore)
 */
public class AlbumHelper {
    /**
     * Created on the first getHelper call and reused after that.
     */
    private static AlbumHelper instance;
    private ContentResolver cr;

    public static AlbumHelper getHelper() {
        if (instance == null) {
            instance = new AlbumHelper();
        }
        return instance;
    }

    public void init(Context context) {
        cr = context.getContentResolver();
    }

    /** 按文件夹分组, 每组新图在前 */
    public ArrayList<ImageBucket> getAlbumBucket(Context context) {
        ArrayList<ImageBucket> list = new ArrayList<ImageBucket>();
        // Maps bucket id to its ImageBucket so that later rows join the same bucket, while list
        // keeps the buckets in first-seen order.
        HashMap<String, ImageBucket> map = new HashMap<String, ImageBucket>();
        Cursor cursor = cr.query(Media.EXTERNAL_CONTENT_URI,
                new String[]{Media.BUCKET_ID, Media.BUCKET_DISPLAY_NAME, Media.DATA}, null, null, Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return list;
        }
        while (cursor.moveToNext()) {
            ImageBucket bucket = map.get(cursor.getString(0));
            // Rows arrive newest first, so the first row of a bucket supplies its name and cover
            // path, making the cover the bucket's newest image.
            if (bucket == null) {
                bucket = new ImageBucket();
                bucket.setAlbumName(cursor.getString(1));
                bucket.setFirstPicPath(cursor.getString(2));
                bucket.setFileImageList(new ArrayList<ImageItem>());
                map.put(cursor.getString(0), bucket);
                list.add(bucket);
            }
            bucket.getFileImageList().add(new ImageItem(cursor.getString(2)));
            // Refreshed after every add so the count always equals the list size.
            bucket.setPicCount(bucket.getFileImageList().size());
        }
        cursor.close();
        return list;
    }

    /** 最新的maxCount张图片 */
    public ArrayList<ImageItem> getNewPicLists(int maxCount) {
        ArrayList<ImageItem> list = new ArrayList<ImageItem>();
        Cursor cursor = cr.query(Media.EXTERNAL_CONTENT_URI, new String[]{Media.DATA}, null, null, Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return list;
        }
        // The size is checked before advancing the cursor, so at most maxCount rows are read. A
        // maxCount of 0 or less gives an empty list, and 3 images with maxCount 5 give 3.
        while (list.size() < maxCount && cursor.moveToNext()) {
            list.add(new ImageItem(cursor.getString(0)));
        }
        cursor.close();
        return list;
    }
}
