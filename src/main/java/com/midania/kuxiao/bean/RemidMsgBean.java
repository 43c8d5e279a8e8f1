/*
 * Mutable record of one reminder message, with its id, user id, type id, app id, content, avatar
 * and itmeid, all strings set one at a time.
 */
package com.midania.kuxiao.bean;

/**
 * 提醒消息
 */
public class RemidMsgBean {
    private String id;
    /**
     * uid can be set but has no getter here.
     */
    private String uid;
    /**
     * typeid and appid are plain strings; this class does not restrict their values.
     */
    private String typeid;
    private String appid;
    private String content;
    private String avatar;
    private String itmeid;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTypeid() {
        return typeid;
    }

    public void setTypeid(String typeid) {
        this.typeid = typeid;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getItmeid() {
        return itmeid;
    }

    public void setItmeid(String itmeid) {
        this.itmeid = itmeid;
    }
}
