/*
 * Loads communities for the city stored in preferences, one page at a time, and shows them in a
 * pull-to-refresh list. A top pull reloads from page 1 and a bottom pull fetches the next page.
 * The fields page and loadModel are set by the refresh listener, read by loadData to build the
 * request, read by its failure callback to roll back, and read by parsJson to choose between
 * replacing and appending rows. The first load starts by itself after the first layout pass.
 * Tapping a row opens the community home screen for that row's id.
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
import com.midania.kuxiao.activity.CommunityHomeActivity;
import com.midania.kuxiao.adapter.CommunityListAdapter;
import com.midania.kuxiao.bean.CommunityList;
import com.selroria.base.BaseFragment;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *找到的附近的群 碎片
 */
public class FoundNearbyGroupFragment extends BaseFragment {
    /**
     * Page number sent with each request. It starts at 1, a top pull resets it to 1, a bottom pull
     * adds 1, and it is stepped back if that load-more request fails.
     */
    private int page = 1;
    /**
     * Chooses whether the next parsed result replaces the rows (REFRESH) or is added after them
     * (LOADMORE). Both constants come from BaseFragment.
     */
    private int loadModel = REFRESH;
    private SwipyRefreshLayout refreshLayout;
    public ListView listview;
    public CommunityListAdapter adapter;
    public View view;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root is stored before initView runs, because initView finds its children through
        // this field.
        view = inflater.inflate(R.layout.common_listview, null);
        initView();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Waits for the first layout pass so the spinner is shown on a measured view, then starts
        // the first load. onActivityCreated follows onCreateView, so refreshLayout is already set
        // here.
        refreshLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed at once so that later layout passes do not start more loads.
                refreshLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                refreshLayout.setRefreshing(true);
                loadData();
            }
        });
    }
    /**
     * 添加监听事件
     */
    public void initView() {
        refreshLayout = (SwipyRefreshLayout) view.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // For example, after page 2 has loaded, a bottom pull asks for page 3 and keeps
                // the rows, while a top pull goes back to page 1 and marks the rows for
                // replacement.
                if (direction == SwipyRefreshLayoutDirection.TOP){
                    loadModel = REFRESH;
                    page = 1;
                }else {
                    loadModel = LOADMORE;
                    page++;
                }
                loadData();
            }
        });
        listview = (ListView) view.findViewById(R.id.listview);
        adapter = new CommunityListAdapter(getActivity());
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(getActivity(),CommunityHomeActivity.class);
                // The clicked position indexes the adapter's list directly, and that row's id is
                // passed to the community home screen under the key "id".
                intent.putExtra("id", adapter.getList().get(position).getId());
                startActivity(intent);
            }
        });
    }
    /**
     * 加载数据
     */
    public void loadData() {
        // The query carries the stored city and the current page. Both callbacks turn the spinner
        // off, the success path through parsJson's finally block.
        MyApplication.http.get(String.format("http://api.campus-app.example/index.php?s=/Home/Assn/city/city/%s/p/%s",MyApplication.sp.getLCity(),page),new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                parsJson(t);
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                // Undoes the increment from the bottom pull, so a retry asks for the same page
                // again. For example, page 3 fails and page goes back to 2.
                if (loadModel == LOADMORE) page--;
                refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * 解析加载到的群信息
     * @param json
     */
    public void parsJson(String json) {
        Log.i("HTML","解析json");
        try {
            JSONObject jb = new JSONObject(json);
            // Only a code of 1 changes the list. Any other code just stops the spinner.
            if (jb.getInt("code") == 1){
                JSONArray js = jb.getJSONArray("data");
                ArrayList<CommunityList> list = new ArrayList<CommunityList>();
                for (int i = 0,j = js.length();i<j;i++){
                    JSONObject item = js.getJSONObject(i);
                    CommunityList wb = new CommunityList(
                            item.getString("id"),
                            item.getString("name"),
                            item.getString("user_count"),
                            item.getString("logo")
                    );
                    list.add(wb);
                }
                // Clearing happens only after every item has parsed. A missing key throws before
                // the adapter is touched, so the old rows stay on screen.
                if (loadModel == REFRESH)
                    adapter.clear();
                adapter.appendToList(list);
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
           // Runs on every path, including parse errors, so the spinner is turned off after each
           // response.
           refreshLayout.setRefreshing(false);
        }
    }
}
