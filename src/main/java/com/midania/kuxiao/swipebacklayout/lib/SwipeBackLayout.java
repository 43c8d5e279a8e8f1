/*
 * Wraps an Activity's content view so that a rightward drag starting within about 20dp of the left
 * edge slides the content with the finger. If the finger is released more than a third of the
 * width away, the Activity finishes. attachToActivity must run before any touch arrives, because
 * both touch handlers and scrollToFinishActivity use the content and activity it stores.
 * onInterceptTouchEvent records the down position and claims the gesture once it passes the touch
 * slop. onTouchEvent then moves the content and decides what happens on release.
 */
package com.midania.kuxiao.swipebacklayout.lib;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 侧滑返回:从屏幕左边缘向右滑过三分之一宽度时关闭当前Activity
 */
public class SwipeBackLayout extends FrameLayout {
	private Activity activity;
	private View content;
	private boolean enable = true;
	private boolean dragging;
	private float downX;
	private int edgeSize;
	private int touchSlop;

	public SwipeBackLayout(Context context) {
		super(context);
		// Edge strip width in pixels: 20dp times density, e.g. 40px at density 2.
		edgeSize = (int) (20 * getResources().getDisplayMetrics().density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/** 把Activity的内容放进本布局 */
	public void attachToActivity(Activity activity) {
		this.activity = activity;
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		content = decor.getChildAt(0);
		// The content must leave the decor before addView, since a view can have only one parent;
		// this layout then takes its place in the decor.
		decor.removeView(content);
		addView(content);
		decor.addView(this);
	}

	public void setEnableGesture(boolean enable) {
		this.enable = enable;
	}

	public void scrollToFinishActivity() {
		// Moves the content a full width to the right, then finishes the Activity.
		content.setTranslationX(getWidth());
		activity.finish();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!enable) {
			return false;
		}
		// Each new gesture clears dragging so a previous drag does not carry over.
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			dragging = false;
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && downX < edgeSize
				&& ev.getX() - downX > touchSlop) {
			// Returning true from here takes the rest of the gesture away from the children and
			// sends it to onTouchEvent.
			dragging = true;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Gestures whose down point was outside the edge strip are left unhandled.
		if (!enable || downX >= edgeSize) {
			return false;
		}
		// Leftward movement is clamped to 0, so the content never moves left of its resting place.
		float dx = Math.max(0, ev.getX() - downX);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			if (dx > touchSlop) {
				dragging = true;
			}
			if (dragging) {
				content.setTranslationX(dx);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Example: width 1080 gives a threshold of 360 by integer division. Releasing at dx
			// 400 finishes; releasing at dx 300 snaps the content back to 0.
			if (dragging && dx > getWidth() / 3) {
				scrollToFinishActivity();
			} else {
				content.setTranslationX(0);
			}
			dragging = false;
			break;
		}
		return true;
	}
}
