/*
 * Fills the story home screen's top carousel and list from two bundled JSON files. After bindView
 * finds the banner and the RecyclerView, onLazyLoad parses each file with Gson into a
 * StroyHomeBean list. It gives one list to ImageTitleAdapter for the banner and the other to
 * JingXuanAdapter for the list. Both adapters receive the hosting activity so a tap can open the
 * story list screen.
 */
package com.elviza.szruanjian.fragment.StoryFragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dqh.basemoudle.BaseApplication;
import com.dqh.basemoudle.base.BaseFragment;
import com.dqh.basemoudle.util.SimulateNetAPI;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elviza.szruanjian.R;
import com.elviza.szruanjian.bean.StroyHomeBean;
import com.elviza.szruanjian.fragment.StoryFragment.adapter.ImageTitleAdapter;
import com.elviza.szruanjian.fragment.StoryFragment.adapter.JingXuanAdapter;
import com.youth.banner.Banner;
import com.youth.banner.config.BannerConfig;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.util.BannerUtils;

import java.util.ArrayList;
import java.util.List;

public class JingXuanFragment extends BaseFragment {

    Banner banner;
    RecyclerView rc_view;
    List<String> bannerImageList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_first;
    }

    @Override
    public void initParmers(Bundle arguments) {
    }

    @Override
    protected void bindView(View view) {
        // Both views come from R.layout.fragment_first, and onLazyLoad dereferences them, so
        // binding has to happen before it runs.
        banner = view.findViewById(R.id.banner);
        rc_view = view.findViewById(R.id.rc_view);
    }

    @Override
    protected void onLazyLoad() {
        banner.setAdapter(new ImageTitleAdapter(getActivity(),dealBannerFile()))
                .addBannerLifecycleObserver(this)//添加生命周期观察者
                .setIndicator(new CircleIndicator(getContext()));
        // Indicator dots sit centred, with margins given as left, top, right, bottom: right is the
        // library's default indicator margin and bottom is 2dp converted to pixels.
        banner.setIndicatorGravity(IndicatorConfig.Direction.CENTER);
        banner.setIndicatorMargins(new IndicatorConfig.Margins(0, 0, BannerConfig.INDICATOR_MARGIN, (int) BannerUtils.dp2px(2)));

        rc_view.setAdapter(new JingXuanAdapter(getActivity(),dealPageContentDataFile()));
    }

    /**
     * Reads the asset through SimulateNetAPI and lets a TypeToken carry the generic List type,
     * since a plain List.class would lose the element type to erasure.
     */
    public List<StroyHomeBean> dealBannerFile(){
        Gson gson = new Gson();
        String json = SimulateNetAPI.getOriginalFundData(BaseApplication.Companion.getInstance(),"dh_item/main_banner.json");
        // The file must hold a JSON array of StroyHomeBean objects.
        return gson.fromJson(json, new TypeToken<List<StroyHomeBean> >() {}.getType());
    }

    public List<StroyHomeBean> dealPageContentDataFile(){
        Gson gson = new Gson();
        String json = SimulateNetAPI.getOriginalFundData(BaseApplication.Companion.getInstance(),"dh_item/main_content.json");
        return gson.fromJson(json, new TypeToken<List<StroyHomeBean> >() {}.getType());
    }
}
