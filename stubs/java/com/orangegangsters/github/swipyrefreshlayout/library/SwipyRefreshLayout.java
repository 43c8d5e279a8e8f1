// Stand-in for OrangeGangsters' SwipyRefreshLayout (the project's copy with doPullRefreshing): a layout
// around one list that turns a pull down at its top into onRefresh(TOP) and a pull up at its bottom
// into onRefresh(BOTTOM), showing a small spinner while refreshing.
package com.orangegangsters.github.swipyrefreshlayout.library;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class SwipyRefreshLayout extends FrameLayout {

	public interface OnRefreshListener {
		void onRefresh(SwipyRefreshLayoutDirection direction);
	}

	private OnRefreshListener listener;
	private SwipyRefreshLayoutDirection direction = SwipyRefreshLayoutDirection.BOTH;
	private final ProgressBar progress;
	private final float trigger;
	private boolean refreshing;
	private float startY;

	public SwipyRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		trigger = 48 * context.getResources().getDisplayMetrics().density;
		progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		progress.setVisibility(GONE);
		addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.CENTER_HORIZONTAL | Gravity.TOP));
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	public void setDirection(SwipyRefreshLayoutDirection direction) {
		this.direction = direction;
	}

	public void setRefreshing(boolean refreshing) {
		this.refreshing = refreshing;
		progress.setVisibility(refreshing ? VISIBLE : GONE);
		if (refreshing) {
			progress.bringToFront();
		}
	}

	/** Shows the spinner and calls onRefresh(TOP) after the delay, as a pull at the top would. */
	public void doPullRefreshing(long delay) {
		setRefreshing(true);
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onRefresh(SwipyRefreshLayoutDirection.TOP);
				}
			}
		}, delay);
	}

	/** The end of the list pulled beyond the distance, or null. */
	private SwipyRefreshLayoutDirection pulled(float dy, float distance) {
		View list = null;
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) != progress) list = getChildAt(i);
		}
		if (list == null || refreshing || listener == null) {
			return null;
		}
		if (dy > distance && direction != SwipyRefreshLayoutDirection.BOTTOM && !list.canScrollVertically(-1)) {
			return SwipyRefreshLayoutDirection.TOP;
		}
		if (dy < -distance && direction != SwipyRefreshLayoutDirection.TOP && !list.canScrollVertically(1)) {
			return SwipyRefreshLayoutDirection.BOTTOM;
		}
		return null;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			startY = ev.getY();
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
			return pulled(ev.getY() - startY, trigger / 4) != null;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			startY = ev.getY();
		} else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
			SwipyRefreshLayoutDirection d = pulled(ev.getY() - startY, trigger);
			if (d != null) {
				setRefreshing(true);
				listener.onRefresh(d);
			}
		}
		return true;
	}
}
