/*
 * Base activity that applies the saved theme and attaches a swipe-to-go-back layout, passing that
 * layout's gesture controls on to subclasses. MainActivity gets the second entry of the theme row,
 * and every other subclass gets the first.
 */
package com.midania.kuxiao.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;

import com.midania.kuxiao.MyApplication;
import com.midania.kuxiao.swipebacklayout.lib.SwipeBackActivityBase;
import com.midania.kuxiao.swipebacklayout.lib.SwipeBackLayout;
import com.midania.kuxiao.util.ThemeUtils;
import com.selroria.base.BaseActivity;

/**
 * 带主题和侧滑返回的Activity基类
 */
public class BaseSwpiteActivity extends BaseActivity implements SwipeBackActivityBase {
	private SwipeBackLayout swipeBackLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 主题要在内容创建之前设置:首页用[1],其他页面用[0]
		int[] theme = ThemeUtils.themeArr[MyApplication.sp.getTheme()];
		// sp.getTheme() selects a row of ThemeUtils.themeArr; for example, theme 2 on MainActivity
		// uses themeArr[2][1].
		setTheme(this instanceof MainActivity ? theme[1] : theme[0]);
		super.onCreate(savedInstanceState);
		swipeBackLayout = new SwipeBackLayout(this);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// The layout is attached in onPostCreate, after the subclass has set its content view in
		// onCreate.
		swipeBackLayout.attachToActivity(this);
	}

	@Override
	public SwipeBackLayout getSwipeBackLayout() {
		return swipeBackLayout;
	}

	@Override
	public void setSwipeBackEnable(boolean enable) {
		swipeBackLayout.setEnableGesture(enable);
	}

	@Override
	public void scrollToFinishActivity() {
		swipeBackLayout.scrollToFinishActivity();
	}

	public void hideSoftInputView() {
		InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Does nothing when no view holds focus, because there is then no window token to pass.
		if (getCurrentFocus() != null) {
			manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/** 重新打开当前页面,使新主题生效 */
	public void reload() {
		Intent intent = getIntent();
		finish();
		// Suppresses the transition between closing and reopening. The same intent recreates the
		// page, so onCreate reads the theme again.
		overridePendingTransition(0, 0);
		startActivity(intent);
	}
}
