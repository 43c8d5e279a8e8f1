/*
 * A Robolectric test of the user's own post list, opened from MeUserCenterHomeActivity. It posts
 * 12 threads, checks that the first page holds 10 and that a pull loads the other 2, oldest last.
 * It then deletes the newest post with a long press and checks both the server and the list.
 */
package com.midania.kuxiao.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.ListView;

import com.midania.kuxiao.JobTestBase;
import com.midania.kuxiao.MyApplication;
import com.midania.kuxiao.R;
import com.midania.kuxiao.activity.CommonActivity;
import com.midania.kuxiao.activity.MeUserCenterHomeActivity;
import com.midania.kuxiao.activity.WeiBaActivityTest;
import com.midania.kuxiao.bean.PostsList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class UserPostsFragmentTest extends JobTestBase {

    @Test
    public void myPostsPageOnAndOneIsDeleted() throws Exception {
        signIn("13813134001", "小王");
        // Twelve threads go into board 3, two more than one page.
        for (int i = 1; i <= 12; i++) {
            call("/User/WbaThread/add", "token", MyApplication.sp.getToken(), "wba_id", "3", "title", "二手书" + i, "content", "便宜卖");
        }
        MeUserCenterHomeActivity home = Robolectric.setupActivity(MeUserCenterHomeActivity.class);
        home.findViewById(R.id.me_tiezi_item_layout).performClick();
        CommonActivity mine = Robolectric.buildActivity(CommonActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ListView list = mine.findViewById(R.id.listview);
        waitUntil(() -> list.getCount() == 10);
        // The pull helper from WeiBaActivityTest is reused on the fm layout to load the next page.
        WeiBaActivityTest.pull(mine.findViewById(R.id.fm), true);
        waitUntil(() -> list.getCount() > 10);
        assertEquals(12, list.getCount());
        // Index 11 holds the first thread posted, so the list runs newest first.
        assertEquals("二手书1", ((PostsList) list.getItemAtPosition(11)).getTitle());

        // Row 0 is the newest thread, "二手书12". The negative button of the dialog this opens is the
        // one that deletes it, as the wait below shows.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitUntil(() -> server.first("threads", "title", "二手书12") == null);
        // The row also leaves the adapter, so the list drops from 12 to 11.
        assertEquals(11, list.getCount());
    }
}
