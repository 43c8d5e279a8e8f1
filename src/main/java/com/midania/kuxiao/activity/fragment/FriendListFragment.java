/*
 * Shows the user's friends in a pull-to-refresh list. If IRongContext already holds friends they
 * are shown; otherwise they are fetched from the server. loadData sends the uid and token from
 * MyApplication.sp. parsJson turns the reply into Friends, hands matching UserInfo records to
 * IRongContext, replaces the adapter contents and stops the spinner. Tapping a row opens a RongIM
 * private chat, and a long press offers to delete that friend. initView must run before
 * onActivityCreated, because the latter uses the adapter and refresh layout that initView creates.
 */
package com.midania.kuxiao.activity.fragment;

import android.content.DialogInterface;
import android.net.Uri;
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
import com.midania.kuxiao.IRongContext;
import com.midania.kuxiao.MyApplication;
import com.midania.kuxiao.R;
import com.midania.kuxiao.adapter.FriendsListAdapter;
import com.midania.kuxiao.api.ApiRequest;
import com.midania.kuxiao.bean.Friends;
import com.selroria.base.BaseFragment;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONObject;

public class FriendListFragment extends BaseFragment {

    /**
     * Holds the inflated layout; initView finds every child view through it.
     */
    public View view;
    SwipyRefreshLayout refreshLayout;
    public ListView listview;
    private FriendsListAdapter adapter;
    /**
     * One-based page counter: reset to 1 on a top pull and incremented on any other pull
     * direction.
     */
    private int page = 1;
    private int loadModel = REFRESH;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.common_listview, null);
        initView();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A cached list that is non-null and non-empty is shown without a request; a null or empty
        // cache falls through to doPullRefreshing on the refresh layout instead.
        if (IRongContext.getInstance().getFriends() != null && !IRongContext.getInstance().getFriends().isEmpty()) {
            adapter.appendToList(IRongContext.getInstance().getFriends());
        } else {
            refreshLayout.doPullRefreshing(300);
        }
    }

    public void initView() {
        refreshLayout = (SwipyRefreshLayout) view.findViewById(R.id.refresh_layout);
        // Only top-edge pulls are enabled on the layout.
        refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
        refreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection arg0) {
                // A top pull restarts at page 1 in REFRESH mode; any other direction moves to the
                // next page in LOADMORE mode before the same loadData call.
                if (arg0 == SwipyRefreshLayoutDirection.TOP) {
                    loadModel = REFRESH;
                    page = 1;
                } else {
                    loadModel = LOADMORE;
                    page++;
                }
                loadData();
            }
        });
        listview = (ListView) view.findViewById(R.id.listview);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the adapter list directly, which works because no header
                // views are added to this ListView.
                Friends fs = adapter.getList().get(position);
                // The friend's uid is the chat target and the name is passed as the chat title.
                RongIM.getInstance().startPrivateChat(getActivity(), fs.getUid(), fs.getName());
            }
        });
        // Created here so that onActivityCreated and parsJson find a non-null adapter.
        adapter = new FriendsListAdapter(getActivity());
        listview.setAdapter(adapter);
        listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                showDelDialog(position);
                // Returning true consumes the long press, so the item click that would open a chat
                // does not also fire.
                return true;
            }
        });
    }

    /**
     * 删除好友
     */
    public void showDelDialog(final int index) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setMessage("是否删除");
        // The negative button, labelled as confirm, performs the deletion; the positive one,
        // labelled cancel, only closes the dialog.
        dialog.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The index is fixed when the dialog opens; the uid is read from the adapter when
                // confirm is pressed.
                ApiRequest.DelFirendRequest(getActivity(), adapter.getList().get(index).getUid(), new AjaxCallBack<String>() {
                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        try {
                            JSONObject jb = new JSONObject(t);
                            // Only a numeric code of 1 removes the row. Any other code, or a body
                            // that fails to parse, leaves the list unchanged without telling the
                            // user.
                            if (jb.getInt("code") == 1) {
                                adapter.getList().remove(index);
                                adapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {

                        }
                    }
                });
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

    public void loadData() {
        // The stored uid and token fill the two %s path segments of the list URL.
        MyApplication.http.get(String.format("http://app.campus.example/index.php?s=/User/Friend/lists/uid/%s/token/%s",
                        MyApplication.sp.getUid(), MyApplication.sp.getToken())
                , new AjaxCallBack<String>() {
                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        parsJson(t);
                    }

                    @Override
                    public void onFailure(Throwable t, String strMsg) {
                        super.onFailure(t, strMsg);
                        // A failed request only stops the spinner; rows already shown stay.
                        refreshLayout.setRefreshing(false);
                    }
                });
    }

    public void parsJson(String json) {
        List<Friends> list = new ArrayList<>();
        try {
            JSONObject jb = new JSONObject(json);
            // The code is compared as the string "1". For example, a reply with code "0" leaves
            // list empty, so IRongContext gets an empty user list and the adapter is cleared.
            if (jb.getString("code").equals("1")) {
                JSONArray js = jb.getJSONArray("data");
                int j = js.length();
                for (int i = 0; i < j; i++) {
                    JSONObject item = js.optJSONObject(i);
                    // A missing key in any item throws. The rest of the try block is then skipped,
                    // so neither IRongContext nor the adapter is updated.
                    list.add(new Friends(item.getString("id"), item.getString("fid"), item.getString("nickname"), item.getString("avatar"), item.getString("intro")));
                }
            }
            //融云
            ArrayList<UserInfo> userInfos = new ArrayList<>();
            for (Friends fs : list) {
                // Each friend's avatar string is parsed into the portrait Uri of its UserInfo.
                userInfos.add(new UserInfo(fs.getUid(), fs.getName(), Uri.parse(fs.getImg())));
            }
            IRongContext.getInstance().setUserInfos(userInfos);
            // Clearing before appending makes each load replace the list rather than add to it.
            adapter.clear();
            adapter.appendToList(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Placed outside the try so the spinner stops even when parsing throws.
        refreshLayout.setRefreshing(false);
    }
}
