/*
 * Mutable record for one post in a list, with its ids, title, content, comment and read counts,
 * creation time, the wba_id and wbaname it belongs to, and the author's nickname and avatar.
 */
package com.midania.kuxiao.bean;

/**
 * 微吧帖子列表项
 */
public class PostsList {
    private String pid;
    private String uid;
    private String title;
    private String content;
    /**
     * Counts are kept as strings, so any sorting or arithmetic has to parse them first.
     */
    private String comment_count;
    private String read_count;
    private String createtime;
    private String wba_id;
    private String wbaname;
    private String nickname;
    private String avatar;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    /**
     * uid, wba_id and wbaname have setters but no getters in this class.
     */
    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getComment_count() {
        return comment_count;
    }

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }

    public String getRead_count() {
        return read_count;
    }

    public void setRead_count(String read_count) {
        this.read_count = read_count;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setWba_id(String wba_id) {
        this.wba_id = wba_id;
    }

    public void setWbaname(String wbaname) {
        this.wbaname = wbaname;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
