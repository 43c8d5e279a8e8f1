/*
 * Robolectric tests for the school home page, opened as CommonActivity with idx 22 for school 1.
 * They check the school's name, announcement, introduction and newest club, and that tapping the
 * club opens its page. They also check that a second opening still shows the school name when
 * every request fails. That works only because the first opening stored the server's answer.
 */
package com.midania.kuxiao.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.midania.kuxiao.JobTestBase;
import com.midania.kuxiao.R;
import com.midania.kuxiao.activity.CommonActivity;
import com.midania.kuxiao.activity.CommunityHomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.ServerSocket;

public class SchoolHomeFragmentTest extends JobTestBase {

    private CommonActivity openSchoolHome() {
        Intent intent = new Intent().putExtra("idx", 22).putExtra("sid", "1");
        CommonActivity activity = Robolectric.buildActivity(CommonActivity.class, intent).setup().get();
        // The page is filled in asynchronously, so it counts as loaded once the school name is
        // non-empty.
        waitUntil(() -> text(activity, R.id.c_home_user_school_tv).length() > 0);
        return activity;
    }

    private static String text(CommonActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void schoolHomeShowsTheSchoolAndItsLatestClubs() throws Exception {
        CommonActivity home = openSchoolHome();
        assertEquals("北京示例大学", text(home, R.id.c_home_user_school_tv));
        assertEquals("新学期选课将于下周一开始。", text(home, R.id.c_home_announcement));
        assertEquals("一所学科门类齐全的综合性大学。", text(home, R.id.c_home_jian_jie));
        assertEquals("摄影社", text(home, R.id.item_name_tv));
        ((View) home.findViewById(R.id.item_name_tv).getParent()).performClick();
        Intent club = shadowOf(home).getNextStartedActivity();
        assertEquals(CommunityHomeActivity.class.getName(), club.getComponent().getClassName());
        assertEquals("2", club.getStringExtra("id"));
    }

    @Test
    public void storedAnswerIsShownWhenTheServerIsDown() throws Exception {
        // This first opening, with the server reachable, is what stores the answer the second
        // opening falls back on.
        openSchoolHome();
        String port = System.getProperty("http.proxyPort");
        // ServerSocket(0) takes a free port, which is closed again when the try block ends.
        // Pointing http.proxyPort at that port makes HTTP calls routed through the proxy fail to
        // connect.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        try {
            assertEquals("北京示例大学", text(openSchoolHome(), R.id.c_home_user_school_tv));
        } finally {
            // Restored in finally so later tests reach the server even if the assertion fails.
            System.setProperty("http.proxyPort", port);
        }
    }
}
