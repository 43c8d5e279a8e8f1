/*
 * Campus navigation: loads the places for the saved school from the search API into a list and
 * reloads them for a typed keyword. It opens a detail dialog for a tapped place or for a "place"
 * extra. Once a place is shown, the title-bar button reports an address error for it.
 */
package com.midania.kuxiao.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.midania.kuxiao.MyApplication;
import com.midania.kuxiao.R;
import com.midania.kuxiao.api.ApiConfig;
import com.midania.kuxiao.api.ApiRequest;
import com.midania.kuxiao.bean.NavigationList;
import com.midania.kuxiao.view.NavDescDialog;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 校园导航：地点列表、搜索、地点详情、地址纠错
 */
public class NavigationActivity extends BaseSwpiteActivity {
    /**
     * Runs parallel to the adapter's names: entry i in both is the same place, so a row position
     * indexes this list directly.
     */
    private List<NavigationList> list = new ArrayList<NavigationList>();
    private ArrayAdapter<String> adapter;
    private EditText editKey;
    private Button btnError;
    /**
     * Last place shown by showPlace; the error button sends its id.
     */
    private NavigationList place;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.navigation_layout);
        initView();
        // An empty key loads the list once on open, and the result arrives later in the callback.
        search("");
        if (getIntent().hasExtra("place")) {
            // The extra's place is shown at once, before the asynchronous search result arrives.
            showPlace((NavigationList) getIntent().getSerializableExtra("place"));
        }
    }

    public void initView() {
        findViewById(R.id.status_view).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.common_titlebar_title_tv)).setText("校园导航");
        btnError = (Button) findViewById(R.id.common_titlebar_more_btn2);
        btnError.setText("地址纠错");
        btnError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads place at click time; showPlace sets it and makes this button visible.
                ApiRequest.sendNavAddressError(NavigationActivity.this, place.getId());
            }
        });
        editKey = (EditText) findViewById(R.id.nav_search_edit);
        findViewById(R.id.nav_search_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInputView();
                search(editKey.getText().toString());
            }
        });
        ListView listView = (ListView) findViewById(R.id.nav_listview);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showPlace(list.get(position));
            }
        });
    }

    /**
     * 显示地点详情，标题栏可对其纠错
     */
    private void showPlace(NavigationList info) {
        place = info;
        btnError.setVisibility(View.VISIBLE);
        new NavDescDialog(this, info).show();
    }

    private void search(String key) {
        // The keyword is URL-encoded before it is formatted into the URL, so spaces and Chinese
        // characters become %-escapes in the query.
        String url = String.format(ApiConfig.NAVIGATION_SEARCH, MyApplication.sp.getSchoolID(), URLEncoder.encode(key));
        MyApplication.http.get(url, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // Both lists are emptied on every reply, so a reply with a code other than 1
                // leaves the list empty.
                list.clear();
                adapter.clear();
                try {
                    JSONObject jb = new JSONObject(t);
                    if (jb.getInt("code") == 1) {
                        JSONArray js = jb.getJSONArray("data");
                        for (int i = 0; i < js.length(); i++) {
                            JSONObject item = js.getJSONObject(i);
                            // Coordinates arrive as strings and are parsed to double. A missing
                            // key or a bad number throws and ends the loop, keeping the places
                            // parsed before it.
                            NavigationList nav = new NavigationList(item.getString("id"), Double.parseDouble(item.getString("lng")),
                                    Double.parseDouble(item.getString("lat")), item.getString("name"), item.getString("text"),
                                    item.getString("img"), item.getString("hits"));
                            list.add(nav);
                            adapter.add(nav.getName());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
