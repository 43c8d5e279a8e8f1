/*
 * Lists the posts of one board in a paged pull-to-refresh list, opens a post's detail on tap and
 * lets the board admin delete posts with a long press. onCreate reads the board id and title from
 * the arguments, writes the title into the host activity's title bar and reads the current user
 * id. Each pull sets page and loadModel, then loadData requests that page of the board. parsJson
 * records the admin uid, builds post items and clears or appends to the adapter. The send button
 * opens the post-composer screen for this board.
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
import android.widget.TextView;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.midania.kuxiao.MyApplication;
import com.midania.kuxiao.R;
import com.midania.kuxiao.activity.CommonActivity;
import com.midania.kuxiao.activity.WeiBaSendPostsActivity;
import com.midania.kuxiao.adapter.PostsListAdapter;
import com.midania.kuxiao.api.ApiRequest;
import com.midania.kuxiao.bean.PostsList;
import com.selroria.base.BaseFragment;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeiBaPostsListFragment extends BaseFragment implements View.OnClickListener{
    private View view;
    private String bid;
    ListView listView;
    SwipyRefreshLayout refreshLayout;
    /**
     * 1-based page sent with each request; it advances on bottom pulls and is restored when a
     * load-more request fails.
     */
    private int page = 1;
    private int loadModel = REFRESH;
    PostsListAdapter adapter;
    /**
     * Replaced by the admin uid from each successful response; it starts empty until the first
     * parse succeeds.
     */
    private String systemUid = "";
    private String uid = "";
    View btn_sendPosts;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.weiba_posts_layout,null);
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
        // Starts the first load through the refresh layout; this relies on initView having
        // assigned refreshLayout during onCreateView.
        refreshLayout.doPullRefreshing(500);
    }

    public void initView(){
        btn_sendPosts = view.findViewById(R.id.posts_send_btn);
        btn_sendPosts.setOnClickListener(this);

        refreshLayout = (SwipyRefreshLayout) view.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // A top pull resets to page 1 and replaces the list; a bottom pull moves, e.g.,
                // from page 1 to 2 and appends.
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    loadModel = REFRESH;
                    page = 1;
                }
                else {
                    loadModel = LOADMORE;
                    page += 1;
                }
                loadData();
            }
        });

        listView = (ListView) view.findViewById(R.id.listview);
        adapter = new PostsListAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                Intent intent = new Intent(getActivity(),CommonActivity.class);
                intent.putExtra("idx", 16);
                // The tapped post's id is sent under the key tid, and idx 16 goes to the shared
                // host activity. arg2 is used directly as the index into the adapter list.
                intent.putExtra("tid",adapter.getList().get(arg2).getPid());
                startActivity(intent);
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // only the board admin may delete posts
                if(systemUid.equals(uid)){
                    // Returning true consumes the press so no item click follows; for everyone
                    // except the admin it returns false and nothing happens.
                    showDelDialog(position);
                    return true;
                }
                return false;
            }
        });
    }

    public void parsIntent(){
        // This runs during onCreate, so the host activity's content, including this title view,
        // must already be set. Otherwise the lookup returns null and setText throws.
        TextView titlebar_title_tv = (TextView) getActivity().findViewById(R.id.common_titlebar_title_tv);
        titlebar_title_tv.setText(getArguments().getString("title"));
        // bid keys every list request and is forwarded to the composer screen.
        bid = getArguments().getString("bid");
        uid = MyApplication.sp.getUid();
    }

    public void loadData(){
        MyApplication.http.get(String.format("http://app.campus.example/index.php?s=/Home/WbaThread/lists/wid/%s/p/%s",bid,page),new AjaxCallBack<String>(){
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                parsJson(t);
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                // Puts the page back after a failed load-more, so the next bottom pull asks for
                // the same page again.
                if (loadModel == LOADMORE) page -= 1;
                refreshLayout.setRefreshing(false);
            }
        });
    }

    public void parsJson(String json){
        try{
            JSONObject jb = new JSONObject(json);
            int code = jb.getInt("code");
            // Any other code leaves the adapter and systemUid as they were.
            if(code == 1){
                // the "msg" field carries the board admin's uid
                systemUid = jb.getString("msg");
                // Posts are built into a local list and handed over only after every item parses.
                // A missing field such as wba_id drops the whole page, although systemUid is
                // already updated.
                JSONArray data = jb.getJSONArray("data");
                ArrayList<PostsList> list = new ArrayList<>();
                for(int i=0,j=data.length();i<j;i++){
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
                // An empty load-more page appends nothing but leaves page advanced, so the next
                // bottom pull skips ahead again.
                if(loadModel == REFRESH){
                    adapter.clear();
                }
                adapter.appendToList(list);
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            // Runs on every path, so the spinner stops even after a parse error.
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.posts_send_btn:
                Intent intent = new Intent(getActivity(),WeiBaSendPostsActivity.class);
                intent.putExtra("bid",bid);
                startActivity(intent);
                break;
        }
    }

    public void showDelDialog(final int index){
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setMessage("是否删除");
        // 确定 is the negative button and carries the delete; 取消 is the positive button and only
        // dismisses.
        dialog.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Deletes by the post's pid, then removes the row and redraws at once without
                // waiting for the server's reply; index is the long-pressed position.
                ApiRequest.shetuanDelPosts(getActivity(),adapter.getList().get(index).getPid());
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
