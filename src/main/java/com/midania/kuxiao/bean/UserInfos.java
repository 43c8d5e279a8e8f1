/*
 * Carries one user's profile as strings, together with an int id. It is built either empty and
 * filled through setters, or all at once through the fourteen-argument constructor. Some fields
 * have only getters and can be set only by that constructor.
 */
package com.midania.kuxiao.bean;

/**
 * 用户信息, 也是本地数据库(FinalDb)的表
 */
public class UserInfos {
    /**
     * No constructor or method in this class assigns id.
     */
    private int id;
    private String uid;
    private String cool_num;
    private String nickname;
    private String auth_status;
    private String points;
    private String avatar;
    private String sex;
    private String profess;
    private String college;
    private String collegeid;
    private String age;
    private String intro;
    private String email;
    private String birthday;

    /**
     * Creates an empty instance whose string fields are all null until the setters fill them.
     */
    public UserInfos() {
    }

    /**
     * All fourteen parameters are strings, so swapping two arguments still compiles and silently
     * stores values in the wrong fields; the call must follow this exact order.
     */
    public UserInfos(String uid, String cool_num, String nickname, String auth_status, String points, String avatar, String sex,
                     String profess, String college, String collegeid, String age, String intro, String email, String birthday) {
        this.uid = uid;
        this.cool_num = cool_num;
        this.nickname = nickname;
        this.auth_status = auth_status;
        this.points = points;
        this.avatar = avatar;
        this.sex = sex;
        this.profess = profess;
        this.college = college;
        this.collegeid = collegeid;
        this.age = age;
        this.intro = intro;
        this.email = email;
        this.birthday = birthday;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * cool_num, auth_status, points, profess, college and collegeid have getters only; only the
     * long constructor sets them.
     */
    public String getCool_num() {
        return cool_num;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAuth_status() {
        return auth_status;
    }

    public String getPoints() {
        return points;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSex() {
        return sex;
    }

    /**
     * sex, age, email and birthday are stored as given, with no format or range check.
     */
    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getProfess() {
        return profess;
    }

    public String getCollege() {
        return college;
    }

    public String getCollegeid() {
        return collegeid;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }
}
