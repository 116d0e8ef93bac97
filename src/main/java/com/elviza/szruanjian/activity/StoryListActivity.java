/*
 * Shows one story album, its track list and a floating now-playing badge. The album comes from the
 * static stroyHomeBean; its from value names a JSON file under xq_content/ that
 * dealPageContentDataFile parses into StroyBean items, whose SongInfo objects form songInfoList
 * for the adapter and the play-all button. Player state flows from the StarrySky playbackState
 * LiveData onto RxBus code 10000 as the strings PLAYING or STOP. The bus subscription shows,
 * animates or hides the badge, while a progress listener fills its ring. onDestroy releases the
 * subscription and the listener.
 */
package com.elviza.szruanjian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.ctetin.expandabletextviewlibrary.ExpandableTextView;
import com.dqh.basemoudle.BaseApplication;
import com.dqh.basemoudle.circleimageview.CircleProgressView;
import com.dqh.basemoudle.circleimageview.ViewDragFrameLayout;
import com.dqh.basemoudle.gdt.OnDialogOnclikListener;
import com.dqh.basemoudle.gdt.UtilDialog;
import com.dqh.basemoudle.rxbus.RxBus;
import com.dqh.basemoudle.util.GlideUtils;
import com.dqh.basemoudle.util.LOG;
import com.dqh.basemoudle.util.SimulateNetAPI;
import com.dqh.basemoudle.util.Titlebar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzx.starrysky.OnPlayProgressListener;
import com.lzx.starrysky.SongInfo;
import com.lzx.starrysky.StarrySky;
import com.lzx.starrysky.manager.PlaybackStage;
import com.elviza.szruanjian.R;
import com.elviza.szruanjian.bean.StroyBean;
import com.elviza.szruanjian.bean.StroyHomeBean;
import com.elviza.szruanjian.fragment.StoryFragment.adapter.StoryListAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class StoryListActivity extends FragmentActivity {

    ImageView iv_bg; //背景图
    RecyclerView rc_view; //列表信息
    TextView tv_title; //标题
    View ll_play; //播放按钮
    ExpandableTextView expandableTextView; //简介
    TextView tv_sub_name; //副标题
    /**
     * Must be set by the caller before this activity starts, since onCreate reads it at once;
     * cleared in onPause when finishing.
     */
    public static StroyHomeBean stroyHomeBean;
    CircleProgressView floating_view;
    TextView tv_song_name;
    ViewDragFrameLayout fl_drag;
    /**
     * One SongInfo per StroyBean, in file order; index 0 is where play-all starts.
     */
    List<SongInfo> songInfoList = new ArrayList<>();
    Disposable floatingEvents;
    OnPlayProgressListener floatingProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story_list);
        Titlebar.initTitleBar(this);
        iv_bg = findViewById(R.id.iv_bg);
        rc_view = findViewById(R.id.rc_view);
        tv_title = findViewById(R.id.tv_title);
        ll_play = findViewById(R.id.ll_play);
        tv_sub_name = findViewById(R.id.tv_sub_name);
        expandableTextView = findViewById(R.id.ex_textview);
        tv_song_name = findViewById(R.id.tv_song_name);
        floating_view = findViewById(R.id.floating_view);
        fl_drag = findViewById(R.id.fl_drag);

        // Hidden until the first bus event arrives.
        fl_drag.setVisibility(View.GONE);
        initFloating();

        expandableTextView.setContent(stroyHomeBean.getAlbumIntroduction());
        tv_title.setText(stroyHomeBean.getAlbumName());
        tv_sub_name.setText(stroyHomeBean.getAlbumSubTitle());
        GlideUtils.loadImageView(this, stroyHomeBean.getAlbumCover(), iv_bg);
        // The album's from value is the file name under xq_content/.
        List<StroyBean> stroyBeans = dealPageContentDataFile(stroyHomeBean.getFrom());
        for (StroyBean stroyBean : stroyBeans) {
            songInfoList.add(stroyBean.getSongInfo());
        }
        ll_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs a non-empty list: the dialog text and the confirm step both read the first
                // track.
                UtilDialog.showWarningDialog(StoryListActivity.this, "取消", "确定", "确定要播放" + songInfoList.get(0).getSongName() + "吗？", new OnDialogOnclikListener() {
                    @Override
                    protected void confirm() {
                        LOG.e(">>>>>>>>>>>>>>>>>>>>>>>>>>>  songInfoList "+songInfoList.size());
                        // Starts at index 0, then replaces the static PlayDetailActivity.songList
                        // with this album's list so the detail screen gets the same tracks, and
                        // opens it on the first track's id.
                        StarrySky.with().playMusic(songInfoList, 0);
                        PlayDetailActivity.songList.clear();
                        PlayDetailActivity.songList.addAll(songInfoList);
                        Intent intent = new Intent(StoryListActivity.this, PlayDetailActivity.class);
                        intent.putExtra("songId", songInfoList.get(0).getSongId());
                        startActivity(intent);
                    }
                });
            }
        });

        rc_view.setAdapter(new StoryListAdapter(this,stroyBeans,songInfoList));
    }

    private void initFloating() {
        // Events arrive as strings under code 10000; they are moved to the main thread because the
        // handler changes views.
        floatingEvents = RxBus.getDefault().toObservable(10000, String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        // Any event shows the badge first; STOP hides it again below.
                        fl_drag.setVisibility(View.VISIBLE);
                        SongInfo songInfo = StarrySky.with().getNowPlayingSongInfo();
                        switch (s) {
                            case "PLAYING":
                                tv_song_name.setText(songInfo.getSongName());
                                GlideUtils.loadCircleImageView(StoryListActivity.this, songInfo.getSongCover(), floating_view.getImageView());
                                floating_view.imageStartAnimation();
                                break;
                            case "STOP":
                                floating_view.imageStopAnimation();
                                fl_drag.setVisibility(View.GONE);
                                break;
                        }
                    }
                });
        StarrySky.with().setOnPlayProgressListener(floatingProgress = new OnPlayProgressListener() {
            @Override
            public void onPlayProgress(long position, long duration) {
                // The double division keeps the fraction before scaling: 30000 of 120000 gives
                // 0.25, so 25 percent.
                floating_view.setProgress((int) ((position / (double) duration) * 100));
            }
        });
        // Tied to this activity's lifecycle. IDEA and PAUSE both post STOP, PLAYING posts PLAYING,
        // and any other stage posts nothing, so the badge keeps its last state.
        StarrySky.with().playbackState().observe(this, new Observer<PlaybackStage>() {
            @Override
            public void onChanged(PlaybackStage playbackStage) {
                switch (playbackStage.getStage()) {
                    case "IDEA":
                        RxBus.getDefault().post(10000, "STOP");
                        break;
                    case "PLAYING":
                        RxBus.getDefault().post(10000, "PLAYING");
                        break;
                    case "PAUSE":
                        RxBus.getDefault().post(10000, "STOP");
                        break;
                    default:
                        break;
                }
            }
        });
        // A tap does nothing when no song is loaded; otherwise it plays the current playlist from
        // the current index and opens the detail screen for that song.
        fl_drag.setOnClickChildListener(new ViewDragFrameLayout.OnClickChildListener() {
            @Override
            public void onClick(View view) {
                SongInfo songInfo = StarrySky.with().getNowPlayingSongInfo();
                if (songInfo != null) {
                    StarrySky.with().playMusic(StarrySky.with().getPlayList(), StarrySky.with().getNowPlayingIndex());
                    Intent intent = new Intent(StoryListActivity.this, PlayDetailActivity.class);
                    intent.putExtra("songId", songInfo.getSongId());
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * TypeToken carries the List<StroyBean> element type to Gson, which a plain class literal
     * cannot express because of erasure.
     */
    public List<StroyBean> dealPageContentDataFile(String songListFile){
        String contentData = SimulateNetAPI.getOriginalFundData(BaseApplication.Companion.getInstance(), "xq_content/" + songListFile);
        return new Gson().fromJson(contentData, new TypeToken<List<StroyBean>>() {
        }.getType());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared only when finishing, so a screen opened on top, such as the play detail, leaves
        // the album in place for the return.
        if(this.isFinishing()){
            stroyHomeBean = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The bus and the player outlive this screen: a later event must not load into a
        // destroyed activity.
        floatingEvents.dispose();
        // floatingProgress holds the same listener passed to setOnPlayProgressListener, so this
        // removes exactly that one.
        StarrySky.with().removeProgressListener(floatingProgress);
    }
}
