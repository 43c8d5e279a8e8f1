/*
 * Lays out up to nine URL-loaded images as square cells: four images use two columns, and any
 * other count uses three. The cell size is always a third of the width minus two gaps, so a
 * two-column grid is narrower than the view. setImagesData rebuilds the children and requests
 * layout, after which onMeasure sets the height from the row count and onLayout places the cells
 * row by row.
 */
package com.midania.kuxiao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * 九宫格图片：1到9张，4张时排成2列，其余3列
 */
public class NineGridlayout extends ViewGroup {
	private int gap;
	private int columns = 3;

	public NineGridlayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		gap = (int) (4 * context.getResources().getDisplayMetrics().density);
	}

	public void setImagesData(List<Image> list) {
		removeAllViews();
		// Entries beyond the ninth are ignored.
		int n = Math.min(list.size(), 9);
		columns = n == 4 ? 2 : 3;
		for (int i = 0; i < n; i++) {
			CustomImageView iv = new CustomImageView(getContext());
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			iv.setImageUrl(list.get(i).getUrl());
			addView(iv);
		}
		requestLayout();
	}

	private int cellSize() {
		// Uses the measured width, so it matches the cell size onMeasure gave the children.
		return (getMeasuredWidth() - 2 * gap) / 3;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int n = getChildCount();
		// Rounds up: 5 images in 3 columns give (5+2)/3 = 2 rows.
		int rows = (n + columns - 1) / columns;
		// Example: width 300 and gap 8 give (300-16)/3 = 94.
		int cell = (width - 2 * gap) / 3;
		for (int i = 0; i < n; i++)
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY));
		// Rows plus the gaps between them, e.g. 2*94 + 8 = 196; with no children the height is 0.
		setMeasuredDimension(width, rows == 0 ? 0 : rows * cell + (rows - 1) * gap);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int cell = cellSize();
		for (int i = 0; i < getChildCount(); i++) {
			// Example with four images in two columns, cell 94 and gap 8: index 3 sits at column
			// 1, row 1, so left and top are both 102.
			int left = (i % columns) * (cell + gap);
			int top = (i / columns) * (cell + gap);
			getChildAt(i).layout(left, top, left + cell, top + cell);
		}
	}
}
