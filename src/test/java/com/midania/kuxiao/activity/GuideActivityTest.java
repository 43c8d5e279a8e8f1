/*
 * Checks that the guide has three pages and that a tap on the third page opens login; the page
 * actually on screen is found by matching each pager child's left edge against the pager's scroll
 * offset.
 */
package com.midania.kuxiao.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.midania.kuxiao.JobTestBase;
import com.midania.kuxiao.R;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

public class GuideActivityTest extends JobTestBase {

    @Test
    public void aTapOnTheThirdGuidePageOpensLogin() {
        GuideActivity guide = Robolectric.setupActivity(GuideActivity.class);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        // false jumps straight to the page with no smooth-scroll animation.
        pager.setCurrentItem(2, false);
        // Advances the main looper so layout and scroll position settle before the children are
        // inspected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Pager children are not in page order, and offscreen pages stay attached, so the loop
        // clicks only the child whose left edge equals the scroll offset.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() == pager.getScrollX()) page.performClick();
        }
        assertEquals(LoginActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }
}
