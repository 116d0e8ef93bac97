/*
 * Plays one song, chosen from the static songList by the "songId" extra, and shows its cover, a
 * blurred backdrop, its name, its progress and its favourite state while driving the StarrySky
 * player. Progress callbacks fill the seek bar and the time labels. Playback-state changes swap
 * the play/pause icon, pause or resume the cover spin through the animator listener, post the
 * state under RxBus code 10000, and on SWITCH reload the screen for the new song. The buttons
 * cycle the repeat mode, skip after confirmation, toggle play, open the list and timer dialogs,
 * and add or remove a LitePal favourite row. songList must be filled before this screen starts.
 */
package com.elviza.szruanjian.activity;

import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dqh.basemoudle.gdt.OnDialogOnclikListener;
import com.dqh.basemoudle.gdt.UtilDialog;
import com.dqh.basemoudle.rxbus.RxBus;
import com.dqh.basemoudle.util.BlurTransformation;
import com.dqh.basemoudle.util.GlideUtils;
import com.dqh.basemoudle.util.LOG;
import com.dqh.basemoudle.util.Titlebar;
import com.dqh.basemoudle.util.ToastUtil;
import com.lzx.starrysky.OnPlayProgressListener;
import com.lzx.starrysky.SongInfo;
import com.lzx.starrysky.StarrySky;
import com.lzx.starrysky.control.RepeatMode;
import com.elviza.szruanjian.R;
import com.elviza.szruanjian.bean.MySongFacoritesSave;
import com.elviza.szruanjian.dialog.StoryListDialog;
import com.elviza.szruanjian.dialog.TimeDialog;
import com.elviza.szruanjian.util.MyAnimatorUpdateListener;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.internal.FastBlur;

import org.litepal.LitePal;

public class PlayDetailActivity extends FragmentActivity {


    ImageView     btnPlayMode;
    ImageView     btnNextSong;
    ImageView     btnPreSong;
    RelativeLayout     btnPlayState;
    ImageView     btnShouCang;
    ImageView     btnList;
    ImageView     btnTime;
    ImageView     ivBtnPlayState;
    ImageView     iv_bg;
    ImageView     iv_img;
    TextView progressText;
    TextView timeText;
    TextView songName;
    SeekBar seekBar;
    MyAnimatorUpdateListener listener;
    ObjectAnimator animator;
    OnPlayProgressListener progressListener;

    // 想要播放的songId
    private String songId = "";

     // 全局变量存储播放音频的时长
    Long durationL = 0L;

    /**
     * Static and shared: callers fill it before launching this screen, and an empty list makes
     * onCreate stop after the toast.
     */
    public static List<SongInfo> songList = new ArrayList<SongInfo>();
    /**
     * First set from songList by id, then replaced by the song carried on each SWITCH event;
     * initUi and the list dialog both read it.
     */
    SongInfo currSong= null;
    private MaterialDialog dialog;
    StoryListDialog storyListDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_play_detail);
        Titlebar.initTitleBar(this);

        iv_bg = findViewById(R.id.iv_bg);
        iv_img = findViewById(R.id.iv_img);
        songName = findViewById(R.id.songName);
        btnPlayState = findViewById(R.id.btnPlayState);
        seekBar = findViewById(R.id.seekBar);
        progressText = findViewById(R.id.progressText);
        timeText = findViewById(R.id.timeText);
        btnPlayMode = findViewById(R.id.btnPlayMode);
        btnNextSong = findViewById(R.id.btnNextSong);
        btnPreSong = findViewById(R.id.btnPreSong);
        btnShouCang = findViewById(R.id.btnShouCang);
        btnList = findViewById(R.id.btnList);
        btnTime = findViewById(R.id.btnTime);
        ivBtnPlayState = findViewById(R.id.ivBtnPlayState);



        songId = getIntent().getStringExtra("songId");

        // Returning here leaves no listeners registered and animator null, which is why onDestroy
        // checks animator first.
        if (songList.size()<1){
            ToastUtil.toast("音频获取失败");
            return;
        }

        // The first song whose id equals the extra wins; later duplicates are ignored.
        for (SongInfo songInfo : songList) {
            if (songInfo.getSongId().equals(songId)){
                currSong = songInfo;
                break;
            }
        }

        // The dialog starts with the opening song's id and is refreshed with the current id on
        // every PLAYING event.
        storyListDialog = new StoryListDialog(this, currSong.getSongId(),songList);

        initUi();

        // Must run before the playback-state observer is registered, because that observer calls
        // listener.play() and listener.pause(), and listener is created inside initAnim.
        initAnim();

        // The listener is kept in a field so that onDestroy can remove this exact instance.
        StarrySky.with().setOnPlayProgressListener(progressListener = new OnPlayProgressListener() {
            @Override
            public void onPlayProgress(long currentPos, long duration) {
                durationL = duration;
                // Positions are in milliseconds and the seek bar uses the same unit. For example,
                // a duration of 185000 sets the max to 185000, and timeText shows "03:05".
                if (seekBar.getMax() != duration) {
                    seekBar.setMax((int) duration);
                }
                seekBar.setProgress((int) currentPos);
                progressText.setText(getGapTime(currentPos));
                timeText.setText(getGapTime(duration));
            }
        });

        // Bound to this activity's lifecycle, so the observer stops receiving states once the
        // screen is destroyed.
        StarrySky.with().playbackState().observe(this, playbackStage -> {
            switch (playbackStage.getStage()) {

                case "ERROR":
                    ivBtnPlayState.setImageResource(R.drawable.gdt_ic_play);
                    ToastUtil.toast("播放失败："+ playbackStage.getErrorMsg());
                    break;
                // IDEA and PAUSE share one branch: freeze the spin, post "STOP", show the play
                // icon.
                case "IDEA":
                case "PAUSE":
                    listener.pause();
                    RxBus.getDefault().post(10000,"STOP");
                    ivBtnPlayState.setImageResource(R.drawable.gdt_ic_play);
                    break;
                case "PLAYING":
                    RxBus.getDefault().post(10000,"PLAYING");
                    ivBtnPlayState.setImageResource(R.drawable.gdt_ic_pause);
                    listener.play();
                    // Marks the song now in currSong, which a preceding SWITCH may already have
                    // replaced.
                    storyListDialog.refresh(currSong.getSongId());
                    break;
                // Only the spin and the song UI are updated here; the play/pause icon waits for
                // the PLAYING state that follows.
                case "SWITCH":
                    listener.play();
                    currSong = playbackStage.getSongInfo();
                    initUi();
                    break;
                default:
                    break;
            }
        } );


        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks only when the finger is lifted, to the bar's progress in milliseconds, so
                // dragging does not send a stream of seeks.
                StarrySky.with().seekTo(seekBar.getProgress(),true);
            }
        });


        // Shows the icon for the current mode. REPEAT_MODE_ONE gets the same icon with or without
        // loop.
        RepeatMode repeatMode = StarrySky.with().getRepeatMode();
        switch (repeatMode.getRepeatMode()) {
            case RepeatMode.REPEAT_MODE_NONE:
                if (repeatMode.isLoop()){
                    btnPlayMode.setImageResource(R.drawable.bt_playpage_loop_press);
                }else {
                    btnPlayMode.setImageResource(R.drawable.ic_shunxu);
                }
                break;
            case RepeatMode.REPEAT_MODE_ONE:
                btnPlayMode.setImageResource(R.drawable.ic_danqu);
                break;
            case RepeatMode.REPEAT_MODE_SHUFFLE:
                btnPlayMode.setImageResource(R.drawable.ic_shunji);
                break;
            default:
                break;
        }

        // Each tap moves one step along the cycle NONE without loop, NONE with loop, ONE without
        // loop, ONE with loop, SHUFFLE, then back to NONE without loop. The toast names the new
        // mode.
        btnPlayMode.setOnClickListener(v -> {
            // Reads the mode from the player on each tap rather than from the icon, so the cycle
            // continues from whatever mode is actually set.
            RepeatMode modeLocal = StarrySky.with().getRepeatMode();
            switch (modeLocal.getRepeatMode()) {
                case RepeatMode.REPEAT_MODE_NONE:
                    if (modeLocal.isLoop()) {
                        StarrySky.with().setRepeatMode(RepeatMode.REPEAT_MODE_ONE, false);
                        btnPlayMode.setImageResource(R.drawable.ic_danqu);
                        ToastUtil.toast("单曲播放（不循环）");
                    } else {
                        StarrySky.with().setRepeatMode(RepeatMode.REPEAT_MODE_NONE, true);
                        btnPlayMode.setImageResource(R.drawable.bt_playpage_loop_press);
                        ToastUtil.toast("列表循环");
                    }
                    break;
                case RepeatMode.REPEAT_MODE_ONE:
                    if (modeLocal.isLoop()) {
                        StarrySky.with().setRepeatMode(RepeatMode.REPEAT_MODE_SHUFFLE, false);
                        btnPlayMode.setImageResource(R.drawable.ic_shunji);
                        ToastUtil.toast("随机播放");
                    } else {
                        StarrySky.with().setRepeatMode(RepeatMode.REPEAT_MODE_ONE, true);
                        btnPlayMode.setImageResource(R.drawable.ic_danqu);
                        ToastUtil.toast("单曲循环");
                    }
                    break;
                case RepeatMode.REPEAT_MODE_SHUFFLE:
                    StarrySky.with().setRepeatMode(RepeatMode.REPEAT_MODE_NONE, false);
                    btnPlayMode.setImageResource(R.drawable.ic_shunxu);
                    ToastUtil.toast("顺序播放");
                    break;
                default:
                    break;
            }
        });

        // Skips only when the dialog is confirmed; cancelling leaves playback untouched.
        btnNextSong.setOnClickListener(v -> UtilDialog.showWarningDialog(this, "取消", "确定", "确定要播放下一个故事吗?", new OnDialogOnclikListener() {
            @Override
            protected void confirm() {
                StarrySky.with().skipToNext();
            }
        }));

        btnPreSong.setOnClickListener(v -> UtilDialog.showWarningDialog(this, "取消", "确定", "确定要播放上一个故事吗?", new OnDialogOnclikListener() {
            @Override
            protected void confirm() {
                StarrySky.with().skipToPrevious();
            }
        }));

        btnPlayState.setOnClickListener(v -> {
            // Decides from the player's own state, not the icon; the icon then follows through the
            // playback-state observer.
            if (StarrySky.with().isPlaying()) {
                StarrySky.with().pauseMusic();
            } else {
                StarrySky.with().restoreMusic();
            }
        });

        btnList.setOnClickListener(v -> storyListDialog.show());

        btnTime.setOnClickListener(v -> {
            new TimeDialog(this).show();
        });

        btnShouCang.setOnClickListener(v -> {
            // Uses the player's now-playing song rather than currSong, and looks up any saved row
            // with the same songId.
            SongInfo songInfo = StarrySky.with().getNowPlayingSongInfo();
            List<MySongFacoritesSave> saveList = LitePal.where("songId = ?", songInfo.getSongId()).find(MySongFacoritesSave.class);
            if (saveList.size()==0){
                // Stores durationL, the last duration reported by the progress callback, which is
                // still 0 if no progress has arrived yet.
                MySongFacoritesSave bean = new MySongFacoritesSave(songInfo,durationL);
                if (bean.save()){
                    btnShouCang.setImageResource(R.drawable.notify_btn_favorite_checked);
                    ToastUtil.toast("收藏成功");
                }
            }else if (saveList.get(0).delete()>0){
                btnShouCang.setImageResource(R.drawable.notify_btn_light_favorite_normal);
                ToastUtil.toast("已取消");
            }
        });
    }

    /**
     * 格式化显示时间
     *
     * @param time 对应的时间戳
     * @return 返回时间戳对应的时间字符串
     */
    public static String getGapTime(long time) {
        // Integer division drops the milliseconds. For 3725000 ms: hour 1, minute 2, second 5,
        // giving "1:02:05". For 65000 ms: "01:05". Hours are never zero-padded, and minutes are
        // padded to two digits.
        String hours = "";
        long hour = time / (60 * 60 * 1000);
        long minute = (time - hour * 60 * 60 * 1000) / (60 * 1000);
        long second = (time - hour * 60 * 60 * 1000 - minute * 60 * 1000) / 1000;
        if (minute < 10) {
            if (hour > 0) {
                hours = hour + ":0" + minute;
            } else {
                hours = "0" + minute;
            }
        } else {
            if (hour > 0) {
                hours = hour + ":" + minute;
            } else {
                hours = minute + "";
            }
        }

        if (second < 10) {
            hours = hours + ":0" + second;
        } else {
            hours = hours + ":" + second;
        }
        return hours;
    }

    private void initAnim() {
        // 创建插值器(LinearInterpolator:匀速 AccelerateInterpolator:加速 DecelerateInterpolator:减速)
        LinearInterpolator lin = new LinearInterpolator();


        // 初始化属性动画
        animator = ObjectAnimator.ofFloat(iv_img, "rotation", 0f, 360f);
        // One full turn every 15 seconds, repeated until the screen is destroyed, starting as soon
        // as the screen opens.
        animator.setDuration(15000); // 动画的时间
        animator.setInterpolator(lin); // 设置插值器
        animator.setRepeatMode(ObjectAnimator.RESTART); // 设置重复模式
        animator.setRepeatCount(ObjectAnimator.INFINITE); // 设置动画重复次数
        // The listener is kept in a field because the playback-state observer pauses and resumes
        // the spin through it.
        animator.addUpdateListener(listener = new MyAnimatorUpdateListener(animator)); // 添加动画更新时候的监听器

        animator.start();

    }



    /**
     * Every value here comes from currSong, so it must be set before each call, both in onCreate
     * and on SWITCH.
     */
    private void initUi() {
        // A cover bitmap from the song is blurred locally, into a copy. Otherwise getSongCover is
        // loaded through Glide with the same blur radius of 30.
        if (currSong.getCoverBitmap() != null){
            Bitmap rsBlur = FastBlur.blur(currSong.getCoverBitmap(),30,false);
            iv_bg.setImageBitmap(rsBlur);
        }else {
            Glide.with(this).load(currSong.getSongCover())
                    .apply(RequestOptions.bitmapTransform(new BlurTransformation(this, 30))).into(iv_bg);
        }

        // The unblurred cover, cropped to a circle, is the image the rotation animator spins.
        GlideUtils.loadCircleImageViewNoPlaceholder(this,currSong.getSongCover(),iv_img);

        // The heart icon reflects whether any favourite row exists for this songId, so it is
        // correct again after a SWITCH.
        List<MySongFacoritesSave> saveList = LitePal.where("songId = ?", currSong.getSongId()).find(MySongFacoritesSave.class);
        if (saveList.size()==0){
            btnShouCang.setImageResource(R.drawable.notify_btn_light_favorite_normal);
        }else {
            btnShouCang.setImageResource(R.drawable.notify_btn_favorite_checked);
        }

        songName.setText(currSong.getSongName());

        LOG.e(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> currSong  "+currSong.getSongName());

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The spin and the player's progress listener would outlive this screen. Both are unset
        // when onCreate stopped at an empty list.
        if (animator != null) {
            animator.cancel();
            StarrySky.with().removeProgressListener(progressListener);
        }
    }


}
