/*
 * Fills a grid with emoticon images. Each FaceText's text is turned into the name of a drawable
 * resource in the app's own package.
 */
package com.midania.kuxiao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.midania.kuxiao.R;
import com.midania.kuxiao.bean.FaceText;
import com.selroria.base.AdapterBase;

import java.util.List;

/**
 * 表情网格，每格一个表情图片
 */
public class EmoteAdapter extends AdapterBase<FaceText> {
	private Context context;

	public EmoteAdapter(Context context, List<FaceText> list) {
		super();
		this.context = context;
		// The given items are added to the adapter's own list once, when the adapter is
		// constructed.
		mList.addAll(list);
	}

	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) throws Exception {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.emote_grid_item, parent, false);
		}
		// Backslashes are removed before the lookup. If no drawable has that name, getIdentifier
		// returns 0. The root of the inflated item layout must be an ImageView for the cast below
		// to hold.
		String name = mList.get(position).text.replace("\\", "");
		((ImageView) convertView).setImageResource(context.getResources().getIdentifier(name, "drawable", context.getPackageName()));
		return convertView;
	}

	@Override
	protected void onReachBottom() {
	}
}
