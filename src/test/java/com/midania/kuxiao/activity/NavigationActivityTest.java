/*
 * Checks the places screen with a location stored in preferences: two places load, a search
 * narrows the list to one, tapping it opens a detail dialog with name, address and distance, and
 * the title bar's second button files one report for this user, confirmed by a toast.
 */
package com.midania.kuxiao.activity;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.midania.kuxiao.JobTestBase;
import com.midania.kuxiao.MyApplication;
import com.midania.kuxiao.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class NavigationActivityTest extends JobTestBase {

    @Test
    public void placesSearchDialogAndWrongPlaceReport() throws Exception {
        String uid = signIn("13800001131", "小王");
        // The position is stored before the screen starts; the distance in the dialog is measured
        // from it.
        MyApplication.sp.setLatitude("39.9087");
        MyApplication.sp.setLongitude("116.3975");
        NavigationActivity nav = Robolectric.setupActivity(NavigationActivity.class);
        ListView list = (ListView) nav.findViewById(R.id.nav_listview);
        // Two places are expected before any search.
        waitUntil(() -> list.getAdapter().getCount() == 2);

        ((EditText) nav.findViewById(R.id.nav_search_edit)).setText("食堂");
        nav.findViewById(R.id.nav_search_btn).performClick();
        // The search for the query must leave exactly one place, whose item is its name string.
        waitUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals("第一食堂", list.getAdapter().getItem(0));

        list.performItemClick(null, 0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("第一食堂", ((TextView) dialog.findViewById(R.id.name_tem_tv)).getText().toString());
        assertEquals("学生生活区南侧", ((TextView) dialog.findViewById(R.id.detail_address_tem_tv)).getText().toString());
        assertEquals("12.0km", ((TextView) dialog.findViewById(R.id.distance_item_tv)).getText().toString());

        // The report must end up as exactly one reports row for this user with itemid "2".
        nav.findViewById(R.id.common_titlebar_more_btn2).performClick();
        waitUntil(() -> "感谢您的反馈，我们会尽快核实".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.where("reports", "uid", uid, "itemid", "2").size());
    }
}
