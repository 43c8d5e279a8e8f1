/*
 * Binds user records to image-and-name rows, and tapping a row opens PublicUserCenterHomeActivity
 * for that user. Users are only ever appended, and each append tells the RecyclerView to redraw
 * the whole list.
 */
package com.midania.kuxiao.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.midania.kuxiao.MyApplication;
import com.midania.kuxiao.R;
import com.midania.kuxiao.activity.PublicUserCenterHomeActivity;
import com.midania.kuxiao.bean.UserInfos;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动详情里报名用户的横向列表，点击打开该用户主页
 */
public class HuodongDetailUserListAdapter extends RecyclerView.Adapter<HuodongDetailUserListAdapter.Holder> {
	private Context context;
	/**
	 * Nothing in this adapter removes entries; appendList only adds to this list.
	 */
	private List<UserInfos> list = new ArrayList<UserInfos>();

	public HuodongDetailUserListAdapter(Context context) {
		this.context = context;
	}

	public void appendList(List<UserInfos> users) {
		list.addAll(users);
		notifyDataSetChanged();
	}

	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Uses the same recycler_img_name_item layout as the school club list, and Holder expects
		// item_img and item_name_tv in it.
		return new Holder(LayoutInflater.from(context).inflate(R.layout.recycler_img_name_item, parent, false));
	}

	@Override
	public void onBindViewHolder(Holder holder, int position) {
		final UserInfos data = list.get(position);
		MyApplication.fb.displayImage(data.getAvatar(), holder.img, MyApplication.avatarOts);
		holder.name.setText(data.getNickname());
		// A new listener is set on every bind, so a recycled row opens the user it was bound to
		// last, not the one it showed first.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, PublicUserCenterHomeActivity.class);
				// The user is identified to the target activity by the string uid under the key
				// "uid".
				intent.putExtra("uid", data.getUid());
				context.startActivity(intent);
			}
		});
	}

	@Override
	public int getItemCount() {
		return list.size();
	}

	/**
	 * Finds the two child views once, when the row is created, so binding does not search the view
	 * tree again.
	 */
	static class Holder extends RecyclerView.ViewHolder {
		ImageView img;
		TextView name;

		Holder(View itemView) {
			super(itemView);
			img = (ImageView) itemView.findViewById(R.id.item_img);
			name = (TextView) itemView.findViewById(R.id.item_name_tv);
		}
	}
}
