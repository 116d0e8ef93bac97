package com.elviza.szruanjian.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dqh.basemoudle.BaseApplication;
import com.dqh.basemoudle.util.SimulateNetAPI;
import com.dqh.basemoudle.util.Titlebar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzx.starrysky.SongInfo;
import com.elviza.szruanjian.R;
import com.elviza.szruanjian.bean.StroyBean;
import com.elviza.szruanjian.fragment.StoryFragment.adapter.StoryListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Poems: the entries of gushi/gushi.json (the shape of the story files) in the story-list adapter,
 * whose row tap confirms, plays from that poem and opens PlayDetailActivity.
 */
public class GuShiCiActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gu_shi_ci);
        Titlebar.initTitleBar(this);
        String json = SimulateNetAPI.getOriginalFundData(BaseApplication.Companion.getInstance(), "gushi/gushi.json");
        List<StroyBean> poems = new Gson().fromJson(json, new TypeToken<List<StroyBean>>() {
        }.getType());
        // Same order as poems, so a row's position indexes both lists.
        List<SongInfo> songInfoList = new ArrayList<>();
        for (StroyBean poem : poems) {
            songInfoList.add(poem.getSongInfo());
        }
        RecyclerView rc_view = findViewById(R.id.rc_view);
        rc_view.setAdapter(new StoryListAdapter(this, poems, songInfoList));
    }
}
