/*
 * Binds club summaries to image-and-name rows, and tapping a row opens CommunityHomeActivity for
 * that club. Clubs are only appended, and each append redraws the whole list.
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
import com.midania.kuxiao.activity.CommunityHomeActivity;
import com.midania.kuxiao.bean.CommunityList;

import java.util.ArrayList;
import java.util.List;

/**
 * 学校主页里社团的横向列表，点击打开该社团主页
 */
public class SchoolHomeCommunityAdapter extends RecyclerView.Adapter<SchoolHomeCommunityAdapter.Holder> {
	private Context context;
	/**
	 * appendList only adds to this list, so calling it twice with the same clubs shows them twice.
	 */
	private List<CommunityList> list = new ArrayList<CommunityList>();

	public SchoolHomeCommunityAdapter(Context context) {
		this.context = context;
	}

	public void appendList(List<CommunityList> clubs) {
		list.addAll(clubs);
		notifyDataSetChanged();
	}

	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflates the same row layout as the activity-participant list; Holder reads item_img and
		// item_name_tv from it.
		return new Holder(LayoutInflater.from(context).inflate(R.layout.recycler_img_name_item, parent, false));
	}

	@Override
	public void onBindViewHolder(Holder holder, int position) {
		final CommunityList data = list.get(position);
		MyApplication.fb.displayImage(data.getImg(), holder.img, MyApplication.pic);
		holder.name.setText(data.getName());
		// The listener is replaced on each bind, so a recycled row opens the club it currently
		// shows.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, CommunityHomeActivity.class);
				// The club is passed to CommunityHomeActivity as its id string under the key "id".
				intent.putExtra("id", data.getId());
				context.startActivity(intent);
			}
		});
	}

	@Override
	public int getItemCount() {
		return list.size();
	}

	/**
	 * Holds the image and name views of one row so that onBindViewHolder does not look them up
	 * again.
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
