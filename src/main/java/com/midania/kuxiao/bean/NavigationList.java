/*
 * Immutable record of a place with its coordinates, name, text, image and hit count. It is
 * Serializable, so it can be put into an Intent or Bundle as an extra.
 */
package com.midania.kuxiao.bean;

import java.io.Serializable;

/**
 * 地点
 */
public class NavigationList implements Serializable {
    private String id;
    /**
     * In the constructor, lng comes before lat; both are doubles, so swapping them still compiles.
     */
    private double lng;
    private double lat;
    private String name;
    private String text;
    private String img;
    /**
     * hits is stored but has no getter in this class.
     */
    private String hits;

    public NavigationList(String id, double lng, double lat, String name, String text, String img, String hits) {
        this.id = id;
        this.lng = lng;
        this.lat = lat;
        this.name = name;
        this.text = text;
        this.img = img;
        this.hits = hits;
    }

    public String getId() {
        return id;
    }

    public double getLng() {
        return lng;
    }

    public double getLat() {
        return lat;
    }

    public String getName() {
        return name;
    }

    public String getText() {
        return text;
    }

    public String getImg() {
        return img;
    }
}
