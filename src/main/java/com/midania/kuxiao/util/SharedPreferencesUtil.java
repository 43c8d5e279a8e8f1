/*
 * Stores the logged-in user's identity, session tokens, profile fields, location and chosen theme
 * as key-value pairs in the private preferences file kuxiao_user. String values are read through
 * one helper that returns an empty string for missing keys, so callers test for "" rather than
 * null. Every setter commits its write synchronously before returning.
 */
package com.midania.kuxiao.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用户信息和设置的本地保存
 */
public class SharedPreferencesUtil {
	private SharedPreferences sp;

	public SharedPreferencesUtil(Context context) {
		sp = context.getSharedPreferences("kuxiao_user", Context.MODE_PRIVATE);
	}

	private String get(String key) {
		// An absent key and a stored empty string read the same.
		return sp.getString(key, "");
	}

	private void put(String key, String value) {
		// commit writes on the calling thread and waits until the write is done.
		sp.edit().putString(key, value).commit();
	}

	public String getUid() { return get("uid"); }
	public void setUid(String uid) { put("uid", uid); }

	public String getToken() { return get("token"); }
	public void setToken(String token) { put("token", token); }

	/**
	 * The messaging token is kept under rong_token, separate from the login token.
	 */
	public String getRongYunToken() { return get("rong_token"); }
	public void setRongYunToken(String token) { put("rong_token", token); }

	public String getAccount() { return get("account"); }
	public void setAccount(String account) { put("account", account); }

	public String getPwd() { return get("pwd"); }
	public void setPwd(String pwd) { put("pwd", pwd); }

	/** 是否记住密码 */
	public boolean getjizuh() { return sp.getBoolean("jizhu", false); }
	/**
	 * Writes key jizhu, the same key getjizuh reads, which defaults to false.
	 */
	public void setjizhu(boolean jizhu) { sp.edit().putBoolean("jizhu", jizhu).commit(); }

	public void setLogin(boolean login) { sp.edit().putBoolean("login", login).commit(); }

	public String getNikeName() { return get("nickname"); }
	public void setNikeName(String name) { put("nickname", name); }

	/**
	 * School id is stored under the key college_id.
	 */
	public String getSchoolID() { return get("college_id"); }
	public void setSchoolID(String id) { put("college_id", id); }

	public void setUserImage(String url) { put("avatar", url); }

	/**
	 * Coordinates are kept as text under lat and lng, not as numbers.
	 */
	public String getLatitude() { return get("lat"); }
	public void setLatitude(String lat) { put("lat", lat); }

	public String getLongitude() { return get("lng"); }
	public void setLongitude(String lng) { put("lng", lng); }

	public String getLCity() { return get("city"); }
	public void setLCity(String city) { put("city", city); }

	/** 主题在ThemeUtils.themeArr中的下标 */
	public int getTheme() { return sp.getInt("theme", 0); }
	/**
	 * getTheme returns 0 when nothing has been saved.
	 */
	public void setTheme(int theme) { sp.edit().putInt("theme", theme).commit(); }
}
