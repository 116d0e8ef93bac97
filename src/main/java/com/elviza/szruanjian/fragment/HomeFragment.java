/*
 * Home screen fragment that shows a two-image banner carousel and six tiles, each of which opens a
 * different learning activity. bindView only looks up the views. The banner and all click handlers
 * are set up later in onLazyLoad, so the tiles do nothing until lazy loading has run. One shared
 * onClick picks the target activity from the tapped view's id.
 */
package com.elviza.szruanjian.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dqh.basemoudle.base.BaseFragment;
import com.elviza.szruanjian.R;
import com.elviza.szruanjian.activity.GuShiCiActivity;
import com.elviza.szruanjian.activity.HuiBenStoryActivity;
import com.elviza.szruanjian.activity.PinYinActivity;
import com.elviza.szruanjian.activity.ShiZiCardActivity;
import com.elviza.szruanjian.activity.StoryHomeActivity;
import com.elviza.szruanjian.activity.XueTangListActivity;
import com.elviza.szruanjian.fragment.StoryFragment.adapter.BannerAdapter;
import com.youth.banner.Banner;
import com.youth.banner.config.BannerConfig;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.util.BannerUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment implements View.OnClickListener{
    /**
     * Tile views found in bindView; onLazyLoad gives each one this fragment as its click listener.
     */
    View shizi,pinyin,gushi,huiben,zaixian_xuetang,baobao_gushi;
    Banner banner;



    @Override
    protected void bindView(View rootView) {
        banner=rootView.findViewById(R.id.banner);
        shizi=rootView.findViewById(R.id.shizi);
        pinyin=rootView.findViewById(R.id.pinyin);
        gushi=rootView.findViewById(R.id.gushi);
        huiben=rootView.findViewById(R.id.huiben);
        zaixian_xuetang=rootView.findViewById(R.id.zaixian_xuetang);
        baobao_gushi=rootView.findViewById(R.id.baobao_gushi);
    }

    @Override
    protected void onLazyLoad() {

        // Builds the carousel from the drawable ids returned by dealBannerFile and ties the banner
        // to this fragment's lifecycle; the circle indicator shows one dot per page.
        banner.setAdapter(new BannerAdapter(getActivity(), dealBannerFile())).addBannerLifecycleObserver(this).setIndicator(new CircleIndicator(getContext()));
        banner.setIndicatorGravity(IndicatorConfig.Direction.CENTER);
        // Margins are left, top, right, bottom: right uses the library's default indicator margin
        // and bottom gets 2dp converted to pixels, e.g. 6 px at density 3.
        banner.setIndicatorMargins(new IndicatorConfig.Margins(0, 0, BannerConfig.INDICATOR_MARGIN, (int) BannerUtils.dp2px(2)));

        shizi.setOnClickListener(this);
        pinyin.setOnClickListener(this);
        gushi.setOnClickListener(this);
        huiben.setOnClickListener(this);
        zaixian_xuetang.setOnClickListener(this);
        baobao_gushi.setOnClickListener(this);

    }

    /**
     * Returns drawable resource ids, boxed as Integer in a List<Object>, in display order; each id
     * added here becomes one more carousel page.
     */
    public List<Object> dealBannerFile() {

        List<Object> list = new ArrayList<>();
        list.add(R.drawable.main_banner_1);
        list.add(R.drawable.main_banner_2);
        return list;
    }

    @Override
    public void initParmers(Bundle bundle) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void onClick(View v) {

        // An id not listed here falls through with no action; each case starts its activity with
        // no extras.
        switch (v.getId()){
            case R.id.shizi:

                startActivity(new Intent(getContext(), ShiZiCardActivity.class));
                break;
            case R.id.pinyin:

                startActivity(new Intent(getContext(), PinYinActivity.class));
                break;
            case R.id.gushi:

                startActivity(new Intent(getContext(), GuShiCiActivity.class));
                break;
            case R.id.huiben:

                startActivity(new Intent(getContext(), HuiBenStoryActivity.class));
                break;

            case R.id.baobao_gushi:

                startActivity(new Intent(getContext(), StoryHomeActivity.class));
                break;
            case R.id.zaixian_xuetang:

                startActivity(new Intent(getContext(), XueTangListActivity.class));
                break;

        }

    }
}
