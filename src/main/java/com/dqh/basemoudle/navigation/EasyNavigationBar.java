/*
 * Builds, in code, a vertical layout of a ViewPager over a row of equal-width tabs, each an icon
 * above a title. The chained setters only store values; build() discards earlier views and creates
 * the pager, the tabs and a FragmentPagerAdapter, so settings changed afterwards take effect only
 * when build() runs again. Tab clicks move the pager without animation and the page-change
 * listener recolors the tabs, so both swipes and clicks end in selectTab. The tab count comes from
 * titles, the page count from the fragment list.
 */
package com.dqh.basemoudle.navigation;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom navigation: a ViewPager holding the fragments above a bar of tabs (icon + title).
 * Tab i uses titleItems[i], normalIconItems[i], selectIconItems[i] and fragmentList[i]; the
 * selected tab shows its select icon. Configure with the chained setters, then call build().
 */
public class EasyNavigationBar extends LinearLayout {

    private static final int SELECT_COLOR = Color.parseColor("#FF8A3D");
    private static final int NORMAL_COLOR = Color.parseColor("#7A7A75");

    /**
     * Empty defaults let build() run before every setter is called: no titles give no tabs, no
     * icons leave tabs without images.
     */
    private String[] titles = new String[0];
    private int[] normalIcons = new int[0];
    private int[] selectIcons = new int[0];
    private List<Fragment> fragments = new ArrayList<>();
    private FragmentManager fragmentManager;
    /**
     * False by default, so the pager ignores swipes unless canScroll(true) is set.
     */
    private boolean canScroll;
    private PagerView viewPager;
    private final List<View> tabs = new ArrayList<>();

    public EasyNavigationBar(Context context) {
        this(context, null);
    }

    public EasyNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public EasyNavigationBar titleItems(String[] titles) {
        this.titles = titles;
        return this;
    }

    public EasyNavigationBar normalIconItems(int[] icons) {
        this.normalIcons = icons;
        return this;
    }

    public EasyNavigationBar selectIconItems(int[] icons) {
        this.selectIcons = icons;
        return this;
    }

    public EasyNavigationBar fragmentList(List<Fragment> fragments) {
        this.fragments = fragments;
        return this;
    }

    public EasyNavigationBar fragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        return this;
    }

    public EasyNavigationBar canScroll(boolean canScroll) {
        this.canScroll = canScroll;
        return this;
    }

    public EasyNavigationBar build() {
        removeAllViews();
        tabs.clear();
        Context context = getContext();
        viewPager = new PagerView(context);
        // FragmentPagerAdapter needs a container id and uses it in the tags of the fragments it
        // adds.
        viewPager.setId(View.generateViewId());
        viewPager.scrollable = canScroll;
        // Keeps the other pages alive: with 4 fragments the limit is 3, so all stay created; with
        // 0 or 1 fragments it is 1.
        viewPager.setOffscreenPageLimit(Math.max(1, fragments.size() - 1));
        // Height 0 with weight 1 gives the pager all space left above the bar.
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(HORIZONTAL);
        bar.setBackgroundColor(Color.WHITE);
        int pad = dp(4);
        for (int i = 0; i < titles.length; i++) {
            LinearLayout tab = new LinearLayout(context);
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, pad, 0, pad);
            ImageView icon = new ImageView(context);
            tab.addView(icon, new LayoutParams(dp(24), dp(24)));
            TextView title = new TextView(context);
            title.setText(titles[i]);
            title.setGravity(Gravity.CENTER);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tab.addView(title);
            final int index = i;
            // index is a per-iteration copy for the lambda; false jumps straight to the page
            // without scrolling.
            tab.setOnClickListener(v -> viewPager.setCurrentItem(index, false));
            bar.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            tabs.add(tab);
        }
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // Only the shown page is resumed, which BaseFragment turns into its visible and invisible
        // callbacks.
        viewPager.setAdapter(new FragmentPagerAdapter(fragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Returns the same instances each time; the adapter asks only when no fragment is
                // yet attached under that position's tag.
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // Colors the first tab, since onPageSelected does not fire for the initial page.
        selectTab(0);
        return this;
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabs.size(); i++) {
            LinearLayout tab = (LinearLayout) tabs.get(i);
            boolean selected = i == position;
            int[] icons = selected ? selectIcons : normalIcons;
            // Icon arrays shorter than titles are tolerated: a tab without an entry keeps its
            // current image, none right after build.
            if (i < icons.length) {
                ((ImageView) tab.getChildAt(0)).setImageResource(icons[i]);
            }
            ((TextView) tab.getChildAt(1)).setTextColor(selected ? SELECT_COLOR : NORMAL_COLOR);
            tab.setSelected(selected);
        }
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: 5 dp at density 1.5 is 7.5, plus 0.5 gives 8 px instead of
        // truncating to 7.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /** ViewPager whose swiping can be switched off (canScroll(false)). */
    private static class PagerView extends ViewPager {
        boolean scrollable;

        PagerView(Context context) {
            super(context);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            // When not scrollable, both handlers return false, so swipes never page and touches
            // reach the pages, while tab clicks still call setCurrentItem.
            return scrollable && super.onInterceptTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            return scrollable && super.onTouchEvent(ev);
        }
    }
}
