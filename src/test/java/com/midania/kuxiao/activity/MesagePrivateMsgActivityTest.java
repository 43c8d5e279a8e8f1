/*
 * Checks the friends list: an accepted friend request makes one row, tapping it opens a chat shown
 * here as a toast, and a long press followed by the dialog's negative button deletes the
 * friendship on the server.
 */
package com.midania.kuxiao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;

import com.midania.kuxiao.IRongContext;
import com.midania.kuxiao.JobTestBase;
import com.midania.kuxiao.MyApplication;
import com.midania.kuxiao.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MesagePrivateMsgActivityTest extends JobTestBase {

    @Test
    public void friendOpensChatAndLongPressDeletesAfterConfirmation() throws Exception {
        // The other account's token, used to send the request to the signed-in user.
        String tb = tokenOf("13900000002", "小王");
        String a = signIn("13900000001", "小李");
        call("/User/Friend/add", "token", tb, "fid", a);
        // The signed-in user accepts through the applies row aimed at them, with tag "1".
        call("/User/Friend/check", "token", MyApplication.sp.getToken(), "appid", server.first("applies", "target", a).get("id"), "tag", "1");
        // Empties the cached friends, so the screen has to load its row from the server.
        IRongContext.getInstance().getFriends().clear();

        MesagePrivateMsgActivity screen = Robolectric.setupActivity(MesagePrivateMsgActivity.class);
        ListView list = screen.findViewById(R.id.listview);
        waitUntil(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(null, 0, 0);
        assertEquals("与小王聊天", ShadowToast.getTextOfLatestToast());

        // The long-click listener is invoked directly; the negative button is the one that
        // confirms the delete.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitUntil(() -> list.getAdapter().getCount() == 0);
        assertTrue(server.rows("friends").isEmpty());
    }
}
