/*
 * Shows a swipeable deck of word cards for one card set. onCreate reads title1, title2 and id from
 * the intent. getOkhttp parses the local JSON named by id into a list, and initFragment builds one
 * CardFragment per entry, which the ViewPager shows through MyPagerAdapter. nowIndex tracks the
 * visible page: the previous and next buttons move it, and the page listener updates it on swipes.
 * The title shows the 1-based position over the total.
 */
package com.elviza.textcard;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dqh.basemoudle.BaseApplication;
import com.dqh.basemoudle.util.JsonUtil;
import com.dqh.basemoudle.util.SimulateNetAPI;
import com.dqh.basemoudle.util.Titlebar;
import com.dqh.basemoudle.util.ToastUtil;
import com.google.gson.Gson;
import com.elviza.textcard.bean.WordTypeDetailBean;

import java.util.ArrayList;
import java.util.List;

/*
*  识字小卡片，进行识记和认识
* */
public class CardActivity extends AppCompatActivity {


    /**
     * Entries parsed from the JSON. Set in getOkhttp and read by the page listener for the total
     * count, so that listener relies on getOkhttp having run.
     */
    private List<WordTypeDetailBean.DataBean> data;
    // 返回按钮
    View back_btn;
    ViewPager viewpager;
    TextView tv_title;
    // 加载中的视图
    View loading_view;
    String title1;
    String title2;
    // 识字卡id，用作本地json文件名
    String id;

    View last;
    View next;

    /**
     * Holds one fragment per entry of data, in the same order. The adapter serves these instances
     * directly, so pager positions match indexes here.
     */
    List<CardFragment> cardFragmentList = new ArrayList<>();

    // 当前正在显示的页面
    int nowIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card);

        Titlebar.initTitleBar(this);
        back_btn = findViewById(R.id.back_btn);
        viewpager = findViewById(R.id.viewpager);
        tv_title = findViewById(R.id.tv_title);
        loading_view = findViewById(R.id.loading_view);


        title1 = getIntent().getStringExtra("title1");
        title2 = getIntent().getStringExtra("title2");
        id = getIntent().getStringExtra("id");
        last = findViewById(R.id.last);
        next = findViewById(R.id.next);


        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_title.setText("数量" + 0 + "/" + 0);

        getOkhttp(this);
        initViewPager();

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextWord();
            }
        });

        last.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index 0 is the first card, so stepping back from it is refused with a toast.
                if (nowIndex == 0) {
                    ToastUtil.toast("已经是第一个了");
                } else {

                    nowIndex--;
                    viewpager.setCurrentItem(nowIndex);

                }
            }
        });
    }

    private void nextWord() {
        // The last valid index is size - 1: with 5 cards, nowIndex 4 hits the toast. With no cards
        // the bound is -1, so index 0 also toasts and the pager never moves.
        if (nowIndex >= cardFragmentList.size() - 1) {
            ToastUtil.toast("已经是最后一个了");
        } else {

            nowIndex++;
            viewpager.setCurrentItem(nowIndex);

        }
    }

    private void initViewPager() {

        viewpager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));


        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                nowIndex = position;
                // position is 0-based, so the third of ten pages shows 3/10.
                tv_title.setText("数量" + (position + 1) + "/" + data.size());

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    public void getOkhttp(FragmentActivity activity) {
        loading_view.setVisibility(View.VISIBLE);
        // Parses the file named id + ".json" on the calling thread. The loading view is shown
        // and hidden within this same call.
        WordTypeDetailBean bean = new Gson().fromJson(SimulateNetAPI.getOriginalFundData(BaseApplication.Companion.getInstance(), id + ".json"), WordTypeDetailBean.class);

        data = bean.getData();

        // initFragment must run after data is set, because it iterates data to fill
        // cardFragmentList.
        initFragment();
        tv_title.setText("数量" + 1 + "/" + data.size());
        loading_view.setVisibility(View.GONE);
        initViewPager();

    }

    private void initFragment() {
        for (WordTypeDetailBean.DataBean dataBean : data) {
            // Each entry is turned back into JSON so it can travel as a string in the fragment's
            // argument Bundle, where the fragment parses it again.
            cardFragmentList.add(CardFragment.newInstance(title1, title2, JsonUtil.toJson(dataBean)));
        }
    }

    /**
     * Fixed adapter over cardFragmentList. The count is the list size, and getItem returns the
     * stored fragment at that position rather than creating a new one.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return cardFragmentList.size();
        }

        @Override
        public Fragment getItem(int position) {
            return cardFragmentList.get(position);
        }

    }

}
