/*
 * Mutable record of one floor of a post, filled through setters: the author's ids and avatar, the
 * content, creation time, position, address, coordinates and images.
 */
package com.midania.kuxiao.bean;

import java.util.ArrayList;

/**
 * 帖子楼层
 */
public class PostsDetail {
    private String id;
    private String uid;
    private String author;
    private String avatar;
    private String content;
    private String createtime;
    /**
     * createtime and position are strings stored as given, with no format checks.
     */
    private String position;
    private String address;
    /**
     * lat and lng are kept as strings and have only setters here, so nothing in this class reads
     * them back.
     */
    private String lat;
    private String lng;
    /**
     * Stays null until setImgList is called, and the getter hands back that same list.
     */
    private ArrayList<String> imgList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public ArrayList<String> getImgList() {
        return imgList;
    }

    public void setImgList(ArrayList<String> imgList) {
        this.imgList = imgList;
    }
}
