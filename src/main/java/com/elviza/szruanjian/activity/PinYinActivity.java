/*
 * Shows three pinyin pages, each a PinYinFragment built with index 0, 1 or 2, in a ViewPager
 * paired with a segmented tab bar labelled from mTitles. The tab listener moves the pager and the
 * pager listener moves the tab, so tapping a tab or swiping a page leaves both on the same
 * position. The adapter reads mTitles and mFragments with the same index, so both must hold the
 * same number of entries in the same order.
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
import com.elviza.szruanjian.fragment.PinYinFragment;

import java.util.ArrayList;

public class PinYinActivity extends FragmentActivity {

    /**
     * Tab labels by position; entry i labels the fragment built with index i.
     */
    private String[] mTitles = {"声母", "韵母", "整体"};

    /**
     * Built once in onCreate and handed out as-is by the adapter, so each page keeps a single
     * fragment instance.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    SegmentTabLayout mTabLayout;
    ViewPager       vp;





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pinyin);
        Titlebar.initTitleBar(this);

        mTabLayout = findViewById(R.id.mTabLayout);
        vp = findViewById(R.id.vp);

        mFragments.add(PinYinFragment.newInstance(0));
        mFragments.add(PinYinFragment.newInstance(1));
        mFragments.add(PinYinFragment.newInstance(2));

        vp.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        // With three pages, any limit of two or more keeps every page attached, so switching tabs
        // never rebuilds a fragment.
        vp.setOffscreenPageLimit(3);

        mTabLayout.setTabData(mTitles);

        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Moves the pager. The pager's onPageSelected then sets the same tab again, which
                // does no harm.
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
     * getItem returns the prebuilt fragment at that position instead of creating one, and getCount
     * follows the list size, so pages are added or removed only through mFragments.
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
            // Indexes mTitles directly, so a fourth fragment without a fourth title would throw
            // here.
            return mTitles[position];
        }
        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }
}
