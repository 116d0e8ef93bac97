/*
 * Lists saved audio favourites from the local LitePal store, newest id first. After a confirm
 * dialog, it plays the tapped one in the global player with the whole favourites list as the
 * queue. The same list is copied into PlayDetailActivity's shared song list before that screen
 * opens for the chosen song.
 */
package com.elviza.szruanjian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dqh.basemoudle.gdt.OnDialogOnclikListener;
import com.dqh.basemoudle.gdt.UtilDialog;
import com.dqh.basemoudle.util.Titlebar;
import com.lzx.starrysky.SongInfo;
import com.lzx.starrysky.StarrySky;
import com.elviza.szruanjian.R;
import com.elviza.szruanjian.activity.adapter.MyShouCangAdapter;
import com.elviza.szruanjian.bean.MySongFacoritesSave;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class MyShouCangActivity extends FragmentActivity {
    RecyclerView rc_view;
    TextView title;
    MyShouCangAdapter adapter;
    /**
     * The saved rows and the SongInfo list are filled in the same loop and order, so one adapter
     * position indexes both.
     */
    ArrayList<MySongFacoritesSave> mySongSaveList = new ArrayList<>();
    List<SongInfo> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_shou_cang);
        // Loaded once in onCreate, so favourites changed elsewhere show only after the screen is
        // recreated.
        mySongSaveList.addAll(LitePal.order("id desc").find(MySongFacoritesSave.class));
        for (MySongFacoritesSave mySongFacoritesSave:mySongSaveList){
            list.add(mySongFacoritesSave.songInfo());
        }
        rc_view = findViewById(R.id.rc_view);
        title = findViewById(R.id.title);
        rc_view.setAdapter(adapter = new MyShouCangAdapter(this, mySongSaveList));
        Titlebar.initTitleBar(this);
        title.setText("音频收藏");
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                UtilDialog.showWarningDialog(MyShouCangActivity.this, "取消", "确定", "确定要播放" + list.get(position).getSongName() + "吗？", new OnDialogOnclikListener() {
                    @Override
                    protected void confirm() {
                        // The player queue and the detail screen's list get the same items, so
                        // both see the chosen song at the same position.
                        StarrySky.with().playMusic(list, position);
                        PlayDetailActivity.songList.clear();
                        PlayDetailActivity.songList.addAll(list);
                        Intent intent = new Intent(MyShouCangActivity.this, PlayDetailActivity.class);
                        intent.putExtra("songId", list.get(position).getSongId());
                        startActivity(intent);
                    }
                });
            }
        });
    }
}
