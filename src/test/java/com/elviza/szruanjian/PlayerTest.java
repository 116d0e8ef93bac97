package com.elviza.szruanjian;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elviza.szruanjian.activity.MainActivity;
import com.elviza.szruanjian.activity.MyShouCangActivity;
import com.elviza.szruanjian.activity.PlayDetailActivity;
import com.elviza.szruanjian.activity.StoryListActivity;
import com.elviza.szruanjian.bean.MySongFacoritesSave;
import com.elviza.szruanjian.bean.StroyHomeBean;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.lzx.starrysky.SongInfo;
import com.lzx.starrysky.StarrySky;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    static final int SONG_MS = 180_000;

    @Before
    public void registerMedia() throws Exception {
        // Frames come only as the clock moves (the endless cover spin would run the clock on),
        // so each step idles a frame or more.
        ShadowChoreographer.setPaused(true);
        Context c = RuntimeEnvironment.getApplication();
        for (String f : c.getAssets().list("xq_content")) {
            for (JsonElement e : JsonParser.parseReader(new InputStreamReader(c.getAssets().open("xq_content/" + f))).getAsJsonArray()) {
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(e.getAsJsonObject().get("songUrl").getAsString()),
                        new ShadowMediaPlayer.MediaInfo(SONG_MS, 0));
            }
        }
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm).performClick();
        idle(20);
    }

    static int icon(Activity a, int id) {
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle(20);
    }

    /** The first album of 精彩推荐: 播放全部, confirm, then the player screen it starts. */
    static PlayDetailActivity openPlayerFromAlbum() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        StoryListActivity.stroyHomeBean = new Gson().fromJson(new InputStreamReader(
                c.getAssets().open("dh_item/main_content.json")), StroyHomeBean[].class)[0];
        StoryListActivity list = Robolectric.buildActivity(StoryListActivity.class).setup().get();
        click(list, R.id.ll_play);
        confirm();
        PlayDetailActivity p = Robolectric.buildActivity(PlayDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        idle(20);
        return p;
    }

    @Test
    public void playerPlaysPausesSeeksAndSkips() throws Exception {
        PlayDetailActivity p = openPlayerFromAlbum();
        List<SongInfo> songs = StarrySky.with().getPlayList();
        assertEquals(songs.get(0).getSongName(), text(p, R.id.songName));
        assertEquals(R.drawable.gdt_ic_pause, icon(p, R.id.ivBtnPlayState));
        idle(2000);
        assertEquals("00:02", text(p, R.id.progressText));
        assertEquals("03:00", text(p, R.id.timeText));
        View cover = p.findViewById(R.id.iv_img);
        float angle = cover.getRotation();
        idle(1000);
        assertNotEquals(angle, cover.getRotation(), 0.01f);

        click(p, R.id.btnPlayState);
        assertFalse(StarrySky.with().isPlaying());
        assertEquals(R.drawable.gdt_ic_play, icon(p, R.id.ivBtnPlayState));
        angle = cover.getRotation();
        idle(3000);
        assertEquals("00:03", text(p, R.id.progressText));
        assertEquals(angle, cover.getRotation(), 0.01f);
        click(p, R.id.btnPlayState);
        assertTrue(StarrySky.with().isPlaying());
        assertEquals(R.drawable.gdt_ic_pause, icon(p, R.id.ivBtnPlayState));

        SeekBar seek = p.findViewById(R.id.seekBar);
        seek.setProgress(100_000);
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        idle(20);
        assertEquals("01:40", text(p, R.id.progressText));

        click(p, R.id.btnNextSong);
        assertEquals(0, StarrySky.with().getNowPlayingIndex());
        confirm();
        assertEquals(songs.get(1).getSongName(), text(p, R.id.songName));
        assertTrue(StarrySky.with().isPlaying());
        click(p, R.id.btnPreSong);
        confirm();
        assertEquals(songs.get(0).getSongName(), text(p, R.id.songName));
    }
}
