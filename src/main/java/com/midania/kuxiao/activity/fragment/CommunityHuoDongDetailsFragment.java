/*
 * Detail screen for one activity, chosen by the "id" argument. onCreateView inflates the layout
 * and binds the views and a horizontal participant list. onActivityCreated then starts an HTTP GET
 * for that id. On success parsJson fills the bean, endTime and userList fields, and updataUI
 * copies them into the views. A "more" button expands the description and swaps its own icon.
 */
package com.midania.kuxiao.activity.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.midania.kuxiao.MyApplication;
import com.midania.kuxiao.R;
import com.midania.kuxiao.adapter.HuodongDetailUserListAdapter;
import com.midania.kuxiao.bean.SThuoDongBean;
import com.midania.kuxiao.bean.UserInfos;
import com.midania.kuxiao.util.TimeUtil;
import com.midania.kuxiao.util.ViewUtils;
import com.selroria.base.BaseFragment;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommunityHuoDongDetailsFragment extends BaseFragment implements View.OnClickListener{
    private View view;
    private ImageView img_logo;
    private TextView tv_title, tv_time, tv_jian_jie_content, tv_jian_jie_more, tv_money, tv_end_time,tv_address;
    private RecyclerView listView;
    private HuodongDetailUserListAdapter adapter;

    /**
     * Overwritten in onCreate by the "id" argument before initData builds the request from it.
     */
    private String id = "1";
    private SThuoDongBean bean;
    private String endTime;
    private ArrayList<UserInfos> userList;
    /**
     * Picks the icon for the next tap of the more button; flipped on every tap.
     */
    private boolean IsOpen = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must not be null, so the fragment has to be created with an arguments
        // bundle.
        id = getArguments().getString("id");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept in a field because initView looks up every child through it.
        view = inflater.inflate(R.layout.community_details_layout, null);
        initView();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The request starts only after onCreateView has bound the views, so updataUI finds them
        // assigned.
        initData();
    }

    private void initData() {
        // On success the body goes to parsJson; on failure nothing is shown beyond the base
        // callback's handling.
        MyApplication.http.get("http://app.campus.example/index.php?s=/Home/AssnActivity/detail/actid/" + id, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                parsJson(t);
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
            }
        }, getActivity(), true);
    }

    public void parsJson(String json) {
        try {
            JSONObject jb = new JSONObject(json);
            // Only the string code "1" is parsed; any other code, or an exception while parsing,
            // leaves bean and userList unset, and updataUI still runs.
            if (jb.getString("code").equals("1")) {
                JSONObject data = jb.getJSONObject("data");
                JSONArray userArray = data.getJSONArray("act_user");
                userList = new ArrayList<>();
                // Each act_user entry becomes a UserInfos holding only its id, nickname and
                // avatar.
                for (int i = 0, j = userArray.length(); i < j; i++) {
                    JSONObject item = userArray.getJSONObject(i);
                    UserInfos us = new UserInfos();
                    us.setUid(item.getString("id"));
                    us.setNickname(item.getString("nickname"));
                    us.setAvatar(item.getString("avatar"));

                    userList.add(us);
                }
                // The participant count comes from the length of act_user rather than from a
                // server field, e.g. 3 entries gives "3".
                bean = new SThuoDongBean(id, data.getString("pic"), data.getString("name"), data.getString("act_time"), "" + userArray.length(), data.getString("cost"), data.getString("is_join"));
                bean.setDesc(data.getString("description"));
                bean.setAddress(data.getString("address"));
                endTime = data.getString("end_time");
            }

        } catch (Exception e) {

        }
        // Runs after both success and failure of parsing, which is why updataUI checks its fields
        // for null.
        updataUI();
    }

    public void updataUI() {
        if (bean != null) {
            tv_title.setText(bean.getName());
            // act_time and end_time are raw strings; TimeUtil.longToString formats them with the
            // given pattern.
            tv_time.setText("活动时间:" + TimeUtil.longToString(bean.getAct_time(), "yyyy-MM-dd HH:mm"));
            tv_address.setText("活动地址:"+bean.getAddress());

            tv_jian_jie_content.setText(bean.getDesc());
            tv_money.setText(bean.getCost());
            tv_end_time.setText(TimeUtil.longToString(endTime, "yyyy-MM-dd HH:mm"));
            MyApplication.fb.displayImage(bean.getPic(), img_logo, MyApplication.avatarOts);
        }
        // userList stays null if parsing never reached its creation, and the adapter is then left
        // alone.
        if (userList != null)
        adapter.appendList(userList);
    }

    private void initView() {
        img_logo = (ImageView) view.findViewById(R.id.c_details__img);
        tv_title = (TextView) view.findViewById(R.id.item_huodong_name5);
        tv_time = (TextView) view.findViewById(R.id.item_huodong_time5);
        tv_address = (TextView) view.findViewById(R.id.item_huodong_time55);
        tv_jian_jie_content = (TextView) view.findViewById(R.id.c_details_jian_jie);
        tv_jian_jie_more = (TextView) view.findViewById(R.id.c_details_more);
        tv_money = (TextView) view.findViewById(R.id.c_details_money);
        tv_end_time = (TextView) view.findViewById(R.id.c_details_end_time);
        tv_jian_jie_more.setOnClickListener(this);

        listView = (RecyclerView) view.findViewById(R.id.id_recyclerview);
        LinearLayoutManager lm = new LinearLayoutManager(getActivity());
        // Lays out the participants in a single horizontal row.
        lm.setOrientation(LinearLayoutManager.HORIZONTAL);
        listView.setLayoutManager(lm);
        adapter = new HuodongDetailUserListAdapter(getActivity());
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.c_details_more:
                // The text is changed first, and then the icon is chosen from IsOpen's old value:
                // false sets the open icon, true the close icon, before the flag flips.
                ViewUtils.expandTextView(tv_jian_jie_content);
                if (!IsOpen){
                    tv_jian_jie_more.setBackgroundResource(R.drawable.ic_open_normal);
                }else{
                    tv_jian_jie_more.setBackgroundResource(R.drawable.ic_close_normal);
                }
                IsOpen = !IsOpen;
                break;
        }
    }
}
