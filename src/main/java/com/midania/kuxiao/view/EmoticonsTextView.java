/*
 * A TextView that, on every setText, replaces each occurrence of a registered face key with an
 * ImageSpan of the matching drawable. The image is sized to faceSize when set, otherwise to the
 * text size. addFaces is shared with EmoticonsEditText.
 */
package com.midania.kuxiao.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.midania.kuxiao.bean.FaceText;
import com.midania.kuxiao.util.FaceTextUtils;

/**
 * 把文字里的表情符号显示成表情图片的TextView
 */
public class EmoticonsTextView extends TextView {
	/**
	 * 0 means unset, in which case setText falls back to the text size in pixels.
	 */
	private int faceSize;

	public EmoticonsTextView(Context context) {
		super(context);
	}

	public EmoticonsTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setFaceSize(int size) {
		// Takes effect on the next setText; text already shown is not redrawn.
		faceSize = size;
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		super.setText(text == null ? null : addFaces(getContext(), text, faceSize > 0 ? faceSize : (int) getTextSize()), type);
	}

	/** 保留原有的span，把每个表情符号换成对应的图片 */
	static CharSequence addFaces(Context context, CharSequence text, int size) {
		SpannableStringBuilder sb = new SpannableStringBuilder(text);
		// Searches a plain String copy while placing spans on the builder. The offsets match
		// because no characters are inserted or removed.
		String s = sb.toString();
		for (FaceText face : FaceTextUtils.faceTexts) {
			String key = face.text;
			int start = s.indexOf(key);
			while (start >= 0) {
				int end = start + key.length();
				// The drawable name is the key without its backslash. An id of 0 means there is no
				// such drawable, and the key stays as text.
				int id = context.getResources().getIdentifier(key.replace("\\", ""), "drawable", context.getPackageName());
				// Ranges already covered by an ImageSpan are skipped, so spans from the input are
				// kept and not doubled.
				if (id != 0 && sb.getSpans(start, end, ImageSpan.class).length == 0) {
					Drawable d = context.getResources().getDrawable(id);
					d.setBounds(0, 0, size, size);
					sb.setSpan(new ImageSpan(d), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				// The search resumes after this match, so matches of one key never overlap.
				start = s.indexOf(key, end);
			}
		}
		return sb;
	}
}
