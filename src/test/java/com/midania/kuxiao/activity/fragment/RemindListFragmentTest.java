/*
 * Robolectric tests for the notice list reached from MessageCenterActivity. users() makes a second
 * user and signs in a new one as me. requests() then has that second user send me a friend
 * request, a join request for my club and a join request for my activity, which gives three
 * notices. answerAll() taps one button on each notice in turn. The tests check that accepting
 * records the friendship, membership and participation, and that refusing records none. A further
 * test pages the list to 11 notices and opens one.
 */
package com.midania.kuxiao.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.midania.kuxiao.JobTestBase;
import com.midania.kuxiao.MyApplication;
import com.midania.kuxiao.R;
import com.midania.kuxiao.activity.CommonActivity;
import com.midania.kuxiao.activity.MessageCenterActivity;
import com.midania.kuxiao.activity.PublicUserCenterHomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RemindListFragmentTest extends JobTestBase {
    /**
     * Incremented by every users() call, so each test gets fresh phones and names. For example, n
     * = 1 gives 13900001001 "老张1" and 13900002001 "小李1".
     */
    static int n;
    String other, otherToken, me, club, act;

    void users() throws Exception {
        n++;
        // The other user only gets a token. signIn runs afterwards, so the token kept in
        // MyApplication.sp is mine, which requests() relies on.
        otherToken = tokenOf("1390000100" + n, "老张" + n);
        other = server.first("users", "token", otherToken).get("uid");
        me = signIn("1390000200" + n, "小李" + n);
    }

    /** Another user asks to be my friend, to join my club and to take part in my activity. */
    void requests() throws Exception {
        users();
        String token = MyApplication.sp.getToken();
        call("/User/Assn/add", "token", token, "name", "围棋社" + n);
        club = server.first("clubs", "name", "围棋社" + n).get("id");
        call("/User/AssnActivity/add", "token", token, "assn_id", club, "name", "围棋赛" + n, "address", "图书馆", "act_time", "1790000000");
        act = server.first("activities", "name", "围棋赛" + n).get("id");
        // These three calls are made with the other user's token, giving me one friend notice, one
        // club notice and one activity notice.
        call("/User/Friend/add", "token", otherToken, "fid", me);
        call("/User/Assn/join", "token", otherToken, "aid", club);
        call("/User/AssnActivity/join", "token", otherToken, "actid", act);
    }

    ListView notices() {
        MessageCenterActivity center = Robolectric.setupActivity(MessageCenterActivity.class);
        center.findViewById(R.id.msg_friend_requestsmsg_layout).performClick();
        CommonActivity screen = Robolectric.buildActivity(CommonActivity.class, shadowOf(center).getNextStartedActivity()).setup().get();
        return screen.findViewById(R.id.listview);
    }

    /**
     * Row 0 is tapped every time because each answer removes the row. The count is expected to
     * fall from 3 to 2, 1 and 0.
     */
    void answerAll(int button) {
        ListView list = notices();
        waitUntil(() -> list.getAdapter().getCount() == 3);
        for (int left = 2; left >= 0; left--) {
            list.getAdapter().getView(0, null, list).findViewById(button).performClick();
            // Copied into a final local so the lambda can capture it.
            final int rows = left;
            waitUntil(() -> list.getAdapter().getCount() == rows);
        }
    }

    @Test
    public void acceptingRequestsMakesFriendMemberAndParticipant() throws Exception {
        requests();
        answerAll(R.id.btn_add);
        // An accepted friendship is stored in both directions.
        assertNotNull(server.first("friends", "uid", me, "fid", other));
        assertNotNull(server.first("friends", "uid", other, "fid", me));
        assertNotNull(server.first("members", "aid", club, "uid", other));
        assertNotNull(server.first("participants", "actid", act, "uid", other));
    }

    @Test
    public void refusingRequestsChangesNothing() throws Exception {
        requests();
        answerAll(R.id.btn_call);
        // Refusing must leave no friends row at all for me.
        assertNull(server.first("friends", "uid", me));
        assertNull(server.first("members", "aid", club, "uid", other));
        assertNull(server.first("participants", "actid", act, "uid", other));
    }

    @Test
    public void listIsPagedAndAnotherNoticeIsReadAndOpensWhatItIsAbout() throws Exception {
        users();
        call("/User/Friend/add", "token", MyApplication.sp.getToken(), "fid", other);
        call("/User/Friend/check", "token", otherToken, "appid", server.first("applies", "uid", me).get("id"), "tag", "1");
        call("/User/Circle/add", "token", MyApplication.sp.getToken(), "content", "今天天气好");
        String circle = server.first("circles", "uid", me).get("id");
        // The ten comments on my circle, together with the earlier notice about the accepted
        // request, give 11 notices, one more than a page.
        for (int i = 0; i < 10; i++) call("/User/Circle/post", "token", otherToken, "cid", circle, "content", "赞" + i);
        ListView list = notices();
        waitUntil(() -> list.getAdapter().getCount() == 10);
        list.setSelection(9);
        shadowOf(Looper.getMainLooper()).idle();
        View pull = ((View) list.getParent());
        long t = SystemClock.uptimeMillis();
        // The events go down at y = 500, move to 300 and go up at 100, an upward drag on the
        // refresh layout that loads the next page.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 500}, {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_UP, 100}}) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
        }
        waitUntil(() -> list.getAdapter().getCount() == 11);

        list.performItemClick(null, 10, 10);
        // The list's context is the CommonActivity that hosts it, which is where the started
        // intent is recorded.
        Intent next = shadowOf((CommonActivity) list.getContext()).getNextStartedActivity();
        assertEquals(PublicUserCenterHomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(other, next.getStringExtra("uid"));
        assertEquals(10, list.getAdapter().getCount());
        // Opening the notice is expected to leave a typeid 2 notice to me with status 1 on the
        // server.
        waitUntil(() -> server.first("notices", "to", me, "typeid", "2", "status", "1") != null);
    }
}
