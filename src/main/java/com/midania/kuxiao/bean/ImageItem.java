/*
 * Immutable wrapper around the path of one local image file.
 */
package com.midania.kuxiao.bean;

/**
 * 本地图片
 */
public class ImageItem {
    private String imagePath;

    public ImageItem(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImagePath() {
        return imagePath;
    }
}
