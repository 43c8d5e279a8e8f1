/*
 * An EditText that passes every setText through EmoticonsTextView.addFaces, sizing face images to
 * the current text size in pixels.
 */
package com.midania.kuxiao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 输入框：表情符号显示成表情图片
 */
public class EmoticonsEditText extends EditText {

	public EmoticonsEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		// Null is handed straight to the superclass without conversion.
		super.setText(text == null ? null : EmoticonsTextView.addFaces(getContext(), text, (int) getTextSize()), type);
	}
}
