/*
 * Robolectric tests for the friend search screen. A search by nickname finds the other user, and
 * tapping add only leaves a friend-request notice for them, with no friendship row created. A
 * keyword containing a slash must match the whole name rather than a part of it.
 */
package com.midania.kuxiao.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.midania.kuxiao.JobTestBase;
import com.midania.kuxiao.R;
import com.midania.kuxiao.activity.CommonActivity;
import com.midania.kuxiao.activity.MesagePrivateMsgActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class FriendSearchFragmentTest extends JobTestBase {

    @Test
    public void searchesByKeywordAndSendsARequestThatIsNoFriendshipYet() throws Exception {
        // The nickname contains a space, and the search below uses it exactly as registered.
        register("13900000002", "小 王", "secret");
        String other = server.first("users", "phone", "13900000002").get("uid");
        signIn("13900000001", "小李");
        MesagePrivateMsgActivity friends = Robolectric.setupActivity(MesagePrivateMsgActivity.class);
        friends.findViewById(R.id.common_titlebar_add_btn).performClick();
        // Robolectric does not launch started activities, so the intent fired by the add button is
        // built into a CommonActivity by hand.
        Intent next = shadowOf(friends).getNextStartedActivity();
        CommonActivity screen = Robolectric.buildActivity(CommonActivity.class, next).setup().get();

        ((EditText) screen.findViewById(R.id.edit_content)).setText("小 王");
        screen.findViewById(R.id.btn_search).performClick();
        ListView list = screen.findViewById(R.id.listView1);
        waitUntil(() -> list.getAdapter().getCount() == 1);
        list.getAdapter().getView(0, null, list).findViewById(R.id.friend_add_btn).performClick();
        // A typeid "1" notice addressed to the other user is the friend request.
        waitUntil(() -> server.first("notices", "to", other, "typeid", "1") != null);
        assertEquals("小李请求添加你为好友", server.first("notices", "to", other).get("content"));
        // No friendship exists until the request is accepted.
        assertTrue(server.rows("friends").isEmpty());
    }

    @Test
    public void aKeywordWithASlashIsSearchedWhole() throws Exception {
        register("13900000012", "小王/一班", "secret");
        register("13900000013", "小王/二班", "secret");
        signIn("13900000011", "小李");
        // Extra idx 18 opens the search screen directly, without going through the friends list.
        CommonActivity screen = Robolectric.buildActivity(CommonActivity.class, new Intent().putExtra("idx", 18)).setup().get();
        ((EditText) screen.findViewById(R.id.edit_content)).setText("小王/二班");
        screen.findViewById(R.id.btn_search).performClick();
        ListView list = screen.findViewById(R.id.listView1);
        // The test waits for any result and then asserts exactly one, so "小王/一班" must not match
        // "小王/二班".
        waitUntil(() -> list.getAdapter().getCount() > 0);
        assertEquals(1, list.getAdapter().getCount());
    }
}
