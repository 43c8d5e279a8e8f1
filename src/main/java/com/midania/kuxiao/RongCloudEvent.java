package com.midania.kuxiao;

import com.midania.kuxiao.api.ApiRequest;

/**
 * 融云连接成功后的事件设置
 */
public class RongCloudEvent {
	private static RongCloudEvent instance = new RongCloudEvent();

	public static RongCloudEvent getInstance() {
		return instance;
	}

	/** 连接成功后加载好友,供会话显示用户信息 */
	public void setOtherListener() {
		ApiRequest.getFirendsList();
	}
}
