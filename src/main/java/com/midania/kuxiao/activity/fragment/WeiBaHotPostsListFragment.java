/*
 * Shows a paged list of hot posts for the user's school, fetched as JSON. A pull from the top
 * resets to page 1 and replaces the list, and a pull from the bottom requests the next page and
 * appends it. The listener sets page and loadModel before loadData, and the callbacks read them to
 * decide whether to clear, append or roll back. Tapping a post opens CommonActivity with screen
 * index 16 and the post id.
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
import com.midania.kuxiao.activity.CommonActivity;
import com.midania.kuxiao.adapter.PostsListAdapter;
import com.midania.kuxiao.bean.PostsList;
import com.selroria.base.BaseFragment;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeiBaHotPostsListFragment extends BaseFragment {
	private View view;
	SwipyRefreshLayout refreshLayout;
	ListView listView;
	PostsListAdapter adapter;
	View btn_sendPosts;

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.weiba_posts_layout, null);
		initView();
		return view;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		parsIntent();
	}
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState); 		
	    // Runs after initView, so refreshLayout is set; the 500 is passed through unchanged.
	    refreshLayout.doPullRefreshing(500);
	}

	private int page = 1;
	private int loadModel = REFRESH;

	public void initView() {
		btn_sendPosts = view
				.findViewById(R.id.posts_send_btn);
		// The send-post button from the shared layout is hidden in this list.
		btn_sendPosts.setVisibility(View.GONE);		
		refreshLayout = (SwipyRefreshLayout) view
				.findViewById(R.id.refresh_layout);
		refreshLayout
				.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {

					@Override
					public void onRefresh(SwipyRefreshLayoutDirection direction) {
						// From the top, page resets to 1. Otherwise it grows by one, e.g. 3
						// becomes 4 in LOADMORE mode.
						if (direction == SwipyRefreshLayoutDirection.TOP) {
							loadModel = REFRESH;
							page = 1;
						} else {
							loadModel = LOADMORE;
							page = page + 1;
						}
						loadData();
					}
				});
		listView = (ListView) view.findViewById(R.id.listview);
		adapter = new PostsListAdapter(getActivity());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				//调转到帖子详情
				Intent intent=new Intent(getActivity(), CommonActivity.class);
				intent.putExtra("idx", 16);
				// arg2 indexes straight into the adapter's list, and the post's id goes out as
				// "tid".
				intent.putExtra("tid", adapter.getList().get(arg2).getPid());
				startActivity(intent);
			}
		});
	}

	public void parsIntent() {

	}

	public void loadData() {

		// The request URL carries the school id and the current page.
		MyApplication.http.get(
				String.format("http://app.schoolhub.example/index.php?s=/Home/Wba/mixed/cid/%s/page/%s",
						MyApplication.sp.getSchoolID(), page),
				new AjaxCallBack<String>() {

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						parsJson(t);
					}

					@Override
					public void onFailure(Throwable t, String strMsg) {
						super.onFailure(t, strMsg);
						// A failed load-more steps page back, e.g. 4 back to 3, so the next pull
						// asks for the same page again; a failed refresh stays on page 1.
						if (loadModel == LOADMORE) page = page - 1;
						refreshLayout.setRefreshing(false);
					}

				});
	}

	public void parsJson(String json) {
		try {
			JSONObject jb = new JSONObject(json);
			if (jb.getInt("code") == 1) {
				JSONArray data = jb.getJSONArray("data");
				ArrayList<PostsList> list = new ArrayList<PostsList>();
				// Every field is read with getString, so one missing key throws and drops the
				// whole page, with no partial append.
				for (int i = 0, j = data.length(); i < j; i++) {
					JSONObject item = data.getJSONObject(i);
					PostsList ps = new PostsList();
					ps.setContent(item.getString("content"));
					ps.setTitle(item.getString("title"));
					ps.setComment_count(item.getString("comment_count"));
					ps.setRead_count(item.getString("read_count"));
					ps.setPid(item.getString("id"));
					ps.setUid(item.getString("uid"));
					ps.setCreatetime(item.getString("createtime"));
					ps.setWba_id(item.getString("wba_id"));
					ps.setWbaname(item.getString("wbaname"));
					ps.setNickname(item.getString("author"));
					ps.setAvatar(item.getString("avatar"));
					list.add(ps);
				}
				// Only a refresh clears old rows; load-more appends to what is shown.
				if (loadModel == REFRESH) {
					adapter.clear();
				}
				adapter.appendToList(list);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// In finally, the spinner stops even on a non-1 code or a parse error.
			refreshLayout.setRefreshing(false);
		}

	}
}
