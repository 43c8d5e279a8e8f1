/*
 * Shows a paged feed of friend-circle posts fetched over HTTP and lets the user reply to one post
 * inline. A pull from the top resets to page 1 in REFRESH mode, and a pull from the bottom moves
 * to the next page in LOADMORE mode. loadData requests that page, and parsJson turns the response
 * into Data items with nested pictures, posts and zam entries before handing them to the adapter.
 * The adapter's reply callback stores the target item and opens the reply bar. Sending appends a
 * local Post to that item, sends the reply through ApiRequest and closes the bar, and touching the
 * list also closes the bar.
 */
package com.midania.kuxiao.activity.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.midania.kuxiao.MyApplication;
import com.midania.kuxiao.R;
import com.midania.kuxiao.adapter.CircleFriendsListAdapter;
import com.midania.kuxiao.adapter.EmoViewPagerAdapter;
import com.midania.kuxiao.adapter.EmoteAdapter;
import com.midania.kuxiao.api.ApiRequest;
import com.midania.kuxiao.bean.FaceText;
import com.midania.kuxiao.bean.frdmsg.Data;
import com.midania.kuxiao.bean.frdmsg.Post;
import com.midania.kuxiao.bean.frdmsg.Zam;
import com.midania.kuxiao.util.FaceTextUtils;
import com.midania.kuxiao.view.EmoticonsEditText;
import com.selroria.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONObject;

public class FoundCircleFriendsListFragment extends BaseFragment implements View.OnTouchListener, View.OnClickListener{

	public View view;

	public ListView listview;
	public CircleFriendsListAdapter adapter;

	private SwipyRefreshLayout refreshLayout;

	/**
	 * Pages start at 1; a bottom pull increments this before requesting, and a failed request
	 * decrements it again so the next pull asks for the same page.
	 */
	private int page = 1;
	/**
	 * Set by the last pull direction and read by parsJson to decide whether to clear the adapter
	 * before appending.
	 */
	private int loadModel = BaseFragment.REFRESH;


	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.found_friends_circle_list, null);
		initView();
		return view;
	}

	public void initView() {

		// These reply-bar fields are declared further down the class but must be assigned here
		// before any listener can use them.
		replyLayout = (LinearLayout) view.findViewById(R.id.posts_reply_layout);
		btn_emo = (ImageButton) view.findViewById(R.id.btn_chat_emo);
		edit_user_comment = (EmoticonsEditText) view.findViewById(R.id.edit_user_comment);
		btn_chat_send = (ImageButton) view.findViewById(R.id.btn_chat_send);
		viewPage = (ViewPager) view.findViewById(R.id.pager_emo);
		btn_chat_send.setOnClickListener(this);
		btn_emo.setOnClickListener(this);

		refreshLayout = (SwipyRefreshLayout) view.findViewById(R.id.refresh_layout);
		refreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh(SwipyRefreshLayoutDirection direction) {
				// Example: from page 1, two bottom pulls request pages 2 and 3, and a later top
				// pull sets page back to 1 and replaces the list.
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
		adapter = new CircleFriendsListAdapter(getActivity());
		adapter.setOnReplyItemLsn(new CircleFriendsListAdapter.onReplyItem() {
			@Override
			public void onReplyItem(int index, Data ps) {
				// The send button later appends to this item's post list.
				replyTarget = ps;
				listview.setSelection(index);
				replyLayout.setVisibility(View.VISIBLE);
				edit_user_comment.setText("");
				// The edit box is focused before the keyboard is requested, so the keyboard
				// attaches to it.
				edit_user_comment.requestFocus();
				edit_user_comment.setFocusable(true);
				edit_user_comment.setFocusableInTouchMode(true);
				showSoftInputView(edit_user_comment);
			}
		});
		listview.setAdapter(adapter);

		// Any touch on the list dismisses an open reply bar (see onTouch).
		listview.setOnTouchListener(this);

		initEmoView();

	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The first load is started through the refresh layout here rather than by a direct
		// loadData call in initView.
		refreshLayout.doPullRefreshing(300L);
	}

	private LinearLayout replyLayout;
	private ImageButton btn_emo;
	private EmoticonsEditText edit_user_comment;
	private ImageButton btn_chat_send;
	private ViewPager viewPage;
	//回复的post
	private Data replyTarget;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Acts only while the reply bar is open, and returning false leaves the touch to the list
		// so it still scrolls.
		if(replyLayout.getVisibility()==View.VISIBLE){
			replyTarget = null;
			restReplyUiState();
			hideSoftInputView();
		}
		return false;
	}

	/**
	 * Clears the text and hides both the bar and the emoticon pager, but leaves replyTarget as it
	 * is; onTouch clears that separately.
	 */
	public void restReplyUiState(){
		replyLayout.setVisibility(View.GONE);
		edit_user_comment.setText("");
		viewPage.setVisibility(View.GONE);
		hideSoftInputView();
	}

	public void hideSoftInputView() {
		InputMethodManager manager = ((InputMethodManager) getActivity()
				.getSystemService(Activity.INPUT_METHOD_SERVICE));
		// Skipped when the window's soft input mode is SOFT_INPUT_STATE_HIDDEN, and it needs a
		// focused view to supply the window token.
		if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getActivity().getCurrentFocus() != null)
				manager.hideSoftInputFromWindow(getActivity().getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	public void showSoftInputView(View view){
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}

	public void parsJson(String json){
		try{
			JSONObject jb = new JSONObject(json);
			// Only code "1" changes the list; any other code leaves the rows untouched, and the
			// finally block still stops the spinner.
			if(jb.getString("code").equals("1")){
				JSONArray js = jb.getJSONArray("data");
				List<Data> list = new ArrayList<Data>();
				// Every item must carry all of these keys, because getString and getJSONArray
				// throw on a missing one, and the catch below then drops the whole page with
				// nothing appended.
				for (int i = 0, j=js.length(); i < j; i++) {
					Data data = new Data();
					JSONObject item = js.optJSONObject(i);
					data.id = item.getString("id");
					data.content = item.getString("content");
					data.author = item.getString("author");
					data.uid = item.getString("uid");
					data.avatar = item.getString("avatar");
					data.createtime = item.getString("createtime");
					data.meZan = item.getString("meZan");
					data.address = item.getString("address");
					//解析pic
					JSONArray picJs = item.getJSONArray("pic");
					// The pic array is copied into a String array of the same length, and an empty
					// array gives a zero-length one.
					String[] spic = new String[picJs.length()];
					for(int q = 0,w=picJs.length();q<w;q++){
						spic[q] = picJs.getString(q);
					}
					data.pic = spic;
					//解析post
					ArrayList<Post> postsList = new ArrayList<>();
					JSONArray postJs = item.getJSONArray("post");
					for(int q = 0,w=postJs.length();q<w;q++){
						JSONObject postsJb = postJs.getJSONObject(q);
						Post posts = new Post();
						posts.id = postsJb.getString("id");
						posts.content = postsJb.getString("content");
						posts.author = postsJb.getString("author");
						posts.createtime = postsJb.getString("createtime");
						postsList.add(posts);
					}
					data.post = postsList;
					//解析zam
					ArrayList<Zam> zamList = new ArrayList<>();
					JSONArray zamJs = item.getJSONArray("zam");
					for(int q = 0,w=zamJs.length();q<w;q++){
						JSONObject zamJb = zamJs.getJSONObject(q);
						Zam zam = new Zam();
						zam.id = zamJb.getString("id");
						zam.uid = zamJb.getString("uid");
						zam.nickname = zamJb.getString("nickname");
						zam.createtime = zamJb.getString("createtime");
						zamList.add(zam);
					}
					data.zam = zamList;
					list.add(data);
				}

				// Clearing happens only after the whole page has parsed, so a failed parse keeps
				// the old rows, and in LOADMORE mode the new items are added after the existing
				// ones.
				if(loadModel == BaseFragment.REFRESH){
					adapter.clear();
				}	
				adapter.appendToList(list);
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}finally{
			// Runs on success, on a non-"1" code and on a parse exception, so the refresh
			// indicator always stops.
			refreshLayout.setRefreshing(false);
		}
	}

	public void loadData(){
		// The token, uid and current page are read at call time and put into the request path.
		MyApplication.http.get(String.format("http://app.example/index.php?s=/User/Circle/lists/token/%s/uid/%s/p/%s", MyApplication.sp.getToken(),MyApplication.sp.getUid(),page), new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				parsJson(t);
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				super.onFailure(t, strMsg);
				// Undoes the increment made in onRefresh so the page counter matches the last page
				// actually loaded.
				if (loadModel == BaseFragment.LOADMORE) --page;
				refreshLayout.setRefreshing(false);
			}
		});

	}

	private void initEmoView() {

		viewPage = (ViewPager) view.findViewById(R.id.pager_emo);

		List<View> views = new ArrayList<View>();

		// Builds exactly two emoticon pages, matching the two index branches in getGridView.
		for (int i = 0; i < 2; ++i) {
			views.add(getGridView(i));
		}
		viewPage.setAdapter(new EmoViewPagerAdapter(views));
	}

	/**
	 * 表情页的gridview
	 */
	private View getGridView(final int i) {
		View view = View.inflate(getActivity(), R.layout.include_emo_gridview, null);
		GridView gridview = (GridView) view.findViewById(R.id.gridview);
		List<FaceText> list = new ArrayList<FaceText>();
		if (i == 0) {
			// Page 0 takes entries 0 to 20 and page 1 takes the rest, so with 30 entries page 1
			// holds 9. subList requires at least 21 entries.
			list.addAll(FaceTextUtils.faceTexts.subList(0, 21));
		} else if (i == 1) {
			list.addAll(FaceTextUtils.faceTexts.subList(21, FaceTextUtils.faceTexts.size()));
		}
		final EmoteAdapter gridAdapter = new EmoteAdapter(getActivity(), list);
		gridview.setAdapter(gridAdapter);
		gridview.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(android.widget.AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				FaceText name = (FaceText) gridAdapter.getItem(position);
				String key = name.text.toString();
				try {
					if (edit_user_comment != null && !TextUtils.isEmpty(key)) {
						// Inserts the face text at the cursor, then moves the cursor past it. For
						// example, a cursor at 3 and a 4-character key give a selection at 7.
						int start = edit_user_comment.getSelectionStart();
						CharSequence content = edit_user_comment.getText().insert(start, key);
						// setText resets the cursor, which is why the selection is set again
						// afterwards from the new text.
						edit_user_comment.setText(content);
						// 定位光标位置
						CharSequence info = edit_user_comment.getText();
						if (info instanceof Spannable) {
							Spannable spanText = (Spannable) info;
							Selection.setSelection(spanText, start + key.length());
						}
					}
				} catch (Exception e) {
				}
			}
		});
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_chat_emo:
			// Toggles the emoticon pager; opening it goes through showEditState, which also hides
			// the keyboard.
			if(viewPage.getVisibility()==View.GONE){
				showEditState(true);
			}else if(viewPage.getVisibility()==View.VISIBLE){
				viewPage.setVisibility(View.GONE);
			}
			break;
		case R.id.btn_chat_send:
			String comment = edit_user_comment.getText().toString();
			// Empty input shows a toast and returns early, so the reply bar stays open with
			// replyTarget unchanged.
			if (comment.equals("")) {
				Toast.makeText(getActivity(), "请输入内容", 10).show();
				return;
			}else{
				// The local Post gets id "0" and a millisecond timestamp and is added to
				// replyTarget's list, so it shows immediately without reloading the feed.
				Post ps = new Post();
				ps.author = MyApplication.sp.getNikeName();
				ps.content = comment;
				ps.id = "0";
				ps.createtime = System.currentTimeMillis()+"";
				replyTarget.post.add(ps);
				//数据的更新
				ApiRequest.sendFiredCircleReply(getActivity(), replyTarget.id, comment);
			}
			// Redraws the rows so the appended reply appears before the bar is reset.
			adapter.notifyDataSetChanged();
			restReplyUiState();
			break;
		}
	}

	/**
	 * true shows the pager and hides the keyboard, and false does the reverse; within this class
	 * it is only called with true.
	 */
	private void showEditState(boolean isEmo) {
		if (isEmo) {
			hideSoftInputView();
			viewPage.setVisibility(View.VISIBLE);
		} else {
			viewPage.setVisibility(View.GONE);
			showSoftInputView(edit_user_comment);
		}
	}


}
