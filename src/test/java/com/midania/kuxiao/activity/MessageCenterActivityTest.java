/*
 * Checks the message center's routing: the private-messages row opens the friends screen, and each
 * of the other three rows opens the notice list, CommonActivity with idx 20.
 */
package com.midania.kuxiao.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.midania.kuxiao.JobTestBase;
import com.midania.kuxiao.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MessageCenterActivityTest extends JobTestBase {

    @Test
    public void privateMessagesRowOpensFriendsAndTheOtherRowsOpenNotices() {
        MessageCenterActivity center = Robolectric.setupActivity(MessageCenterActivity.class);
        center.findViewById(R.id.msg_privatemsg_layout).performClick();
        assertEquals(MesagePrivateMsgActivity.class.getName(), shadowOf(center).getNextStartedActivity().getComponent().getClassName());
        // The activity, club and friend-request rows all open the same notice screen, so each is
        // checked for the same class and idx.
        for (int row : new int[]{R.id.msg_activitys_msg_layout, R.id.msg_community_msg_layout, R.id.msg_friend_requestsmsg_layout}) {
            center.findViewById(row).performClick();
            Intent next = shadowOf(center).getNextStartedActivity();
            assertEquals(CommonActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(20, next.getIntExtra("idx", 0));
        }
    }
}
