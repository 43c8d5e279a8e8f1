/*
 * Keeps one eagerly created shared instance that holds a friend list and a user-info list. Each
 * setter stores the caller's list itself, so later changes to that list are seen here.
 */
package com.midania.kuxiao;

import com.midania.kuxiao.bean.Friends;

import java.util.ArrayList;

import io.rong.imlib.model.UserInfo;

/**
 * 融云用到的好友数据
 */
public class IRongContext {
	private static IRongContext instance = new IRongContext();
	private ArrayList<UserInfo> userInfos = new ArrayList<UserInfo>();
	private ArrayList<Friends> friends = new ArrayList<Friends>();

	public static IRongContext getInstance() {
		return instance;
	}

	public void setUserInfos(ArrayList<UserInfo> userInfos) {
		this.userInfos = userInfos;
	}

	public ArrayList<Friends> getFriends() {
		return friends;
	}

	public void setFriends(ArrayList<Friends> friends) {
		this.friends = friends;
	}
}
