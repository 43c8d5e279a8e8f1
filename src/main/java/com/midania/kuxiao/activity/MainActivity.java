/*
 * Main screen: shows HomeFragment and routes four buttons to the discover, forum, message and
 * profile screens. On creation it starts the IM connection, the daily login, the friend-list load,
 * the location report and the update check. Its static helpers read the last known location and
 * reverse-geocode it, and BaiduLocationActivity reuses them.
 */
package com.midania.kuxiao.activity;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.midania.kuxiao.MyApplication;
import com.midania.kuxiao.R;
import com.midania.kuxiao.activity.fragment.HomeFragment;
import com.midania.kuxiao.api.ApiRequest;
import com.midania.kuxiao.util.AppUpgradeServer;

import java.io.IOException;
import java.util.List;

/**
 * 主界面：首页 + 发现、贴吧、消息、我的
 */
public class MainActivity extends BaseSwpiteActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_layout);
        // The main screen cannot be closed with a swipe gesture.
        setSwipeBackEnable(false);
        initView();

        // These start on every creation of this screen, including a recreation through reload().
        ApiRequest.connectionIM(this, null);
        ApiRequest.toDayLogin(this);
        ApiRequest.getFirendsList();
        initLocation();
        AppUpgradeServer.checkUpdataShowDialog(this, false);
    }

    public void initView() {
        findViewById(R.id.status_view).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.common_titlebar_title_tv)).setText(getResources().getString(R.string.app_name));
        findViewById(R.id.main_found_btn).setOnClickListener(this);
        findViewById(R.id.main_weiba_btn).setOnClickListener(this);
        findViewById(R.id.main_msg_btn).setOnClickListener(this);
        findViewById(R.id.main_me_btn).setOnClickListener(this);
        getSupportFragmentManager().beginTransaction().replace(R.id.main_fm, new HomeFragment()).commit();
    }

    /**
     * 定位：上报位置并保存经纬度和城市
     */
    private void initLocation() {
        // With no known location, nothing is saved and no report is sent.
        Location loc = getLastLocation(this);
        if (loc == null) {
            return;
        }
        // Coordinates are stored as strings built by concatenation; for example, 31.2 becomes
        // "31.2".
        MyApplication.sp.setLatitude("" + loc.getLatitude());
        MyApplication.sp.setLongitude("" + loc.getLongitude());
        Address address = getAddress(this, loc);
        // The saved city is left unchanged when geocoding fails or gives no locality.
        if (address != null && address.getLocality() != null) {
            MyApplication.sp.setLCity(address.getLocality());
        }
        // Arguments go longitude first, then latitude, which is the reverse of the storage order
        // above.
        ApiRequest.updataLocation("" + loc.getLongitude(), "" + loc.getLatitude());
    }

    /**
     * 最近一次位置，先GPS后网络；没有位置或没有权限时返回null
     */
    public static Location getLastLocation(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            Location loc = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            // GPS is preferred. The network fix is used only when GPS has none, and it may itself
            // be null.
            return loc != null ? loc : lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (SecurityException e) {
            return null;
        }
    }

    public static Address getAddress(Context context, Location loc) {
        try {
            // Asks for at most one result and returns the first. It returns null when the list is
            // null or empty, or when the geocoder throws IOException.
            List<Address> list = new Geocoder(context).getFromLocation(loc.getLatitude(), loc.getLongitude(), 1);
            return list == null || list.isEmpty() ? null : list.get(0);
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_found_btn:
                startActivity(new Intent(this, FoundHomeActivity.class));
                break;
            case R.id.main_weiba_btn:
                startActivity(new Intent(this, WeiBaActivity.class));
                break;
            case R.id.main_msg_btn:
                startActivity(new Intent(this, MessageCenterActivity.class));
                break;
            case R.id.main_me_btn:
                startActivity(new Intent(this, MeUserCenterHomeActivity.class));
                break;
            default:
                break;
        }
    }
}
