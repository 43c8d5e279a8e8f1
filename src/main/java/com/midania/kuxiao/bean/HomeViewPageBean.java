/*
 * Keeps a home banner's url and content; the name passed to the constructor is not stored.
 */
package com.midania.kuxiao.bean;

/**
 * 首页广告 content: 图片地址, url: 链接
 */
public class HomeViewPageBean {
    private String url;
    private String content;

    public HomeViewPageBean(String name, String url, String content) {
        this.url = url;
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public String getContent() {
        return content;
    }
}
