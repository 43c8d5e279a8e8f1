/*
 * Holds one club activity. It is built either empty and filled through setters, or with the
 * seven-argument constructor, which sets id, picture, name, time, member count, cost and join flag
 * and leaves cond, stName, desc and address null.
 */
package com.midania.kuxiao.bean;

/**
 * 社团活动
 */
public class SThuoDongBean {
    private String aid;
    private String pic;
    private String name;
    private String act_time;
    private String user_count;
    private String cost;
    /**
     * isJoin is a string flag, not a boolean; its value is whatever the caller stores.
     */
    private String isJoin;
    /**
     * cond and stName have setters only, so this class never returns them.
     */
    private String cond;
    private String stName;
    private String desc;
    private String address;

    public SThuoDongBean() {
    }

    /**
     * Every argument is a string, and several sit next to each other in the list, so the argument
     * order must match the parameters exactly; a mix-up still compiles.
     */
    public SThuoDongBean(String aid, String pic, String name, String act_time, String user_count, String cost, String isJoin) {
        this.aid = aid;
        this.pic = pic;
        this.name = name;
        this.act_time = act_time;
        this.user_count = user_count;
        this.cost = cost;
        this.isJoin = isJoin;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAct_time() {
        return act_time;
    }

    public void setAct_time(String act_time) {
        this.act_time = act_time;
    }

    public String getUser_count() {
        return user_count;
    }

    public void setUser_count(String user_count) {
        this.user_count = user_count;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getIsJoin() {
        return isJoin;
    }

    public void setIsJoin(String isJoin) {
        this.isJoin = isJoin;
    }

    public void setCond(String cond) {
        this.cond = cond;
    }

    public void setStName(String stName) {
        this.stName = stName;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
