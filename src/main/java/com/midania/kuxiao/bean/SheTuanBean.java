/*
 * Mutable club detail record filled through setters. It is Serializable, so it can be carried in
 * an Intent or Bundle.
 */
package com.midania.kuxiao.bean;

import java.io.Serializable;

/**
 * 社团详情
 */
public class SheTuanBean implements Serializable {
    private String name;
    private String logo;
    private String description;
    private String point;
    private String college_name;
    /**
     * college_name and collegeid are set independently; this class does not keep them consistent.
     */
    private String collegeid;
    /**
     * user_count has a setter but no getter here.
     */
    private String user_count;
    private String user_nickname;
    /**
     * is_join and is_creater are stored as strings exactly as given; this class does not interpret
     * their values.
     */
    private String is_join;
    private String is_creater;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public String getCollege_name() {
        return college_name;
    }

    public void setCollege_name(String college_name) {
        this.college_name = college_name;
    }

    public String getCollegeid() {
        return collegeid;
    }

    public void setCollegeid(String collegeid) {
        this.collegeid = collegeid;
    }

    public void setUser_count(String user_count) {
        this.user_count = user_count;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }

    public String getIs_join() {
        return is_join;
    }

    public void setIs_join(String is_join) {
        this.is_join = is_join;
    }

    public String getIs_creater() {
        return is_creater;
    }

    public void setIs_creater(String is_creater) {
        this.is_creater = is_creater;
    }
}
