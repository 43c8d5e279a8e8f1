/*
 * Forum screen with four tabs: hot posts first, then three category lists, each a
 * WeibaListFragment built for a category index. The tab strip is bound to the pager after the
 * adapter has been set.
 */
package com.midania.kuxiao.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.midania.kuxiao.R;
import com.midania.kuxiao.activity.fragment.WeiBaHotPostsListFragment;
import com.midania.kuxiao.activity.fragment.WeibaListFragment;
import com.midania.kuxiao.view.PagerSlidingTabStrip;

/**
 * 贴吧：热帖 + 三类贴吧
 */
public class WeiBaActivity extends BaseSwpiteActivity {
    /**
     * The length sets the tab count; positions 1 to 3 map to categories 0 to 2.
     */
    private final String[] TITLES = {"热帖", "学习", "生活", "兴趣"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_tab_fragment);
        findViewById(R.id.status_view).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.common_titlebar_title_tv)).setText("贴吧");

        ViewPager mViewPager = (ViewPager) findViewById(R.id.pager);
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                if (position == 0) {
                    return new WeiBaHotPostsListFragment();
                }
                // Shifts past the hot-posts tab; for example, position 2 ("生活") builds
                // newInstance(1).
                return WeibaListFragment.newInstance(position - 1);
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
        tabs.setIndicatorColor(getResources().getColor(R.color.white));
        tabs.setSelectedTextColor(getResources().getColor(R.color.white));
        tabs.setTextColor(Color.parseColor("#e5e5e5"));
        tabs.setShouldExpand(true);
    }
}
