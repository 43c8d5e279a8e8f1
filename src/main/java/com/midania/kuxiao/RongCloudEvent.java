/*
 * Offers one eagerly created shared instance; its setOtherListener method has an empty body and
 * registers nothing.
 */
package com.midania.kuxiao;

/**
 * 融云连接成功后的事件设置
 */
public class RongCloudEvent {
	private static RongCloudEvent instance = new RongCloudEvent();

	public static RongCloudEvent getInstance() {
		return instance;
	}

	/** 融云的消息、连接状态监听；替身IM没有这些监听可设，好友列表由MainActivity启动时加载 */
	public void setOtherListener() {
	}
}
