/*
 * Paged list of activities for the group given by the "sid" argument, with pull-to-refresh at the
 * top and load-more at the bottom. The page and loadModel fields are shared across the steps.
 * onRefresh sets them, loadData builds the request path from sid and page, and parsJson uses
 * loadModel to decide whether to clear the adapter before appending. A failed load-more rolls page
 * back. Tapping a row opens CommonActivity with that activity's id.
 */
package com.midania.kuxiao.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.midania.kuxiao.adapter.SheTuanHuoDongAdapter;
import com.midania.kuxiao.bean.SThuoDongBean;
import com.selroria.base.BaseFragment;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommunityHuoDongListFragment extends BaseFragment implements AdapterView.OnItemClickListener{
    private View view;
    ListView listView;
    SwipyRefreshLayout refreshLayout;

    /**
     * Page number, starting at 1; it goes into the request path.
     */
    private int page = 1;
    /**
     * REFRESH makes parsJson clear the adapter before adding rows; LOADMORE appends to the rows
     * already shown.
     */
    private int loadModel = REFRESH;
    private String sid;
    SheTuanHuoDongAdapter sheTuanHuoDongAdapter;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sid = getArguments().getString("sid");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.common_listview, null);
        initView();
        return view;
    }

    public void initView() {
        refreshLayout = (SwipyRefreshLayout) view.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // A top swipe resets to page 1 in refresh mode; a bottom swipe moves to the next
                // page, e.g. 3 becomes 4.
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
        listView = (ListView) view.findViewById(R.id.listview);
        listView.setOnItemClickListener(this);
        sheTuanHuoDongAdapter = new SheTuanHuoDongAdapter(getActivity());
        listView.setAdapter(sheTuanHuoDongAdapter);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The listener removes itself on its first call, so the spinner is shown and the first
        // page requested only once.
        refreshLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                refreshLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                refreshLayout.setRefreshing(true);
                loadData();
            }
        });
    }

    public void loadData() {
        // sid and page are formatted into the path, so a refresh asks for page 1 of this group.
        MyApplication.http.get(String.format("http://app.campus.example/index.php?s=/Home/AssnActivity/lists/aid/%s/p/%s", sid, page), new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                parsJson(t);
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                // Undoes the increment from onRefresh so the next bottom swipe asks for the same
                // page again, e.g. page 4 fails, drops back to 3, and the next swipe asks for 4.
                if (loadModel == LOADMORE) page--;
                refreshLayout.setRefreshing(false);
            }
        });
        refreshLayout.setRefreshing(false);
    }

    public void parsJson(String json) {
        try {
            JSONObject jb = new JSONObject(json);
            // The code is read as an int here; any other value leaves the list untouched.
            if (jb.getInt("code") == 1) {
                JSONArray js = jb.getJSONArray("data");
                ArrayList<SThuoDongBean> list = new ArrayList<>();
                // Each item becomes a bean with id, time, cost, name, picture, join flag and user
                // count, all read as strings.
                for (int i = 0, j = js.length(); i < j; i++) {
                    JSONObject item = js.getJSONObject(i);
                    SThuoDongBean wb = new SThuoDongBean();
                    wb.setAid(item.getString("id"));
                    wb.setAct_time(item.getString("act_time"));
                    wb.setCost(item.getString("cost"));
                    wb.setName(item.getString("name"));
                    wb.setPic(item.getString("pic"));
                    wb.setIsJoin(item.getString("is_join"));
                    wb.setUser_count(item.getString("user_count"));
                    list.add(wb);
                }
                // Clearing happens only after the whole array has parsed, so a malformed reply on
                // refresh keeps the old rows.
                if (loadModel == REFRESH) sheTuanHuoDongAdapter.clear();
                sheTuanHuoDongAdapter.appendToList(list);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Stops the spinner whether parsing succeeded or threw.
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> partent, View view, int position, long arg3) {
        // The clicked bean comes from the list's own adapter; its id is sent to CommonActivity
        // along with idx 8.
        SThuoDongBean bean = (SThuoDongBean) partent.getAdapter().getItem(position);
        Intent intent = new Intent(getActivity(), CommonActivity.class);
        intent.putExtra("id", bean.getAid());
        intent.putExtra("idx", 8);
        startActivity(intent);
    }
}
