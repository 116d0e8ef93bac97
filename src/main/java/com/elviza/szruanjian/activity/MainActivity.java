/*
 * Hosts the two-tab home screen and a draggable floating player that mirrors the global music
 * player. Player stage changes become RxBus events under code 10000. A subscriber on the main
 * thread handles them: on PLAYING it shows the floating view with song name, cover and spinning
 * animation, and on STOP it stops the animation and hides the view. A progress listener fills the
 * ring, and a tap reopens the playing song's detail screen. Both subscriptions are released in
 * onDestroy, and on start the screen may prompt for notification permission.
 */
package com.elviza.szruanjian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.dqh.basemoudle.circleimageview.CircleProgressView;
import com.dqh.basemoudle.circleimageview.ViewDragFrameLayout;
import com.dqh.basemoudle.gdt.OnDialogOnclikListener;
import com.dqh.basemoudle.gdt.UtilDialog;
import com.dqh.basemoudle.navigation.EasyNavigationBar;
import com.dqh.basemoudle.rxbus.RxBus;
import com.dqh.basemoudle.util.GlideUtils;
import com.dqh.basemoudle.util.NotificationsUtils;
import com.dqh.basemoudle.util.SPUtil;
import com.dqh.basemoudle.util.Titlebar;
import com.lzx.starrysky.OnPlayProgressListener;
import com.lzx.starrysky.SongInfo;
import com.lzx.starrysky.StarrySky;
import com.lzx.starrysky.manager.PlaybackStage;
import com.elviza.szruanjian.R;
import com.elviza.szruanjian.fragment.HomeFragment;
import com.elviza.szruanjian.fragment.MineFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {
    /**
     * The three tab arrays match the fragments list by index, so tab 0 is the home fragment and
     * tab 1 the mine fragment.
     */
    private String[] tabText = {"首页", "我的"};
    private int[] selectIcon = {R.drawable.icon_main_home, R.drawable.icon_main_mine};
    private int[] normalIcon = {R.drawable.icon_main_home_no, R.drawable.icon_main_mine_no};
    private List<Fragment> fragments = new ArrayList<>();
    EasyNavigationBar navigationBar;
    TextView tv_song_name;
    CircleProgressView floating_view;
    ViewDragFrameLayout fl_drag;
    Disposable floatingEvents;
    OnPlayProgressListener floatingProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Titlebar.initTitleBar(this);
        navigationBar = findViewById(R.id.navigationBar);
        tv_song_name = findViewById(R.id.tv_song_name);
        floating_view = findViewById(R.id.floating_view);
        fl_drag = findViewById(R.id.fl_drag);
        // Hidden until the first bus event arrives, so no empty player shows before anything
        // plays.
        fl_drag.setVisibility(View.GONE);
        StarrySky.with().playbackState().observe(this, new Observer<PlaybackStage>() {
            @Override
            public void onChanged(PlaybackStage playbackStage) {
                // 播放器各种状态的监听
                String stage = playbackStage.getStage();
                // Only PLAYING, PAUSE and IDEA send an event; any other stage leaves the floating
                // view as it is.
                switch (stage) {
                    //当前音乐开始播放
                    case "PLAYING":
                        RxBus.getDefault().post(10000, "PLAYING");
                        break;
                    //当前音乐暂停中
                    case "PAUSE":
                    case "IDEA":
                        RxBus.getDefault().post(10000, "STOP");
                        break;
                }
            }
        });

        floatingEvents = RxBus.getDefault().toObservable(10000, String.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        // Shown first for every event and then hidden again by the STOP case, so
                        // the view ends visible for PLAYING or any unmatched string.
                        fl_drag.setVisibility(View.VISIBLE);
                        SongInfo info = StarrySky.with().getNowPlayingSongInfo();
                        switch (s) {
                            case "STOP":
                                floating_view.imageStopAnimation();
                                fl_drag.setVisibility(View.GONE);
                                break;
                            case "PLAYING":
                                tv_song_name.setText(info.getSongName());
                                GlideUtils.loadCircleImageView(MainActivity.this, info.getSongCover(), floating_view.getImageView());
                                floating_view.imageStartAnimation();
                                break;

                        }
                    }
                });

        // The listener is kept in a field because onDestroy needs the same instance to remove it.
        StarrySky.with().setOnPlayProgressListener(floatingProgress = new OnPlayProgressListener() {
            // Percent is computed in double before the int cast: 30000 ms of 120000 gives 0.25 *
            // 100 = 25. With duration 0 and position 0 the division is NaN, which the cast turns
            // into 0.
            @Override
            public void onPlayProgress(long currentPos, long duration) {
                //更新进度
                floating_view.setProgress((int) ((double) currentPos / duration * 100));
            }
        });
        fl_drag.setOnClickChildListener(new ViewDragFrameLayout.OnClickChildListener() {
            @Override
            public void onClick(View v) {
                SongInfo nowSongInfo = StarrySky.with().getNowPlayingSongInfo();
                if (nowSongInfo != null) {
                    // Restarts the current play list at the now-playing index, then opens the
                    // detail screen with the song id in the songId extra.
                    StarrySky.with().playMusic(StarrySky.with().getPlayList(), StarrySky.with().getNowPlayingIndex());
                    Intent intent = new Intent(MainActivity.this, PlayDetailActivity.class);
                    intent.putExtra("songId", nowSongInfo.getSongId());
                    startActivity(intent);
                }
            }
        });
        fragments.add(new HomeFragment());
        fragments.add(new MineFragment());
        navigationBar
                .titleItems(tabText)
                .normalIconItems(normalIcon)
                .selectIconItems(selectIcon)
                .fragmentList(fragments)
                .fragmentManager(getSupportFragmentManager())
                .canScroll(true)
                .build();

        // The notice flag defaults to true and is written false only by the dialog's cancel
        // button, so a refused prompt is not shown again.
        boolean notice = (boolean) SPUtil.get("notice", true);
        if (!NotificationsUtils.isNotificationEnabled(this)&&notice) {
            UtilDialog.showNoADWarningDialog(this, "不在提醒", "确定", "为了保证需要app正常播放,需要您开启通知栏权限", true, new OnDialogOnclikListener() {
                @Override
                protected void cancle() {
                    SPUtil.put("notice",false);
                }

                @Override
                public void confirm() {
                    // Opens the notification settings through the application context. The flag
                    // stays true, so the prompt returns on a later launch if notifications are
                    // still off.
                    NotificationsUtils.toNotificationSetting(getApplication());
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not close this screen directly; it goes through the exit dialog.
        UtilDialog.showExitAppDialog(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The bus and the player outlive this screen: a later event must not load into a
        // destroyed activity.
        floatingEvents.dispose();
        StarrySky.with().removeProgressListener(floatingProgress);
    }
}
