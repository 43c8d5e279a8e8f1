/*
 * Shows one category of boards for the user's school as a paged pull-to-refresh list and opens a
 * board's post list on tap. newInstance stores a tab position, which onCreate turns into a
 * category id. onCreateView wires the list and refresh layout, and onActivityCreated starts the
 * first load after the first layout pass. Each pull sets page and loadModel, loadData requests
 * that page, and parsJson builds board items and clears or appends to the adapter.
 */
package com.midania.kuxiao.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ListView;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.midania.kuxiao.MyApplication;
import com.midania.kuxiao.R;
import com.midania.kuxiao.activity.CommonActivity;
import com.midania.kuxiao.adapter.WeiBaListAdapter;
import com.midania.kuxiao.bean.WeiBaList;
import com.selroria.base.BaseFragment;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 威吧列表
 */
public class WeibaListFragment extends BaseFragment {
    private int typeId;//威吧类型id
    private View view;
    ListView listView;
    SwipyRefreshLayout refreshLayout;
    /**
     * 1-based page number sent with each request; it moves with each pull and is restored after a
     * failed load-more.
     */
    private int page = 1;
    private int loadModel = REFRESH;
    WeiBaListAdapter adapter;

    // 根据类型获取fragment
    public static WeibaListFragment newInstance(int position) {
        WeibaListFragment f = new WeibaListFragment();
        Bundle b = new Bundle();
        b.putInt("typeId", position);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // map the tab position to the server category id
        switch (getArguments().getInt("typeId")) {
            case 0:
                typeId = 3;
                break;
            case 1:
                typeId = 4;
                break;
            case 2:
                typeId = 5;
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.common_listview, null);
        initView();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        openCache();
        // Waits for the first global layout pass, then removes itself at once, so the spinner and
        // first load happen a single time and not on every later layout.
        refreshLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        refreshLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        refreshLayout.setRefreshing(true);
                        loadData();
                    }
                });
    }

    public void initView() {
        refreshLayout = (SwipyRefreshLayout) view.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // A top pull reloads page 1 and replaces the list; a bottom pull requests the next
                // page, e.g. page 3 after 2, and appends it.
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
        adapter = new WeiBaListAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                Intent intent = new Intent(getActivity(), CommonActivity.class);
                intent.putExtra("idx", 15);
                // The board id is sent as a string under bid and its name under title; idx 15 goes
                // to the shared host activity.
                intent.putExtra("bid", adapter.getList().get(arg2).getId() + "");
                intent.putExtra("title", adapter.getList().get(arg2).getName());
                startActivity(intent);
            }
        });
    }

    //获取网络数据
    public void loadData() {
        // The path carries the school id from app storage, the mapped category id and the page;
        // for example, the second tab's second page sends catid 4 and p 2.
        MyApplication.http.get(String.format("http://app.campus.example" +
                "/index.php?s=/Home/Wba/lists/cid/%s/catid/%s/p/%s", MyApplication.sp.getSchoolID(), typeId, page), new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                parsJson(t);
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                // Undoes the load-more increment so a later bottom pull retries the page that
                // failed.
                if (loadModel == LOADMORE) page -= 1;
                refreshLayout.setRefreshing(false);
            }
        });
    }

    public void parsJson(String json) {
        Log.i("HTML", "解析json");
        try {
            JSONObject jb = new JSONObject(json);
            int code = jb.getInt("code");
            // Any other code leaves the adapter unchanged, and only the finally block runs.
            if (code == 1) {
                JSONObject data = jb.getJSONObject("data");
                JSONArray js = data.getJSONArray("wba_list");
                // Boards are gathered locally and handed over only after all of them parse, so one
                // missing field drops the whole page.
                ArrayList<WeiBaList> list = new ArrayList<>();
                for (int i = 0, j = js.length(); i < j; i++) {
                    JSONObject item = js.getJSONObject(i);
                    WeiBaList wb = new WeiBaList();
                    wb.setId(item.getString("id"));
                    wb.setCate_id(item.getString("cate_id"));
                    wb.setWbPostsCount(item.getString("post_count"));
                    wb.setName(item.getString("name"));
                    wb.setCatname(item.getString("catname"));
                    wb.setHits(item.getString("hits"));
                    wb.setLogo(item.getString("logo"));
                    list.add(wb);
                }
                // A refresh clears the adapter before appending; a load-more only appends.
                if (loadModel == REFRESH)
                    adapter.clear();
                adapter.appendToList(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Stops the spinner whether the parse succeeded, was skipped or threw.
            refreshLayout.setRefreshing(false);
        }
    }

}
