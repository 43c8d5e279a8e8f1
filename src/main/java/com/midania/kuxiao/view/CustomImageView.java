/*
 * An ImageView that loads its picture from a URL, using the image loader and display options held
 * as static fields on MyApplication.
 */
package com.midania.kuxiao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.midania.kuxiao.MyApplication;

/**
 * 按网址加载图片的ImageView
 */
public class CustomImageView extends ImageView {

	public CustomImageView(Context context) {
		super(context);
	}

	public CustomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageUrl(String url) {
		MyApplication.fb.displayImage(url, this, MyApplication.pic);
	}
}
