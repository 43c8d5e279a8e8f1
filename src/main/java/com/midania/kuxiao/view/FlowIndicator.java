/*
 * Draws one dot per page, centred horizontally. The dot at the selected index is opaque white and
 * the others are translucent white; each setter triggers a redraw.
 */
package com.midania.kuxiao.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 轮播图下方的页码圆点
 */
public class FlowIndicator extends View {
	private int count;
	private int seletion;
	private float radius;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public FlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Dot radius is 3dp, e.g. 6px at density 2.
		radius = 3 * context.getResources().getDisplayMetrics().density;
	}

	public void setCount(int count) {
		this.count = count;
		invalidate();
	}

	public void setSeletion(int index) {
		seletion = index;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Asks for a height of four radii, resolved against the parent's height spec.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize((int) (radius * 4), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float step = radius * 4;
		// Dot centres are four radii apart, so the row spans step*(count-1) and x is the first
		// centre. Example: width 300, radius 6 and count 3 give step 24 and x = (300-48)/2 = 126.
		float x = (getWidth() - step * (count - 1)) / 2;
		for (int i = 0; i < count; i++) {
			// An index outside 0..count-1 leaves every dot translucent.
			paint.setColor(i == seletion ? Color.WHITE : 0x88FFFFFF);
			canvas.drawCircle(x + i * step, getHeight() / 2f, radius, paint);
		}
	}
}
