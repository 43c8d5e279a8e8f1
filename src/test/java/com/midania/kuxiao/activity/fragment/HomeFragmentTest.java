/*
 * A Robolectric test of the home list in MainActivity. It checks the banner count and auto-scroll,
 * and that the list holds the school's clubs, boards and places in that order. It also checks what
 * each row and each row's header link starts. The helpers click something and return the intent
 * MainActivity started, so each assertion reads the activity that click opened.
 */
package com.midania.kuxiao.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.midania.kuxiao.JobTestBase;
import com.midania.kuxiao.R;
import com.midania.kuxiao.activity.CommunityHomeActivity;
import com.midania.kuxiao.activity.MainActivity;
import com.midania.kuxiao.activity.NavigationActivity;
import com.midania.kuxiao.activity.WeiBaActivity;
import com.midania.kuxiao.bean.NavigationList;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class HomeFragmentTest extends JobTestBase {
    private MainActivity main;
    private ListView list;

    /**
     * getNextStartedActivity removes the intent it returns, so each helper call sees only the
     * activity its own click started.
     */
    private Intent open(View v) {
        v.performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    private Intent openRow(int pos) {
        // The row view is null, and the id is given the same value as the position.
        list.performItemClick(null, pos, pos);
        return shadowOf(main).getNextStartedActivity();
    }

    private Intent openHeader(int pos) {
        // The header's top layout is clicked on a freshly inflated copy of the row at pos.
        return open(list.getAdapter().getView(pos, null, list).findViewById(R.id.main_home_itme_top_layout));
    }

    @Test
    public void homeShowsTheSchoolsBannersClubsBoardsAndPlacesAndOpensThem() throws Exception {
        signIn("13800001101", "小张");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = (ListView) main.findViewById(R.id.listview);
        waitUntil(() -> list.getAdapter().getCount() > 0);
        ViewPager banner = (ViewPager) main.findViewById(R.id.home_viewflow_top);
        assertEquals(2, banner.getAdapter().getCount());
        // 2 clubs of school 1, 6 boards, 2 places
        assertEquals(10, list.getAdapter().getCount());

        Intent web = open(banner.findViewById(R.id.home_imgView));
        assertEquals(21, web.getIntExtra("idx", 0));
        assertEquals("http://app.campus.example/app/agreement.php", web.getStringExtra("web_url"));
        // Running the main looper 4 seconds ahead lets the banner advance on its own from page 0
        // to page 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(1, banner.getCurrentItem());

        Intent club = openRow(0);
        assertEquals(CommunityHomeActivity.class.getName(), club.getComponent().getClassName());
        assertEquals(server.first("clubs", "name", "编程爱好者协会").get("id"), club.getStringExtra("id"));
        // Rows 0–1 are clubs, rows 2–7 are boards and rows 8–9 are places, so row 2 is the first
        // board.
        Intent board = openRow(2);
        assertEquals(15, board.getIntExtra("idx", 0));
        assertEquals("二手市场", board.getStringExtra("title"));
        Intent place = openRow(8);
        assertEquals(NavigationActivity.class.getName(), place.getComponent().getClassName());
        assertEquals("图书馆", ((NavigationList) place.getSerializableExtra("place")).getName());

        // The headers of a club row, a board row and a place row each open a different target.
        assertEquals(9, openHeader(0).getIntExtra("idx", 0));
        assertEquals(WeiBaActivity.class.getName(), openHeader(2).getComponent().getClassName());
        assertEquals(NavigationActivity.class.getName(), openHeader(8).getComponent().getClassName());
    }
}
