/*
 * A ViewPager that, after startAutoScrool, moves forward one page every 4000 ms on the Handler of
 * the thread that created it, wrapping from the last page to the first.
 */
package com.midania.kuxiao.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 首页轮播图：startAutoScrool后每隔几秒自动翻到下一页
 */
public class HeadViewPager extends ViewPager {
	private Handler handler = new Handler();
	private Runnable next = new Runnable() {
		@Override
		public void run() {
			// With fewer than two pages nothing moves, but the runnable still reschedules itself.
			if (getAdapter() != null && getAdapter().getCount() > 1)
				setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount());
			handler.postDelayed(this, 4000);
		}
	};

	public HeadViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addOnPageChangeListener(OnPageChangeListener listener) {
		// Delegates to setOnPageChangeListener, so each call replaces the previous listener
		// instead of adding one.
		setOnPageChangeListener(listener);
	}

	public void startAutoScrool() {
		// Any pending run is removed first so repeated starts do not stack two loops.
		handler.removeCallbacks(next);
		handler.postDelayed(next, 4000);
	}

	public void stopAutoScrool() {
		// The runnable keeps reposting itself until this removes it.
		handler.removeCallbacks(next);
	}
}
