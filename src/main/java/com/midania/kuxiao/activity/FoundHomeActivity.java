/*
 * Hosts four tabbed fragments (nearby people, nearby groups, meetups, friend circle) in a
 * ViewPager driven by a tab strip. The title-bar add button appears only on the last two tabs and
 * opens the publish screen for the current page. The "idx" extra picks the starting tab, and tab 0
 * is used when it is missing.
 */
package com.midania.kuxiao.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.midania.kuxiao.R;
import com.midania.kuxiao.activity.fragment.FoundCircleFriendsListFragment;
import com.midania.kuxiao.activity.fragment.FoundMeetFragment;
import com.midania.kuxiao.activity.fragment.FoundNearbyGroupFragment;
import com.midania.kuxiao.activity.fragment.FoundNearbyPersonFragment;
import com.midania.kuxiao.view.PagerSlidingTabStrip;

/**
 * 发现：附近的人、附近社团、约见、朋友圈；extra idx 选中的标签(2 约见, 3 朋友圈)
 */
public class FoundHomeActivity extends BaseSwpiteActivity {
    /**
     * This order fixes both the tab labels and the page positions, and the switch in getItem must
     * match it.
     */
    private final String[] TITLES = {"附近的人", "附近社团", "约见", "朋友圈"};
    private ViewPager mViewPager;
    private ImageButton btn_add;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_tab_fragment);
        findViewById(R.id.status_view).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.common_titlebar_title_tv)).setText("发现");

        btn_add = (ImageButton) findViewById(R.id.common_titlebar_add_btn);
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mViewPager is assigned further down; the listener reads it only at click time,
                // after onCreate has finished. The else branch is reached only on tab 3, because
                // showAddBtn hides the button on tabs 0 and 1.
                if (mViewPager.getCurrentItem() == 2) {// 发布约见
                    Intent intent = new Intent(FoundHomeActivity.this, CommonActivity.class);
                    intent.putExtra("idx", 13);
                    startActivity(intent);
                } else {// 发布朋友圈
                    startActivity(new Intent(FoundHomeActivity.this, FoundCircleFriendsSendActivity.class));
                }
            }
        });

        mViewPager = (ViewPager) findViewById(R.id.pager);
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return new FoundNearbyPersonFragment();
                    case 1:
                        return new FoundNearbyGroupFragment();
                    case 2:
                        return new FoundMeetFragment();
                    default:
                        // Any position other than 0 to 2 lands here; with getCount at 4, that can
                        // only be position 3.
                        return new FoundCircleFriendsListFragment();
                }
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }
        });
        PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        tabs.setViewPager(mViewPager);
        // Keeps the add button in step with the page when the user swipes or taps a tab.
        tabs.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showAddBtn(position);
            }
        });
        tabs.setIndicatorColor(getResources().getColor(R.color.white));
        tabs.setSelectedTextColor(getResources().getColor(R.color.white));
        tabs.setTextColor(Color.parseColor("#e5e5e5"));
        tabs.setShouldExpand(true);

        int idx = getIntent().getIntExtra("idx", 0);
        mViewPager.setCurrentItem(idx);
        // Called directly because moving the pager to its current item 0 fires no page change, so
        // the listener would not update the button.
        showAddBtn(idx);
    }

    private void showAddBtn(int position) {
        // Positions 2 (meetups) and 3 (friend circle) show the button; positions 0 and 1 hide it.
        btn_add.setVisibility(position >= 2 ? View.VISIBLE : View.GONE);
    }
}
