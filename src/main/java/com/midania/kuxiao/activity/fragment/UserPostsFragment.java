/*
 * Lists the posts of the user whose id is passed in the "uid" argument, a page at a time through a
 * swipe-refresh layout. Pulling from the top reloads page 1 and replaces the list; pulling from
 * the bottom fetches the next page and appends it. `page` and `loadModel` are set by the refresh
 * listener and then read by the request callbacks and parsJson. Tapping a row opens CommonActivity
 * with idx 16 and the post id, and long-press deletion is offered only when the listed user is the
 * signed-in one.
 */
package com.midania.kuxiao.activity.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.midania.kuxiao.MyApplication;
import com.midania.kuxiao.R;
import com.midania.kuxiao.activity.CommonActivity;
import com.midania.kuxiao.adapter.PostsListAdapter;
import com.midania.kuxiao.api.ApiRequest;
import com.midania.kuxiao.bean.PostsList;
import com.selroria.base.BaseFragment;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserPostsFragment extends BaseFragment {
	public View view;
	public ListView listview;
	public PostsListAdapter adapter;
	/**
	 * Starts at 1. It is incremented before a load-more request and decremented again if that
	 * request fails.
	 */
	private int page = 1;// 页数
	/** 是否刷新跟加载 */
	private int loadModel = REFRESH;
	private SwipyRefreshLayout refreshLayout;
	private String uid;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment must be created with an arguments Bundle that contains "uid".
		uid = getArguments().getString("uid");
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.common_listview, null);
		initView();
		return view;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Starts the first load once the activity exists.
		refreshLayout.doPullRefreshing(300);
	}

	public void initView() {
		this.refreshLayout = (SwipyRefreshLayout) view
				.findViewById(R.id.refresh_layout);
		refreshLayout
				.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh(SwipyRefreshLayoutDirection direction) {
						// Any direction other than TOP is treated as loading more.
						if (direction == SwipyRefreshLayoutDirection.TOP) {
							loadModel = REFRESH;
							page = 1;
						} else {
							loadModel = LOADMORE;
							page++;
						}
						loadData();
					}
				});
		this.listview = (ListView) view.findViewById(R.id.listview);
		this.adapter = new PostsListAdapter(getActivity());
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(getActivity(), CommonActivity.class);
				intent.putExtra("idx", 16);
				// The clicked position is used directly as the index into the adapter's list.
				intent.putExtra("tid", adapter.getList().get(arg2).getPid());
				startActivity(intent);
			}
		});
		// Deletion is offered only for the signed-in user's own posts.
		if (uid.equals(MyApplication.sp.getUid())) {
			listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> parent,
						View view, int position, long id) {
					showDelDialog(position);
					return true;
				}
			});
		}
	}

	public void loadData() {
		// The URL uses the page value as already changed by the refresh listener.
		MyApplication.http.get(String.format(
				"http://app.example/index.php?s=/User/WbaThread/lists/uid/%s/p/%s", uid,
				page), new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				parsJson(t);
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				super.onFailure(t, strMsg);
				// Undoes the increment so the next bottom pull asks for the same page again.
				if (loadModel == LOADMORE) page--;
				refreshLayout.setRefreshing(false);
			}
		});
	}

	/**
	 * 解析LIST
	 */
	public void parsJson(String json) {
		try {
			JSONObject jb = new JSONObject(json);
			// Any code other than 1 leaves the list unchanged; the finally block still stops the
			// spinner.
			if (jb.getInt("code") == 1) {
				JSONArray data = jb.getJSONArray("data");
				ArrayList<PostsList> list = new ArrayList<PostsList>();
				int j = data.length();
				for (int i = 0; i < j; i++) {
					JSONObject item = data.getJSONObject(i);
					PostsList ps = new PostsList();
					// getString throws if a key is missing, and that drops the whole page into the
					// catch.
					ps.setContent(item.getString("content"));
					ps.setTitle(item.getString("title"));
					ps.setComment_count(item.getString("comment_count"));
					ps.setRead_count(item.getString("read_count"));
					ps.setPid(item.getString("id"));
					ps.setUid(item.getString("uid"));
					ps.setCreatetime(item.getString("createtime"));
					ps.setWba_id(item.getString("wba_id"));
					ps.setWbaname(item.getString("wbaname"));
					// The server's "author" field is stored as the nickname.
					ps.setNickname(item.getString("author"));
					ps.setAvatar(item.getString("avatar"));
					list.add(ps);
				}
				// The list is cleared only after the whole page has parsed, so a failed refresh
				// keeps the old rows.
				if (loadModel == REFRESH) {
					adapter.clear();
				}
				adapter.appendToList(list);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			// Runs on every path, so the spinner always stops once a reply is parsed.
			refreshLayout.setRefreshing(false);
		}

	}

	public void showDelDialog(final int index) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
		dialog.setMessage("是否删除");
		// The negative button is labelled as confirm and performs the delete; the positive one is
		// labelled as cancel.
		dialog.setNegativeButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The row is removed locally right after the request is sent, without waiting for
				// the server's answer.
				ApiRequest.meDelPosts(getActivity(), adapter.getList()
						.get(index).getPid());
				adapter.getList().remove(index);
				adapter.notifyDataSetChanged();
			}
		});
		dialog.setPositiveButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

}
