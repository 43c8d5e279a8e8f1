/*
 * Searches users by keyword and lists the matches; tapping one opens PublicUserCenterHomeActivity
 * with that user's uid. The search button clears earlier results, then getFirendsList shows a
 * loading dialog and hides the keyboard through the host BaseSwpiteActivity. It requests the
 * search URL with the URL-encoded keyword and the page number. parsjson appends the parsed Friends
 * and shows a toast when nothing came back.
 */
package com.midania.kuxiao.activity.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.midania.kuxiao.MyApplication;
import com.midania.kuxiao.R;
import com.midania.kuxiao.activity.BaseSwpiteActivity;
import com.midania.kuxiao.activity.PublicUserCenterHomeActivity;
import com.midania.kuxiao.adapter.SearchFriendListAdapter;
import com.midania.kuxiao.bean.Friends;
import com.midania.kuxiao.view.LoadDialog;
import com.selroria.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONObject;

public class FriendSearchFragment extends BaseFragment {

    private ListView listView;
    private SearchFriendListAdapter adapter;
    public View view;
    /**
     * Sent as the p path segment of each search request.
     */
    public int page = 1;
    private EditText edit_content;
    private ImageButton btn_search;
    /**
     * Created in initView, shown before each request and dismissed after both success and failure.
     */
    private LoadDialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.im_friend_add_layout, null);
        initView();
        return view;
    }

    public void initView() {
        dialog = new LoadDialog(getActivity(), "搜索中...");
        listView = (ListView) view.findViewById(R.id.listView1);
        edit_content = (EditText) view.findViewById(R.id.edit_content);
        btn_search = (ImageButton) view.findViewById(R.id.btn_search);
        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared before the request because parsjson appends to whatever is already
                // listed.
                adapter.clear();
                getFirendsList();
            }
        });
        adapter = new SearchFriendListAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int arg2, long arg3) {
                Intent intetn = new Intent(getActivity(), PublicUserCenterHomeActivity.class);
                intetn.putExtra("uid", adapter.getList().get(arg2).getUid());
                startActivity(intetn);
            }
        });
    }

    public void getFirendsList() {
        String content = edit_content.getText().toString();
        dialog.show();
        ((BaseSwpiteActivity) getActivity()).hideSoftInputView();
        // Uri.encode percent-encodes the keyword, so spaces, slashes and non-ASCII text fit in a
        // single path segment.
        MyApplication.http.get(String.format("http://app.campus.example/index.php?s=/User/Friend/search/keyword/%s/p/%s", Uri.encode(content), page), new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                parsjson(t);
                dialog.dismiss();
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                dialog.dismiss();
            }
        });
    }

    public void parsjson(String json) {
        List<Friends> list = new ArrayList<>();
        try {
            JSONObject jb = new JSONObject(json);
            if (jb.getString("code").equals("1")) {
                JSONArray js = jb.getJSONArray("data");
                int j = js.length();
                for (int i = 0; i < j; i++) {
                    JSONObject item = js.optJSONObject(i);
                    // Search results carry uid directly and use the four-argument Friends
                    // constructor.
                    list.add(new Friends(item.getString("uid"), item.getString("nickname"), item.getString("avatar"), item.getString("intro")));
                }
            }
            // An empty list covers both zero matches and a code other than "1".
            if (list.isEmpty()) {
                Toast.makeText(getActivity(), "无搜索结果", 10).show();
            }
            // A parse error skips both the toast and the append, leaving the cleared list empty.
            adapter.appendToList(list);
        } catch (Exception e) {
        }
    }
}
