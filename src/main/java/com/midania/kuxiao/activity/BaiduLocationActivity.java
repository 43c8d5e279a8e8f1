/*
 * Shows the device's last known position as an address line. On the OK button it returns that
 * position to the caller as a LocationMessage extra. The lookup reuses MainActivity's static
 * location and geocoding helpers.
 */
package com.midania.kuxiao.activity;

import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.midania.kuxiao.R;

import io.rong.message.LocationMessage;

/**
 * 获取当前位置：返回 Parcelable extra "LocationMessage"(经纬度和地名)
 */
public class BaiduLocationActivity extends BaseSwpiteActivity {
    /**
     * Stays null when no location is known; the OK handler checks it before setting a result.
     */
    private LocationMessage locMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.baidu_location_layout);
        findViewById(R.id.status_view).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.common_titlebar_title_tv)).setText("我的位置");
        TextView tvAddress = (TextView) findViewById(R.id.location_address_tv);

        Location loc = MainActivity.getLastLocation(this);
        if (loc != null) {
            Address address = MainActivity.getAddress(this, loc);
            // Falls back to "latitude,longitude" text when geocoding gives no first address line;
            // for example, 31.2 and 121.5 become "31.2,121.5".
            String poi = address != null && address.getAddressLine(0) != null
                    ? address.getAddressLine(0) : loc.getLatitude() + "," + loc.getLongitude();
            locMsg = LocationMessage.obtain(loc.getLatitude(), loc.getLongitude(), poi, null);
            tvAddress.setText(poi);
        } else {
            tvAddress.setText("未能获取当前位置");
        }

        findViewById(R.id.location_ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no location the activity finishes without calling setResult, so the caller
                // receives RESULT_CANCELED and no extra.
                if (locMsg != null) {
                    Intent data = new Intent();
                    data.putExtra("LocationMessage", locMsg);
                    setResult(RESULT_OK, data);
                }
                finish();
            }
        });
    }
}
