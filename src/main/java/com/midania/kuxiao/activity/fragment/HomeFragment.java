/*
 * Builds the home screen: a banner pager with a page indicator on top, and below it a mixed list
 * of hot communities, forums and places. Everything comes from one request keyed by the school ID.
 * loadData turns each optional section of the reply into HomeItem rows tagged with type 0, 1 or 2,
 * and the item click handler switches on that type to choose the activity to open. The first load
 * starts after the first layout pass; later loads come from a pull or from refreshUI. The banner
 * auto-scrolls only between onResume and onPause.
 */
package com.midania.kuxiao.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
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
import com.midania.kuxiao.activity.CommunityHomeActivity;
import com.midania.kuxiao.activity.NavigationActivity;
import com.midania.kuxiao.adapter.HomeAdapter;
import com.midania.kuxiao.adapter.HomeFragmentAdapter;
import com.midania.kuxiao.bean.CommunityList;
import com.midania.kuxiao.bean.HomeItem;
import com.midania.kuxiao.bean.HomeViewPageBean;
import com.midania.kuxiao.bean.NavigationList;
import com.midania.kuxiao.bean.WeiBaList;
import com.midania.kuxiao.util.Coordinates;
import com.midania.kuxiao.view.FlowIndicator;
import com.midania.kuxiao.view.HeadViewPager;
import com.selroria.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeFragment extends BaseFragment {

    public View view;
    private SwipyRefreshLayout refreshLayout;
    private FlowIndicator indic;
    private ListView listView;
    private HeadViewPager viewPager;
    private HomeAdapter homeAdapter;
    private HomeFragmentAdapter homeFragmentAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.main_home_content, null);
        initView();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        refreshLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // A global layout listener fires on every layout pass, so removing it first makes
                // this initial load run only once.
                refreshLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                refreshLayout.setRefreshing(true);
                loadData();
            }
        });
    }

    public void initView() {
        refreshLayout = (SwipyRefreshLayout) view.findViewById(R.id.refresh_layout);
        // Every pull direction reloads the whole page; there is no paging here.
        refreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection arg0) {
                loadData();
            }
        });
        indic = (FlowIndicator) view.findViewById(R.id.home_viewflowindic_top);
        listView = (ListView) view.findViewById(R.id.listview);
        homeAdapter = new HomeAdapter(getActivity());
        listView.setAdapter(homeAdapter);
        viewPager = (HeadViewPager) view.findViewById(R.id.home_viewflow_top);
        homeFragmentAdapter = new HomeFragmentAdapter(getActivity());
        // Starts empty; loadData swaps in a filled adapter when banner data arrives.
        viewPager.setAdapter(homeFragmentAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // The position indexes homeAdapter's list directly, since no header views are
                // added.
                HomeItem data = homeAdapter.getList().get(arg2);
                Intent intetn = new Intent();
                // Type 0 opens a community by id. Type 1 opens CommonActivity with idx 15, the
                // forum name as title and its id as bid. Any other type opens NavigationActivity
                // with the place object. Each cast relies on loadData pairing the type with that
                // object class.
                if (data.getType() == 0) {
                    intetn.setClass(getActivity(), CommunityHomeActivity.class);
                    intetn.putExtra("id", ((CommunityList) data.getOb()).getId());
                } else if (data.getType() == 1) {
                    intetn.setClass(getActivity(), CommonActivity.class);
                    intetn.putExtra("idx", 15);
                    intetn.putExtra("title", ((WeiBaList) data.getOb()).getName());
                    // Concatenating with "" passes bid as a String whatever type getId returns.
                    intetn.putExtra("bid", "" + ((WeiBaList) data.getOb()).getId());
                } else {
                    // Passing the object as an extra requires NavigationList to be Serializable or
                    // Parcelable.
                    intetn.putExtra("place", (NavigationList) data.getOb());
                    intetn.setClass(getActivity(), NavigationActivity.class);
                }
                startActivity(intetn);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                // Keeps the indicator's highlighted dot on the selected banner page.
                indic.setSeletion(arg0);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    public void loadData() {
        // The school ID is appended as the last path segment.
        MyApplication.http.get("http://app.campus.example/index.php?s=/Home/Index/hot/cid/" + MyApplication.sp.getSchoolID(), new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                List<HomeItem> list = new ArrayList<>();
                try {
                    JSONObject jb = new JSONObject(t);
                    // A reply without a data object throws here. The list stays empty, so the
                    // adapter is cleared and the banner is left as it was.
                    JSONObject jss = jb.getJSONObject("data");
                    // Each section is optional: a missing key or a JSON null skips it.
                    if (!jss.isNull("hot_ads")) {
                        JSONArray adList = jss.getJSONArray("hot_ads");
                        List<HomeViewPageBean> ls = new ArrayList<>();
                        int j = adList.length();
                        for (int i = 0; i < j; i++) {
                            JSONObject item = adList.getJSONObject(i);
                            HomeViewPageBean ob = new HomeViewPageBean(item.getString("name"),
                                    item.getString("url"), item.getString("content"));
                            ls.add(ob);
                        }
                        // The indicator is sized to the parsed ads, and a new adapter replaces the
                        // old one rather than being updated in place.
                        indic.setCount(ls.size());
                        homeFragmentAdapter = new HomeFragmentAdapter(getActivity());
                        homeFragmentAdapter.setList(ls);
                        viewPager.setAdapter(homeFragmentAdapter);
                    }
                    if (!jss.isNull("hot_assn")) {
                        JSONArray stList = jss.getJSONArray("hot_assn");
                        int j = stList.length();
                        for (int i = 0; i < j; i++) {
                            JSONObject item = stList.getJSONObject(i);
                            CommunityList comm = new CommunityList(item.getString("id"), item.getString("name"),
                                    item.getString("user_count"), item.getString("logo"));
                            // Arguments are the index within the section, the type, the object,
                            // and a flag that is true only for the section's first row. For
                            // example, three hot_assn entries give indexes 0, 1, 2 with flags
                            // true, false, false.
                            HomeItem item1 = new HomeItem(i, 0, comm, i == 0);
                            list.add(item1);
                        }
                    }
                    if (!jss.isNull("hot_wba")) {
                        JSONArray dayList = jss.getJSONArray("hot_wba");
                        int j = dayList.length();
                        for (int i = 0; i < j; i++) {
                            JSONObject item = dayList.getJSONObject(i);
                            WeiBaList weiba = new WeiBaList(item.getString("id"), item.getString("hits"), item.getString("cate_id"),
                                    item.getString("logo"), item.getString("name"), item.getString("post_count"),
                                    item.getString("catname"));
                            HomeItem item1 = new HomeItem(i, 1, weiba, i == 0);
                            list.add(item1);
                        }
                    }
                    if (!jss.isNull("hot_place")) {
                        JSONArray addresList = jss.getJSONArray("hot_place");
                        int j = addresList.length();
                        for (int i = 0; i < j; i++) {
                            JSONObject item = addresList.getJSONObject(i);
                            // Both coordinates default to 0. If lat parses but lng does not, lat
                            // keeps its raw value, lng stays 0, and no conversion is applied.
                            double lat = 0, lng = 0;
                            try {
                                lat = Double.parseDouble(item.getString("lat"));
                                lng = Double.parseDouble(item.getString("lng"));
                                // Coordinates.wgs2bd returns a pair read as latitude at index 0
                                // and longitude at index 1.
                                double[] bds = Coordinates.wgs2bd(lat, lng);
                                lat = bds[0];
                                lng = bds[1];
                            } catch (Exception e) {

                            }
                            // The NavigationList constructor takes longitude before latitude.
                            NavigationList nav = new NavigationList(item.getString("id"), lng, lat, item.getString("name"),
                                    item.getString("text"), item.getString("img"), item.getString("hits"));
                            HomeItem item1 = new HomeItem(i, 2, nav, i == 0);
                            list.add(item1);
                        }
                    }
                } catch (Exception e) {
                    // Rows parsed before the exception are kept. For example, if a hot_wba item
                    // lacks a key, the communities already added stay and the later sections are
                    // dropped.
                    e.printStackTrace();
                }
                // Clearing before appending makes each load replace the list instead of adding to
                // it.
                homeAdapter.clear();
                homeAdapter.appendToList(list);
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                // On failure only the spinner stops; the list and banner keep their previous
                // contents.
                refreshLayout.setRefreshing(false);
                super.onFailure(t, strMsg);
            }
        });
    }

    /**
     * 刷新界面
     */
    public void refreshUI() {
        // Shows the spinner before loading, because this path does not start from a pull gesture.
        refreshLayout.setRefreshing(true);
        loadData();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Auto-scroll stops while paused and restarts in onResume.
        viewPager.stopAutoScrool();
    }

    @Override
    public void onResume() {
        super.onResume();
        viewPager.startAutoScrool();
    }
}
