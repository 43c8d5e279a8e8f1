/*
 * Runs a full start after login: the server offers a newer version, the device has a last-known
 * location, and the main screen is expected to list ten home items, show the upgrade dialog,
 * record a day-login row and upload the latitude. All four results arrive asynchronously, so one
 * wait covers them together before the assertions.
 */
package com.midania.kuxiao.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ListView;

import com.midania.kuxiao.JobTestBase;
import com.midania.kuxiao.R;
import com.midania.kuxiao.bean.CommunityList;
import com.midania.kuxiao.bean.HomeItem;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class MainActivityTest extends JobTestBase {

    @Test
    public void afterLoginTheMainScreenShowsTheSchoolReportsInAndOffersTheUpdate() throws Exception {
        // Setting the server's version code to "2" makes the update check offer the upgrade dialog
        // asserted below.
        server.first("version").put("code", "2");
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.999);
        here.setLongitude(116.31);
        // Uses a last-known location rather than a simulated update, so the main screen must read
        // the stored fix when it starts.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        register("13700000001", "主页君", "pw");
        LoginActivity login = LoginActivityTest.login("13700000001", "pw", false);
        // Built from the intent the login started, so the main screen gets the same extras as in
        // the real flow.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();

        ListView home = (ListView) main.findViewById(R.id.listview);
        Map<String, String> me = server.first("users", "phone", "13700000001");
        // Waits for the list rows, the upgrade dialog, a daylogins row for this user and a
        // non-empty lat. Each comes from a separate asynchronous path and may finish in any order.
        waitUntil(() -> home.getAdapter().getCount() > 0 && ShadowAlertDialog.getLatestAlertDialog() != null
                && server.first("daylogins", "uid", me.get("uid")) != null && !me.get("lat").isEmpty());
        // Exactly ten items are expected, and each one wraps its data object, here a CommunityList
        // for the first item.
        assertEquals(10, home.getAdapter().getCount());
        assertEquals("编程爱好者协会", ((CommunityList) ((HomeItem) home.getAdapter().getItem(0)).getOb()).getName());
        assertEquals("检测到有新版本,是否升级?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // me was looked up once before the wait, so both this check and the wait read that same
        // map.
        assertEquals("39.999", me.get("lat"));
    }
}
