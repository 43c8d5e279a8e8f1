/*
 * A horizontally scrolling strip of text tabs, one per ViewPager page, that keeps the current tab
 * centred and colours the selected tab's text. It also draws a full-width underline, a sliding
 * indicator under the current tab and short dividers between tabs. setViewPager must be called
 * once the pager has an adapter. It replaces the pager's page-change listener with its own, builds
 * the tabs from getPageTitle, and forwards every page event to the listener given through
 * setOnPageChangeListener. Scroll callbacks store the current position and fraction, which onDraw
 * uses to slide the indicator between neighbouring tabs.
 */
package com.midania.kuxiao.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager上方的标签栏，标签文字取自适配器的getPageTitle，下方画出当前页的指示条
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
	private LinearLayout tabsContainer;
	private ViewPager pager;
	/**
	 * Receives every page event after the strip has handled it; other code must register here,
	 * since the pager's own listener is taken.
	 */
	private ViewPager.OnPageChangeListener delegatePageListener;
	private int currentPosition;
	private float currentOffset;
	private int indicatorColor = 0xFF666666;
	private int underlineColor = 0x1A000000;
	private int dividerColor = 0x1A000000;
	private int indicatorHeight;
	private int underlineHeight;
	private int textColor = 0xFF666666;
	private int selectedTextColor = 0xFF666666;
	private boolean shouldExpand;
	private float density;
	private Paint paint = new Paint();

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Lets the tab container fill the visible width when the tabs are narrower, so expanded
		// tabs can share it.
		setFillViewport(true);
		// A ViewGroup skips onDraw by default; this enables it for the lines drawn below.
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);
		density = context.getResources().getDisplayMetrics().density;
		// The indicator is 2dp high and the underline 1dp.
		indicatorHeight = (int) (2 * density);
		underlineHeight = (int) density;
		tabsContainer = new LinearLayout(context);
		// The container is the single child a HorizontalScrollView holds.
		addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				currentPosition = position;
				currentOffset = positionOffset;
				View tab = tabsContainer.getChildAt(position);
				if (tab != null)
					scrollTo(tab.getLeft() + (int) (positionOffset * tab.getWidth()) - (getWidth() - tab.getWidth()) / 2, 0);
				invalidate();
				if (delegatePageListener != null)
					delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}

			@Override
			public void onPageSelected(int position) {
				currentPosition = position;
				// Offset is reset so the indicator rests fully on the selected tab.
				currentOffset = 0;
				updateTabStyles();
				if (delegatePageListener != null)
					delegatePageListener.onPageSelected(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (delegatePageListener != null)
					delegatePageListener.onPageScrollStateChanged(state);
			}
		});
		// Builds the tabs right away, which reads the pager's adapter.
		notifyDataSetChanged();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		delegatePageListener = listener;
	}

	private void notifyDataSetChanged() {
		// All tabs are rebuilt from scratch, so a changed page count or titles are picked up.
		tabsContainer.removeAllViews();
		int count = pager.getAdapter().getCount();
		for (int i = 0; i < count; i++) {
			// A final copy captured by the click listener, which jumps the pager to this tab's
			// page.
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(pager.getAdapter().getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setPadding((int) (12 * density), 0, (int) (12 * density), 0);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(position);
				}
			});
			// When expanded, width 0 with weight 1 gives every tab an equal share; otherwise each
			// tab wraps its text.
			tabsContainer.addView(tab, shouldExpand
					? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
					: new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}
		// Syncs with the pager so styling and the indicator start on its current page.
		currentPosition = pager.getCurrentItem();
		updateTabStyles();
	}

	private void updateTabStyles() {
		for (int i = 0; i < tabsContainer.getChildCount(); i++)
			((TextView) tabsContainer.getChildAt(i)).setTextColor(i == currentPosition ? selectedTextColor : textColor);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = tabsContainer.getChildCount();
		if (count == 0)
			return;
		int height = getHeight();
		paint.setColor(underlineColor);
		// The underline spans the whole container, which can be wider than the visible strip.
		canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, paint);
		View tab = tabsContainer.getChildAt(currentPosition);
		float left = tab.getLeft();
		float right = tab.getRight();
		// Example: offset 0.25, current tab from 0 to 100, next tab from 100 to 250. The indicator
		// spans 25 to 137.5.
		if (currentOffset > 0 && currentPosition < count - 1) {
			View nextTab = tabsContainer.getChildAt(currentPosition + 1);
			left += currentOffset * (nextTab.getLeft() - left);
			right += currentOffset * (nextTab.getRight() - right);
		}
		paint.setColor(indicatorColor);
		canvas.drawRect(left, height - indicatorHeight, right, height, paint);
		paint.setColor(dividerColor);
		// There are count-1 dividers, each 1dp wide, at the right edge of each tab except the
		// last, covering the middle half of the height.
		for (int i = 0; i < count - 1; i++) {
			int x = tabsContainer.getChildAt(i).getRight();
			canvas.drawRect(x, height / 4, x + density, height * 3 / 4, paint);
		}
	}

	public void setIndicatorColor(int color) {
		indicatorColor = color;
		invalidate();
	}

	public void setDividerColor(int color) {
		dividerColor = color;
		invalidate();
	}

	public void setUnderlineHeight(int px) {
		underlineHeight = px;
		invalidate();
	}

	public void setIndicatorHeight(int px) {
		indicatorHeight = px;
		invalidate();
	}

	/**
	 * Both colour setters recolour the existing tabs immediately.
	 */
	public void setTextColor(int color) {
		textColor = color;
		updateTabStyles();
	}

	public void setSelectedTextColor(int color) {
		selectedTextColor = color;
		updateTabStyles();
	}

	public void setShouldExpand(boolean shouldExpand) {
		this.shouldExpand = shouldExpand;
		// Tabs are rebuilt only once a pager is set; before that, the flag is applied when
		// setViewPager builds them.
		if (pager != null)
			notifyDataSetChanged();
	}
}
