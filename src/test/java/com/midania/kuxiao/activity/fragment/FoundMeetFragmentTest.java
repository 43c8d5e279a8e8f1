/*
 * Robolectric tests for the meet list on the third page of FoundHomeActivity, run against the test
 * server from JobTestBase. setUp seeds eleven meets once and signs in a fresh user near one of
 * them. open() builds the activity, finds the pager's third fragment and waits for rows. text()
 * renders any row through the adapter, and pull() fakes a swipe that refreshes or loads the next
 * page. The tests check nearest-first order and paging, joining and reporting, and publishing a
 * meet from the send screen.
 */
package com.midania.kuxiao.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.midania.kuxiao.JobTestBase;
import com.midania.kuxiao.MyApplication;
import com.midania.kuxiao.R;
import com.midania.kuxiao.activity.CommonActivity;
import com.midania.kuxiao.activity.FoundHomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class FoundMeetFragmentTest extends JobTestBase {
    /**
     * Static so each setUp signs in with a new phone number: 13900001000, then 13900001001, and so
     * on.
     */
    private static int n;
    private String me;
    private FoundHomeActivity home;
    private ListView meets;

    @Before
    public void setUp() throws Exception {
        // Seeding is skipped when the dates table already has rows, so the same eleven meets are
        // not posted again on later setUp calls.
        if (server.rows("dates").isEmpty()) {
            register("13900000002", "小王", "secret");
            String token = call("/User/Public/login", "account", "13900000002", "password", "secret").getJSONObject("data").getString("token");
            // The loop runs for i = -1..9, which posts eleven meets. i = -1 is "一起吃火锅" with
            // cost_type 2 at lat 39.9975. Each other i posts "外滩散步"+i at lat 31.0250, with
            // cost_type 1 when i is odd and 3 when it is even. For example, i = 0 gives cost 3 and
            // i = 1 gives cost 1.
            for (int i = -1; i < 10; i++) {
                call("/User/Date/add", "token", token, "title", i < 0 ? "一起吃火锅" : "外滩散步" + i, "address", "外滩", "date_type", "walk",
                        "date_sex", "3", "cost_type", "" + (i < 0 ? 2 : i % 2 == 1 ? 1 : 3), "lat", i < 0 ? "39.9975" : "31.0250", "lng", "116.3122");
            }
        }
        // me keeps what signIn returns; it is later matched against the uid column of reports.
        me = signIn("1390000" + (1000 + n++), "小李");
        // This position is a few hundred metres from the hot-pot meet and far from the ten 外滩
        // meets, so the hot-pot meet sorts first.
        MyApplication.sp.setLatitude("39.9990");
        MyApplication.sp.setLongitude("116.3100");
    }

    private void open() {
        // "android:switcher:<pager id>:<position>" is the tag FragmentPagerAdapter gives its
        // fragments, so position 2 is the page selected by idx 2.
        home = Robolectric.buildActivity(FoundHomeActivity.class, new Intent().putExtra("idx", 2)).setup().get();
        meets = (ListView) home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":2")
                .getView().findViewById(R.id.listview);
        // Rows arrive asynchronously from the server, so every test waits for the first ones.
        waitUntil(() -> meets.getChildCount() > 0);
    }

    private String text(int row, int id) {
        // Passing a null convertView inflates a fresh row, so rows that are not on screen (such as
        // row 10) can be read too.
        return ((TextView) meets.getAdapter().getView(row, null, meets).findViewById(id)).getText().toString();
    }

    /** Drags a finger down (dy > 0) or up over the list's refresh layout. */
    private void pull(float dy) {
        // The list's parent is the pull-to-refresh layout that consumes the drag.
        View layout = (View) meets.getParent();
        long t = SystemClock.uptimeMillis();
        // The drag starts at y = 300 and ends at 300 + dy, so a positive dy drags down (refresh)
        // and a negative one drags up (load more).
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 300 + dy, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 300 + dy, 0));
    }

    @Test
    public void meetsNearestFirstPagedShowWhoPays() {
        open();
        // Only the first page, 10 of the 11 meets, is loaded at first.
        assertEquals(10, meets.getAdapter().getCount());
        assertEquals("一起吃火锅", text(0, R.id.found_meet_content_tv));
        // The hot-pot meet was posted with cost_type 2, which is shown as "AA".
        assertEquals("AA", text(0, R.id.found_meet_pay_tv));
        assertEquals("我买单", text(1, R.id.found_meet_pay_tv));
        assertEquals("求带走", text(2, R.id.found_meet_pay_tv));
        // The upward drag only loads more once the list cannot scroll further down, so the test
        // first jumps to the last row and waits for that.
        meets.setSelection(9);
        waitUntil(() -> !meets.canScrollVertically(1));
        pull(-300);
        waitUntil(() -> meets.getAdapter().getCount() > 10);
        // The eleventh meet comes in on the second page at index 10.
        assertEquals("外滩散步0", text(10, R.id.found_meet_content_tv));
    }

    @Test
    public void joiningGrowsTheCountAndAMeetCanBeReported() {
        open();
        // The count is read before joining, so the assertion below can expect exactly one more.
        int joined = Integer.parseInt(text(0, R.id.found_meet_join_nums_tv));
        meets.getChildAt(0).findViewById(R.id.found_meet_jb).performClick();
        waitUntil(() -> "参加成功".equals(ShadowToast.getTextOfLatestToast()));
        // A downward pull reloads the list from the server, which picks up the new join count.
        pull(300);
        waitUntil(() -> text(0, R.id.found_meet_join_nums_tv).equals("" + (joined + 1)));
        meets.getChildAt(0).findViewById(R.id.found_meet_report).performClick();
        // itemid "1" is the first meet posted in setUp, the hot-pot meet on row 0.
        waitUntil(() -> server.first("reports", "uid", me, "module", "date", "itemid", "1") != null);
    }

    @Test
    public void aPublishedMeetShowsInTheList() {
        // The new meet should store these coordinates. Being the nearest meet to this position, it
        // is expected on row 0 after the refresh.
        MyApplication.sp.setLatitude("23.1400");
        MyApplication.sp.setLongitude("113.3500");
        open();
        home.findViewById(R.id.common_titlebar_add_btn).performClick();
        CommonActivity send = Robolectric.buildActivity(CommonActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ((EditText) send.findViewById(R.id.meet_title)).setText("周末看电影");
        ((EditText) send.findViewById(R.id.meet_place)).setText("校园影院");
        send.findViewById(R.id.act_type).performClick();
        // Item 1 of the type dialog is the choice that ends up stored as date_type "film".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        send.findViewById(R.id.sex_type).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        send.findViewById(R.id.set_time_layout).performClick();
        // Tapping set-time opens two dialogs one after the other, and each is confirmed with its
        // positive button.
        for (int i = 0; i < 2; i++) {
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // This condition button is what makes the meet store cost_type 2.
        send.findViewById(R.id.c_f_huodong_condition_2).performClick();
        send.findViewById(R.id.common_titlebar_more_btn2).performClick();
        waitUntil(send::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        Map<String, String> meet = server.first("dates", "title", "周末看电影");
        // The stored fields are joined into one string so a single assertion checks type, sex,
        // cost, address and latitude.
        assertEquals("film 2 2 校园影院 23.1400", meet.get("date_type") + " " + meet.get("date_sex") + " " + meet.get("cost_type") + " " + meet.get("address") + " " + meet.get("lat"));
        pull(300);
        waitUntil(() -> text(0, R.id.found_meet_content_tv).equals("周末看电影"));
    }
}
