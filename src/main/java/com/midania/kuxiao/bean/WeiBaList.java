/*
 * Holds one 微吧 entry entirely as strings: id, category id and name, display name, hits, logo and
 * post count. It is filled either field by field through setters or all at once through the
 * seven-argument constructor.
 */
package com.midania.kuxiao.bean;

/**
 * 微吧
 */
public class WeiBaList {
    private String id;
    private String cate_id;
    private String name;
    private String catname;
    private String hits;
    private String logo;
    private String wbPostsCount;

    public WeiBaList() {
    }

    /**
     * Parameter order differs from field order: hits comes second and cate_id third, and
     * post_count is stored into wbPostsCount. Callers must follow this parameter order.
     */
    public WeiBaList(String id, String hits, String cate_id, String logo, String name, String post_count, String catname) {
        this.id = id;
        this.hits = hits;
        this.cate_id = cate_id;
        this.logo = logo;
        this.name = name;
        this.wbPostsCount = post_count;
        this.catname = catname;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCate_id(String cate_id) {
        this.cate_id = cate_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCatname(String catname) {
        this.catname = catname;
    }

    public void setHits(String hits) {
        this.hits = hits;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getWbPostsCount() {
        return wbPostsCount;
    }

    public void setWbPostsCount(String wbPostsCount) {
        this.wbPostsCount = wbPostsCount;
    }
}
