/*
 * Lists the members of group sid page by page with pull-to-refresh and load-more, and opens a
 * member's public profile on tap. The view fields and sid are public so
 * CommunityManageMemberFragment can add long-press removal on top of initView.
 */
package com.midania.kuxiao.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.midania.kuxiao.MyApplication;
import com.midania.kuxiao.R;
import com.midania.kuxiao.activity.PublicUserCenterHomeActivity;
import com.midania.kuxiao.adapter.FriendsListAdapter;
import com.midania.kuxiao.bean.Friends;
import com.selroria.base.BaseFragment;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 社团成员列表
 */
public class CommunityMembersListFragment extends BaseFragment {
	public View view;
	public ListView listview;
	public FriendsListAdapter adapter;
	SwipyRefreshLayout refreshLayout;
	/**
	 * 1-based page. Bottom pulls increment it before loading, and failed load-mores step it back.
	 */
	private int page = 1;
	/**
	 * With REFRESH, parsJson replaces the rows; with LOADMORE, it appends them.
	 */
	private int loadModel = REFRESH;
	/**
	 * Read from the "sid" argument in onCreate. It is public because the subclass sends it with
	 * delete requests.
	 */
	public String sid;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sid = getArguments().getString("sid");
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.common_listview, null);
		// initView is an overridable hook called while the view is created; a subclass that calls
		// super.initView first finds listview and adapter ready.
		initView();
		return view;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		refreshLayout.doPullRefreshing(300);
	}

	public void initView() {
		refreshLayout = (SwipyRefreshLayout) view.findViewById(R.id.refresh_layout);
		refreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(SwipyRefreshLayoutDirection direction) {
				if (direction == SwipyRefreshLayoutDirection.TOP) {
					loadModel = REFRESH;
					// A top pull restarts from page 1 and marks the reply to replace the rows.
					page = 1;
				} else {
					loadModel = LOADMORE;
					page++;
				}
				loadData();
			}
		});
		listview = (ListView) view.findViewById(R.id.listview);
		adapter = new FriendsListAdapter(getActivity());
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), PublicUserCenterHomeActivity.class);
				// The tapped row's position indexes the adapter's list to find the uid for the
				// profile screen.
				intent.putExtra("uid", adapter.getList().get(position).getUid());
				startActivity(intent);
			}
		});
	}

	public void loadData() {
		MyApplication.http.get(String.format("http://app.campus-club.example/index.php?s=/Home/Assn/members/aid/%s/p/%s", sid, page), new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				parsJson(t);
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				super.onFailure(t, strMsg);
				// Rolls back the increment so the next bottom pull asks for the same page again;
				// for example, if page 4 fails, it drops to 3 and the next pull requests 4.
				if (loadModel == LOADMORE) page--;
				refreshLayout.setRefreshing(false);
			}
		});
	}

	public void parsJson(String json) {
		try {
			JSONObject jb = new JSONObject(json);
			if (jb.getInt("code") == 1) {
				JSONArray data = jb.getJSONArray("data");
				ArrayList<Friends> list = new ArrayList<Friends>();
				for (int i = 0, j = data.length(); i < j; i++) {
					JSONObject item = data.getJSONObject(i);
					// Each member is built from uid, nickname, avatar and intro. A missing key
					// throws and drops the whole page, because rows are added only after the loop.
					list.add(new Friends(item.getString("uid"), item.getString("nickname"), item.getString("avatar"), item.getString("intro")));
				}
				if (loadModel == REFRESH) {
					adapter.clear();
				}
				adapter.appendToList(list);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Stops the refresh indicator whether parsing succeeded, the code was not 1, or
			// parsing threw.
			refreshLayout.setRefreshing(false);
		}
	}
}
