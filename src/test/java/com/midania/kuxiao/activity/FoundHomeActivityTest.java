/*
 * Drives the discover home screen against the test server. setUp stores two other users at fixed
 * coordinates, one about 251 m and one over 1000 km from the position the nearby test simulates,
 * then signs in a fresh user. Each test reaches the screen a different way: through a meet notice,
 * through the main screen's discover button, or through a direct intent carrying a tab index. The
 * tab helper waits for a pager fragment's list to fill, because server results arrive
 * asynchronously, and the text helper reads one field of one row.
 */
package com.midania.kuxiao.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.midania.kuxiao.JobTestBase;
import com.midania.kuxiao.MyApplication;
import com.midania.kuxiao.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class FoundHomeActivityTest extends JobTestBase {
    /**
     * Static so the count survives across tests; JUnit builds a new instance per test, so an
     * instance field would restart at zero and reuse the same phone number.
     */
    private static int n;
    private String me;

    /**
     * Registers only when no users row exists for the phone, so calling this again from later
     * tests reuses the account. When latLng is given it must hold two values, latitude then
     * longitude.
     */
    static String login(String phone, String nick, String... latLng) throws Exception {
        if (server.first("users", "phone", phone) == null) register(phone, nick, "secret");
        String token = call("/User/Public/login", "account", phone, "password", "secret").getJSONObject("data").getString("token");
        if (latLng.length > 0) call("/User/Public/location", "token", token, "lat", latLng[0], "lng", latLng[1]);
        return token;
    }

    /** The list of a tab of the discover home, once it has rows. */
    static ListView tab(FoundHomeActivity home, int i) {
        // The tag is the one FragmentPagerAdapter gives its fragments, "android:switcher:" plus
        // the pager id plus the position, so this finds the fragment for tab i.
        ListView l = (ListView) home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + i)
                .getView().findViewById(R.id.listview);
        // Blocks until the tab's asynchronous load has produced at least one row, so callers can
        // read rows straight away.
        waitUntil(() -> l.getAdapter().getCount() > 0);
        return l;
    }

    static String text(ListView l, int row, int id) {
        // Builds the row through the adapter with no convertView rather than reading laid-out
        // children, so rows that are not on screen can also be read.
        return ((TextView) l.getAdapter().getView(row, null, l).findViewById(id)).getText().toString();
    }

    @Before
    public void setUp() throws Exception {
        // Stored over 1000 km from the simulated position, so this user should sort after the
        // nearer one in the nearby list.
        login("13900000003", "小张", "31.0250", "121.4350");
        // Stored about 251 m from the simulated position; the intro set next is what the nearby
        // row shows in its last-message field.
        login("13900000002", "小王", "39.9975", "116.3122");
        server.first("users", "phone", "13900000002").put("intro", "今晚一起自习");
        // me holds the new user's uid. The phone is "1390000" plus 1000+n, for example 13900001000
        // for the first test, which never collides with the two fixed accounts above.
        me = signIn("1390000" + (1000 + n++), "小李");
    }

    @Test
    public void aMeetNoticeOpensTheMeetsTabAndTabsSwitch() throws Exception {
        // The signed-in user creates a meet and the second user joins it; the join should produce
        // exactly one notice for the notice list (CommonActivity with idx 20) to show.
        call("/User/Date/add", "token", MyApplication.sp.getToken(), "title", "跑步", "address", "操场", "date_type", "sport", "date_sex", "3");
        call("/User/Date/join", "token", login("13900000002", "小王"), "did", server.first("dates", "uid", me).get("id"));
        CommonActivity remind = Robolectric.buildActivity(CommonActivity.class, new Intent().putExtra("idx", 20)).setup().get();
        ListView notices = (ListView) remind.findViewById(R.id.listview);
        // Exactly one notice is expected, so the first child is the join notice.
        waitUntil(() -> notices.getChildCount() == 1);
        notices.performItemClick(notices.getChildAt(0), 0, 0);

        // Reuses the intent the notice click started, so the home screen sees the same extras;
        // those extras are expected to select tab 2 and show the add button.
        FoundHomeActivity home = Robolectric.buildActivity(FoundHomeActivity.class, shadowOf(remind).getNextStartedActivity()).setup().get();
        ViewPager pager = (ViewPager) home.findViewById(R.id.pager);
        View add = home.findViewById(R.id.common_titlebar_add_btn);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(View.VISIBLE, add.getVisibility());
        // The tab strip's first child holds the tab views, so index 3 is the fourth tab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) home.findViewById(R.id.tabs)).getChildAt(0);
        assertEquals("朋友圈", ((TextView) tabs.getChildAt(3)).getText());
        // Switching back to tab 0 must hide the add button, which shows that its visibility
        // follows the current page.
        tabs.getChildAt(0).performClick();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(View.GONE, add.getVisibility());
    }

    @Test
    public void nearbyPeopleNearestFirstOpenTheirProfile() {
        Location loc = new Location(LocationManager.GPS_PROVIDER);
        loc.setLatitude(39.9990);
        loc.setLongitude(116.3100);
        // The simulated fix must reach the server through the main screen. The wait below compares
        // against the string "39.999", not "39.9990".
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(loc);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        waitUntil(() -> "39.999".equals(server.first("users", "uid", me).get("lat")));
        main.findViewById(R.id.main_found_btn).performClick();

        FoundHomeActivity home = Robolectric.buildActivity(FoundHomeActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ListView people = tab(home, 0);
        // Worked distance: 39.9990−39.9975 = 0.0015° is about 167 m north–south, and
        // 116.3122−116.3100 = 0.0022° is about 188 m east–west at this latitude, which gives about
        // 251 m. The far user in row 1 proves nearest-first ordering.
        assertEquals("小王 251m 今晚一起自习 刚刚 小张", text(people, 0, R.id.near_nick_name_tv) + " " + text(people, 0, R.id.near_distance_tv) + " "
                + text(people, 0, R.id.near_last_msg_tv) + " " + text(people, 0, R.id.near_time_tv) + " " + text(people, 1, R.id.near_nick_name_tv));
        // A null view is enough because the click is handled by position.
        people.performItemClick(null, 0, 0);
        // The profile intent must carry the clicked user's uid as a String extra.
        assertEquals(server.first("users", "nickname", "小王").get("uid"), shadowOf(home).getNextStartedActivity().getStringExtra("uid"));
    }

    @Test
    public void nearbyClubsAreThoseOfTheStoredCity() {
        // Set before the activity is built, so the clubs tab's first load can use the stored city.
        MyApplication.sp.setLCity("北京");
        // The idx extra opens the clubs tab directly without a tab click.
        FoundHomeActivity home = Robolectric.buildActivity(FoundHomeActivity.class, new Intent().putExtra("idx", 1)).setup().get();
        ListView clubs = tab(home, 1);
        // Exactly two clubs are expected for that city, with the named one first.
        assertEquals(2, clubs.getAdapter().getCount());
        assertEquals("摄影社", text(clubs, 0, R.id.homev_shetuan_name_tv));
        clubs.performItemClick(null, 0, 0);
        Intent club = shadowOf(home).getNextStartedActivity();
        // Joins the class name and the id extra into one string, so a single assertion checks both
        // the target screen and club id 2.
        assertEquals(CommunityHomeActivity.class.getName() + "2", club.getComponent().getClassName() + club.getStringExtra("id"));
    }
}
