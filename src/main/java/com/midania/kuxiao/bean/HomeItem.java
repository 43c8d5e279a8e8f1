/*
 * Wraps one home-list entry: ob holds the payload whose kind is given by type, along with an isTop
 * flag.
 */
package com.midania.kuxiao.bean;

/**
 * 首页列表项 type: 0 社团, 1 微吧, 2 地点
 */
public class HomeItem {
    private int type;
    private Object ob;
    private boolean isTop;

    /**
     * The index argument is accepted but not stored.
     */
    public HomeItem(int index, int type, Object ob, boolean isTop) {
        this.type = type;
        this.ob = ob;
        this.isTop = isTop;
    }

    public int getType() {
        return type;
    }

    public Object getOb() {
        return ob;
    }

    public boolean isTop() {
        return isTop;
    }
}
