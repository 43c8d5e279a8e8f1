/*
 * Immutable school record. It is Serializable, so it can be put into an Intent or Bundle as an
 * extra.
 */
package com.midania.kuxiao.bean;

import java.io.Serializable;

/**
 * 学校
 */
public class SchoolInfo implements Serializable {
    private String id;
    private String name;
    /**
     * cityId is stored but has no getter in this class.
     */
    private String cityId;
    private String img;
    private String jianjie;
    private String notice;

    public SchoolInfo(String id, String name, String cityId, String img, String jianjie, String notice) {
        this.id = id;
        this.name = name;
        this.cityId = cityId;
        this.img = img;
        this.jianjie = jianjie;
        this.notice = notice;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getJianjie() {
        return jianjie;
    }

    public String getNotice() {
        return notice;
    }
}
