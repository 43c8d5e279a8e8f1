/*
 * Shows local album images in a grid and tracks which paths are selected, with at most imageLimit
 * of them. The selection is seeded from the constructor's list and read back through
 * getSelectImageMap. Each cell's click toggles its path in that map and then syncs the cell's
 * checkbox.
 */
package com.midania.kuxiao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Toast;

import com.midania.kuxiao.MyApplication;
import com.midania.kuxiao.R;
import com.midania.kuxiao.bean.ImageItem;
import com.midania.kuxiao.util.ViewHolder;
import com.selroria.base.AdapterBase;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 相册图片网格，点击选中或取消，最多选imageLimit张
 */
public class AlbumPhotoListAdpater extends AdapterBase<ImageItem> {
	private Context context;
	private int imageLimit;
	/**
	 * Each path is both key and value, so the map works as a set; duplicate paths in the
	 * constructor's list collapse into one entry.
	 */
	private HashMap<String, String> selectImageMap = new HashMap<String, String>();

	public AlbumPhotoListAdpater(Context context, ArrayList<String> selected) {
		super();
		this.context = context;
		for (String path : selected)
			selectImageMap.put(path, path);
	}

	/**
	 * The limit defaults to 0, and then no new image can be selected until this is called.
	 * Pre-selected paths count toward the limit.
	 */
	public void setImageLimit(int imageLimit) {
		this.imageLimit = imageLimit;
	}

	public HashMap<String, String> getSelectImageMap() {
		return selectImageMap;
	}

	/**
	 * Replaces the current items instead of appending to them.
	 */
	public void updataList(ArrayList<ImageItem> images) {
		mList.clear();
		appendToList(images);
	}

	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) throws Exception {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.photo_album_grid_item, parent, false);
		}
		ImageView img = ViewHolder.get(convertView, R.id.album_photo_img);
		final CheckBox check = ViewHolder.get(convertView, R.id.album_photo_cb);
		final String path = mList.get(position).getImagePath();
		MyApplication.fb.displayImage("file://" + path, img, MyApplication.pic);
		// Set from the map on every bind, because convertView is recycled and may still show
		// another image's checked state.
		check.setChecked(selectImageMap.containsKey(path));
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selectImageMap.containsKey(path)) {
					selectImageMap.remove(path);
				} else if (selectImageMap.size() < imageLimit) {
					selectImageMap.put(path, path);
				} else {
					Toast.makeText(context, "最多只能选择" + imageLimit + "张图片", Toast.LENGTH_SHORT).show();
				}
				check.setChecked(selectImageMap.containsKey(path));
			}
		});
		return convertView;
	}

	@Override
	protected void onReachBottom() {
	}
}
