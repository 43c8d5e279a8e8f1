/*
 * Shows one thread's replies in a paged pull-to-refresh list and lets the thread's poster or the
 * board admin delete replies. onCreate reads the thread id and the current user id. onCreateView
 * inflates and wires the views, and onActivityCreated starts the first load. Each pull sets page
 * and loadModel, then loadData fetches that page. parsJson builds the reply items, stores the
 * poster and admin uids that the long-press check uses, and either clears or appends to the
 * adapter. Tapping the reply bar opens the reply screen for the same thread.
 */
package com.midania.kuxiao.activity.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.midania.kuxiao.MyApplication;
import com.midania.kuxiao.R;
import com.midania.kuxiao.activity.WeiBaPostsReplyActivity;
import com.midania.kuxiao.adapter.PostsDetailAdapter;
import com.midania.kuxiao.api.ApiRequest;
import com.midania.kuxiao.bean.PostsDetail;
import com.selroria.base.BaseFragment;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeiBaPostsDetailFragment extends BaseFragment implements View.OnClickListener{
    public View view;
    private String tid;
    ListView listView;
    SwipyRefreshLayout refreshLayout;
    /**
     * 1-based page number sent with each request; it moves before a request and moves back if a
     * load-more request fails.
     */
    private int page = 1;
    /**
     * REFRESH makes the next successful result replace the adapter contents, and LOADMORE appends
     * it; the refresh listener sets it before every loadData.
     */
    private int loadModel = REFRESH;
    PostsDetailAdapter adapter;
    private LinearLayout posts_reply_layout;
    /**
     * Both uids start empty and are overwritten by each successful parse; they are compared with
     * uid to decide whether deletion is offered.
     */
    private String wbSystemUid = "";
    private String sendPostsUid = "";
    private String uid = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.weiba_posts_detail_layout,null);
        initView();
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, so tid is already set when initView passes it to the
        // adapter.
        parsIntent();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // refreshLayout is assigned only in initView, so this first load depends on onCreateView
        // having run, which the fragment lifecycle ensures.
        refreshLayout.doPullRefreshing(300);
    }

    @SuppressLint("CutPasteId")
    public void initView(){
        posts_reply_layout = (LinearLayout) view.findViewById(R.id.posts_reply_layout);
        posts_reply_layout.setOnClickListener(this);

        refreshLayout = (SwipyRefreshLayout) view.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // A top pull restarts at page 1 and replaces the list; any other direction asks
                // for the next page, e.g. page 2 becomes 3, and a failed request puts it back to
                // 2.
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
        adapter = new PostsDetailAdapter(getActivity(),tid);
        listView.setAdapter(adapter);
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // only the poster or the board admin may delete replies; the first item cannot be deleted
                if(uid.equals(sendPostsUid) || uid.equals(wbSystemUid)){
                    // Returning true consumes the long press; false lets it pass, as it does for
                    // every other user.
                    if(position > 0){
                        showDelDialog(position);
                        return true;
                    }
                   return false;
                }
                return false;
            }
        });
    }

    public void parsIntent(){
        // The tid argument must be supplied when the fragment is added; without arguments this
        // call throws.
        tid = getArguments().getString("tid");
        uid = MyApplication.sp.getUid();
    }

    public void loadData(){
        // The thread id and page go into the request path. On success the body goes to parsJson;
        // on failure the list is left as it was.
        MyApplication.http.get(String.format("http://app.campus.example/index.php?s=/Home/WbaThread/detail/tid/%s/p/%s",tid,page),new AjaxCallBack<String>(){
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                parsJson(t);
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                // Undoes the increment from onRefresh, so the next bottom pull retries the same
                // page.
                if (loadModel == LOADMORE) page -= 1;
                refreshLayout.setRefreshing(false);
            }
        });
    }

    public void parsJson(String json){
        try{
            JSONObject jb = new JSONObject(json);
            int code = jb.getInt("code");
            // Any other code leaves the adapter untouched, and only the finally block runs.
            if(code == 1){
                //post_head
                JSONObject data = jb.getJSONObject("data");
                JSONObject postHead = data.getJSONObject("post_head");

                // These uids are stored before the reply loop, so they change even if a later
                // missing field makes the parse throw.
                sendPostsUid = postHead.getString("uid");
                wbSystemUid = postHead.getString("admin_uid");
                String address = postHead.getString("address");
                JSONArray psotList = data.getJSONArray("post_list");
                // Replies collect in a local list and reach the adapter only after all of them
                // parse, so one bad item drops the whole page.
                ArrayList<PostsDetail> list = new ArrayList<>();
                for(int i=0,j=psotList.length();i<j;i++){
                    JSONObject item = psotList.getJSONObject(i);
                    PostsDetail ps = new PostsDetail();
                    ps.setUid(item.getString("uid"));
                    ps.setContent(item.getString("content"));
                    ps.setCreatetime(item.getString("createtime"));
                    ps.setAvatar(item.getString("avatar"));
                    ps.setAuthor(item.getString("author"));
                    ps.setId(item.getString("id"));
                    // The thread-level address from post_head is copied onto every reply, while
                    // latitude and longitude are always empty.
                    ps.setAddress(address);
                    ps.setLat("");
                    ps.setLng("");
                    ps.setPosition(item.getString("position"));

                    ArrayList<String> imgList = new ArrayList<>();
                    JSONArray piclistJs = item.getJSONArray("pic_list");
                    for(int q=0,w=piclistJs.length();q<w;q++){
                        imgList.add(piclistJs.getString(q));
                    }
                    ps.setImgList(imgList);
                    list.add(ps);
                }
                // The reply bar becomes visible only after a refresh that returned at least one
                // item; load-more results never change its visibility.
                if(loadModel == REFRESH){
                    if(!list.isEmpty()){
                        posts_reply_layout.setVisibility(View.VISIBLE);
                    }
                    adapter.clear();
                }
                adapter.appendToList(list);
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            // Stops the spinner after success, a non-1 code or a parse error alike.
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.posts_reply_layout://帖子回复
                Intent intnet = new Intent(getActivity(),WeiBaPostsReplyActivity.class);
                intnet.putExtra("tid",tid);
                startActivity(intnet);
                break;
        }
    }

    public void showDelDialog(final int index){
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setMessage("是否删除");
        // 确定 is set as the negative button and performs the delete; 取消 is the positive button and
        // only dismisses.
        dialog.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // index is the position from the long press. The delete request goes out for that
                // reply's id, and the row is removed and redrawn at once, without waiting for the
                // server's answer.
                ApiRequest.delPostsReply(getActivity(),tid, adapter.getList().get(index).getId());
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
