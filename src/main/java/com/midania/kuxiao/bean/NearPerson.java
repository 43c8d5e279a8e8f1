/*
 * Exposes fields inherited from NearbyEntity through bean-style getters and setters, with no logic
 * of its own.
 */
package com.midania.kuxiao.bean;

/**
 * 附近的人, 即 NearbyEntity 的记录: lastMsg 为 intro, lastTime 为 last_time
 */
public class NearPerson extends NearbyEntity {

    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public String getRange() { return range; }
    public void setRange(String range) { this.range = range; }
    /**
     * Getting or setting lastMsg reads or writes the same inherited field, so there is no separate
     * storage for it.
     */
    public String getLastMsg() { return intro; }
    public void setLastMsg(String lastMsg) { this.intro = lastMsg; }
    /**
     * The time is kept as a string exactly as set, with no parsing.
     */
    public String getLastTime() { return last_time; }
    public void setLastTime(String lastTime) { this.last_time = lastTime; }
}
