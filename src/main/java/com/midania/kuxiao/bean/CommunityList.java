/*
 * Immutable summary of a club for list display: its id, name, member count and image, all stored
 * as strings.
 */
package com.midania.kuxiao.bean;

/**
 * 社团列表项
 */
public class CommunityList {
    private String id;
    private String name;
    private String userCount;
    private String img;

    /**
     * Values are stored exactly as given; userCount is not checked to be numeric.
     */
    public CommunityList(String id, String name, String userCount, String img) {
        this.id = id;
        this.name = name;
        this.userCount = userCount;
        this.img = img;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUserCount() {
        return userCount;
    }

    public String getImg() {
        return img;
    }
}
