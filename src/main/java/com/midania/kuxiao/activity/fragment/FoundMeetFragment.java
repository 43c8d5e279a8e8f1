/*
 * Shows a paged list of meet-up entries, requested with the stored longitude, latitude, uid and
 * the current page. Paging follows the same pattern: a top pull resets to page 1 in REFRESH mode,
 * and a bottom pull advances the page in LOADMORE mode. The first page is requested directly from
 * initView. parsJson deserializes the whole response into a MeetEntity with fastjson and appends
 * its data to the inner adapter, clearing the list first only on a refresh. The adapter binds each
 * Meets entry to a row with avatar, join and report actions.
 */
package com.midania.kuxiao.activity.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.midania.kuxiao.MyApplication;
import com.midania.kuxiao.R;
import com.midania.kuxiao.activity.PublicUserCenterHomeActivity;
import com.midania.kuxiao.api.ApiRequest;
import com.midania.kuxiao.bean.MeetEntity;
import com.midania.kuxiao.bean.Meets;
import com.midania.kuxiao.util.TimeUtil;
import com.midania.kuxiao.util.ViewHolder;
import com.selroria.base.AdapterBase;
import com.selroria.base.BaseFragment;

import net.tsz.afinal.http.AjaxCallBack;

public class FoundMeetFragment extends BaseFragment {

	public View view;

	public ListView listview;
	public MeetListAdapter adapter;
	
	private SwipyRefreshLayout refreshLayout;
	
	/**
	 * The page is decremented after a failed bottom pull, so retrying requests the same page
	 * again.
	 */
	private int page = 1;
	private int loadModel = BaseFragment.REFRESH;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.common_listview, null);
		initView();
		return view;
	}

	public void initView() {
		
		refreshLayout = (SwipyRefreshLayout) view.findViewById(R.id.refresh_layout);
		refreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
			
			@Override
			public void onRefresh(SwipyRefreshLayoutDirection direction) {
				// Example: from page 1, a bottom pull requests page 2 and appends its entries, and
				// a top pull requests page 1 and replaces the list.
				if(direction == SwipyRefreshLayoutDirection.TOP){
					loadModel = BaseFragment.REFRESH;
					page = 1;
				}else {
					loadModel = BaseFragment.LOADMORE;
					++page;
				}
				loadData();
			}
		});
		
		listview = (ListView) view.findViewById(R.id.listview);
		adapter = new MeetListAdapter(getActivity());
		listview.setAdapter(adapter);
		// The first page is requested as soon as the views exist, without waiting for a pull.
		loadData();
	}
	
	public void parsJson(String json){
		Log.i("HTML", "解析json");
		try{
			// A response whose code is not 1 leaves the list unchanged, and a parse exception is
			// caught with the spinner still stopped in finally.
			MeetEntity meet = JSON.parseObject(json, MeetEntity.class);
			if(meet!=null){
				if(meet.code==1){
					if(loadModel == BaseFragment.REFRESH){
						adapter.clear();
					}
					adapter.appendToList(meet.data);
				}
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}finally{
			// Stops the refresh indicator on every outcome of parsing.
			refreshLayout.setRefreshing(false);
		}
	}
	
	public void loadData(){
		MyApplication.http.get(String.format("http://app.example/index.php?s=/Home/Date/lists/lng/%s/lat/%s/uid/%s/p/%s", MyApplication.sp.getLongitude(),MyApplication.sp.getLatitude(),MyApplication.sp.getUid(),page), new AjaxCallBack<String>() {
			
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				parsJson(t);
			}
			
			@Override
			public void onFailure(Throwable t, String strMsg) {
				super.onFailure(t, strMsg);
				// Keeps the page counter pointing at the last page that actually loaded.
				if (loadModel == BaseFragment.LOADMORE) --page;
				refreshLayout.setRefreshing(false);
			}
		});
		
	}

	/**
	 * Row adapter over Meets entries held in AdapterBase's mList.
	 */
	public class MeetListAdapter extends AdapterBase<Meets>{
		
		private Context context;
		
		private LayoutInflater inflater;
		
		public MeetListAdapter(Context context){
			this.context = context;
			this.inflater = LayoutInflater.from(context);
		}
		
		@Override
		protected View getExView(int arg0, View convertView, ViewGroup arg2) throws Exception {
			// A recycled row is reused as is; only a null convertView inflates a new row.
			if(convertView==null){
				convertView = inflater.inflate(R.layout.found_meet_list_item, null);
			}
			
			//姓名
			TextView tvName = ViewHolder.get(convertView, R.id.found_meet_name_tv);
			//约会内容
			TextView tvContent = ViewHolder.get(convertView, R.id.found_meet_content_tv);
			//我买单
			TextView tvPayUser = ViewHolder.get(convertView, R.id.found_meet_pay_tv);
			//日期
			TextView tvDate = ViewHolder.get(convertView, R.id.found_meet_date_tv);
			//地址
			TextView tvLocation = ViewHolder.get(convertView, R.id.found_meet_location_tv);
			//时间
			TextView view = ViewHolder.get(convertView, R.id.found_meet_time);
			//参与人数
			TextView tvJoinNum = ViewHolder.get(convertView, R.id.found_meet_join_nums_tv);
			//头像
			ImageView imFace = ViewHolder.get(convertView, R.id.found_meet_img);
			//我要参加
			Button btn_join = ViewHolder.get(convertView, R.id.found_meet_jb);
			//举报
			Button btnReport = ViewHolder.get(convertView, R.id.found_meet_report);
			
			// Listeners are set again on every bind, so a recycled row acts on the entry it
			// currently shows.
			final Meets data = mList.get(arg0);
			
			tvName.setText(data.nickname);
			tvContent.setText(data.title);
			String constType = "";
			// cost_type "1" and "2" pick the first two labels, and any other value falls through
			// to the third.
			if(data.cost_type.equals("1")){
				constType = "我买单";
			}else if(data.cost_type.equals("2")){
				constType = "AA";
			}else{
				constType = "求带走";
			}
			tvPayUser.setText(constType);
			// date_time is formatted by TimeUtil with the pattern yyyy-MM-dd HH:mm.
			tvDate.setText(TimeUtil.longToString(data.date_time, "yyyy-MM-dd HH:mm"));
			tvLocation.setText(data.address);
			tvJoinNum.setText(data.join_count);
			MyApplication.fb.displayImage(data.avatar, imFace, MyApplication.pic);
			// Tapping the avatar opens the public user home screen with this entry's uid as the
			// "uid" extra.
			imFace.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,PublicUserCenterHomeActivity.class);
					intent.putExtra("uid", data.uid);
					context.startActivity(intent);
				}
			});
			
			btn_join.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ApiRequest.joinMeet(context,data.id);
				}
			});
			btnReport.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// Reports the entry using the fixed type "date" and the entry's id.
					ApiRequest.sendReport(context, "date",data.id);
				}
			});
			
			return convertView;
		}
		
		/**
		 * Left empty, so reaching the bottom loads nothing here; further pages come only from a
		 * bottom pull on the refresh layout.
		 */
		@Override
		protected void onReachBottom() {
		}
		
	}

}
