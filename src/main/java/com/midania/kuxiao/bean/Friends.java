/*
 * Immutable record of a friend's uid, name, image and into text.
 */
package com.midania.kuxiao.bean;

/**
 * 好友
 */
public class Friends {
    private String uid;
    private String name;
    private String img;
    private String into;

    public Friends(String uid, String name, String img, String into) {
        this.uid = uid;
        this.name = name;
        this.img = img;
        this.into = into;
    }

    /** id: 好友关系编号, uid: 好友的uid */
    public Friends(String id, String uid, String name, String img, String into) {
        // Delegates to the four-argument constructor. The id argument is not stored, so no getter
        // returns it.
        this(uid, name, img, into);
    }

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getInto() {
        return into;
    }
}
