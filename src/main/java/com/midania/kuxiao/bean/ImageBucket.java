/*
 * Mutable description of one local album, filled in through setters: its id, name, first picture's
 * path, picture count and image list.
 */
package com.midania.kuxiao.bean;

import java.util.ArrayList;

/**
 * 本地相册
 */
public class ImageBucket {
    private String albumID;
    private String albumName;
    private String firstPicPath;
    /**
     * picCount is set on its own and is not derived from fileImageList, so the two agree only if
     * the caller keeps them in step.
     */
    private int picCount;
    /**
     * Stays null until setFileImageList is called. The getter returns the stored list object
     * itself.
     */
    private ArrayList<ImageItem> fileImageList;

    public void setAlbumID(String albumID) {
        this.albumID = albumID;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getFirstPicPath() {
        return firstPicPath;
    }

    public void setFirstPicPath(String firstPicPath) {
        this.firstPicPath = firstPicPath;
    }

    public int getPicCount() {
        return picCount;
    }

    public void setPicCount(int picCount) {
        this.picCount = picCount;
    }

    public ArrayList<ImageItem> getFileImageList() {
        return fileImageList;
    }

    public void setFileImageList(ArrayList<ImageItem> fileImageList) {
        this.fileImageList = fileImageList;
    }
}
