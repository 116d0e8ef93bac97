/*
 * Shows story tabs: a SlidingTabLayout bound to a ViewPager whose seven pages are a
 * JingXuanFragment and six OtherFragment instances. initFragment fills mFragments, and
 * initViewPager installs an adapter over that list before the tab strip is bound, since the strip
 * reads the page count and titles through the adapter.
 */
package com.elviza.szruanjian.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dqh.basemoudle.util.Titlebar;
import com.flyco.tablayout.SlidingTabLayout;
import com.elviza.szruanjian.R;
import com.elviza.szruanjian.fragment.StoryFragment.JingXuanFragment;
import com.elviza.szruanjian.fragment.StoryFragment.OtherFragment;

import java.util.ArrayList;
import java.util.List;

public class StoryHomeActivity extends FragmentActivity {

    SlidingTabLayout tabLayout;
    ViewPager viewpager;
    /**
     * Titles pair by index with mFragments; getCount uses the list size and getPageTitle indexes
     * this array, so both must keep the same length and order.
     */
    String[] mTitles = {"精彩推荐", "文学名著", "民间传说", "智慧启蒙", "童话经典", "节日习俗","奇幻冒险"};
    private List<Fragment> mFragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story_home);
        Titlebar.initTitleBar(this);
        tabLayout = findViewById(R.id.tab_layout);
        viewpager = findViewById(R.id.viewpager);

        initFragment();
        initViewPager();
        //准备好整个ViewPager体系,绑定;
        tabLayout.setViewPager(viewpager);
        viewpager.setCurrentItem(0);
    }

    private void initFragment() {
        mFragments.add(new JingXuanFragment());
        // The values passed to newInstance are used as they stand; each fragment must line up with
        // the title at the same index.
        mFragments.add(OtherFragment.newInstance(1));
        mFragments.add(OtherFragment.newInstance(3));
        mFragments.add(OtherFragment.newInstance(4));
        mFragments.add(OtherFragment.newInstance(5));
        mFragments.add(OtherFragment.newInstance(6));
        mFragments.add(OtherFragment.newInstance(7));
    }

    private void initViewPager() {
        MyPagerAdapter mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        viewpager.setAdapter(mAdapter);
    }

    /**
     * Hands the ViewPager the fragments built once in initFragment, rather than creating new ones
     * in getItem.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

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
