/*
 * Checks another user's public profile. users creates a fresh pair each test: the viewed account
 * and the signed-in viewer. show opens the profile for the other uid and waits until the title
 * bar's more button becomes visible, which signals that loading has finished. For a stranger that
 * button sends a friend request; for an existing friend it deletes the friendship.
 */
package com.midania.kuxiao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.midania.kuxiao.JobTestBase;
import com.midania.kuxiao.MyApplication;
import com.midania.kuxiao.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

public class PublicUserCenterHomeActivityTest extends JobTestBase {
    /**
     * Static counter so each test's pair of phone numbers and nicknames is new.
     */
    static int n;
    String other, otherToken, me;

    void users() throws Exception {
        n++;
        otherToken = tokenOf("1390000100" + n, "小王" + n);
        // The uid is found through the token returned for the other account.
        other = server.first("users", "token", otherToken).get("uid");
        me = signIn("1390000200" + n, "小李" + n);
    }

    PublicUserCenterHomeActivity show() {
        PublicUserCenterHomeActivity screen = Robolectric.buildActivity(PublicUserCenterHomeActivity.class, new Intent().putExtra("uid", other)).setup().get();
        // The more button becomes visible only after the profile has loaded.
        waitUntil(() -> screen.findViewById(R.id.common_titlebar_more_btn).getVisibility() == View.VISIBLE);
        return screen;
    }

    /**
     * Walks the whole view tree collecting ListViews, because the tab lists sit inside pager
     * fragments with no fixed ids to look up.
     */
    static void lists(View v, List<ListView> out) {
        if (v instanceof ListView) out.add((ListView) v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) lists(((ViewGroup) v).getChildAt(i), out);
    }

    @Test
    public void showsDetailsTabsAndQrCodeAndAddsAStrangerAsFriend() throws Exception {
        users();
        // One club, one joined activity and one thread give each of the three tab lists exactly
        // one row.
        call("/User/Assn/add", "token", otherToken, "name", "围棋社");
        call("/User/AssnActivity/add", "token", otherToken, "assn_id", server.first("clubs", "name", "围棋社").get("id"), "name", "围棋赛", "address", "图书馆", "act_time", "1790000000");
        call("/User/AssnActivity/join", "token", otherToken, "actid", server.first("activities", "name", "围棋赛").get("id"));
        call("/User/WbaThread/add", "token", otherToken, "wba_id", "1", "title", "考研经验", "content", "多做题");
        PublicUserCenterHomeActivity screen = show();
        assertEquals("小王" + n, ((TextView) screen.findViewById(R.id.user_nikename_tv)).getText().toString());
        assertEquals("北京示例大学", ((TextView) screen.findViewById(R.id.user_school_tv)).getText().toString());
        ((ViewPager) screen.findViewById(R.id.pager)).setCurrentItem(2, false);
        waitUntil(() -> {
            List<ListView> tabs = new ArrayList<>();
            lists(screen.getWindow().getDecorView(), tabs);
            return tabs.size() == 3 && tabs.stream().allMatch(l -> l.getAdapter().getCount() == 1);
        });

        screen.findViewById(R.id.user_qrcode_img).performClick();
        Intent qr = shadowOf(screen).getNextStartedActivity();
        assertEquals(QrImageCreateActivity.class.getName(), qr.getComponent().getClassName());
        assertEquals("{uid-" + other + "-}", qr.getStringExtra("uri"));

        // For a stranger the more button must send a friend request, a notice of typeid 1 to the
        // other user, and create no friends row.
        screen.findViewById(R.id.common_titlebar_more_btn).performClick();
        waitUntil(() -> server.first("notices", "to", other, "typeid", "1") != null);
        assertNull(server.first("friends", "uid", me));
    }

    @Test
    public void deletesAFriend() throws Exception {
        users();
        // The friendship is made first through a request and its acceptance, so the more button
        // acts as delete.
        call("/User/Friend/add", "token", otherToken, "fid", me);
        call("/User/Friend/check", "token", MyApplication.sp.getToken(), "appid", server.first("applies", "target", me).get("id"), "tag", "1");
        assertNotNull(server.first("friends", "uid", me));
        show().findViewById(R.id.common_titlebar_more_btn).performClick();
        // The friendship must disappear in both directions, as uid and as fid.
        waitUntil(() -> server.first("friends", "uid", me) == null && server.first("friends", "fid", me) == null);
    }
}
