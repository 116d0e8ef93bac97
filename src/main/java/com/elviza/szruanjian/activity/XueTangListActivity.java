/*
 * Shows two pages of XueTangFragment, one for each title in mTitles, in a ViewPager driven by a
 * segmented tab bar. Selecting a tab moves the pager and swiping a page moves the tab, so the two
 * stay in step in both directions; the screen opens on the first tab.
 */
package com.elviza.szruanjian.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dqh.basemoudle.util.Titlebar;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.elviza.szruanjian.R;
import com.elviza.szruanjian.fragment.XueTangFragment;

import java.util.ArrayList;

public class XueTangListActivity extends FragmentActivity {
    SegmentTabLayout mTabLayout;
    ViewPager vp;
    /**
     * Titles by position; this array must have as many entries as mFragments, because getPageTitle
     * indexes it with pager positions.
     */
    private String[] mTitles = {"一年级上册", "一年级下册"};
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xuetang_list);
        Titlebar.initTitleBar(this);
        mTabLayout = findViewById(R.id.mTabLayout);
        vp = findViewById(R.id.vp);

        // Each fragment gets the index that matches its tab position.
        mFragments.add(XueTangFragment.newInstance(0));
        mFragments.add(XueTangFragment.newInstance(1));

        vp.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        // A limit of 3 exceeds the two pages, so neither fragment is destroyed while the other is
        // shown.
        vp.setOffscreenPageLimit(3);
        mTabLayout.setTabData(mTitles);
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                vp.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mTabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        vp.setCurrentItem(0);
    }
    /**
     * Serves the prebuilt fragments instead of creating them in getItem, so a pager position is
     * also an index into mFragments.
     */
    private class MyPagerAdapter extends FragmentStatePagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }
}
