/*
 * A dialog without a title that shows a spinning progress bar beside a message, built in code with
 * 16dp padding.
 */
package com.midania.kuxiao.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中对话框：转圈加一行提示文字
 */
public class LoadDialog extends Dialog {

	public LoadDialog(Context context, String msg) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 16dp converted to pixels, e.g. 32px at density 2.
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		LinearLayout layout = new LinearLayout(context);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.setPadding(pad, pad, pad, pad);
		layout.addView(new ProgressBar(context));
		TextView tv = new TextView(context);
		tv.setText(msg);
		tv.setPadding(pad, 0, 0, 0);
		layout.addView(tv);
		setContentView(layout);
		// Only touches outside are blocked; cancelability is left at the Dialog default.
		setCanceledOnTouchOutside(false);
	}
}
