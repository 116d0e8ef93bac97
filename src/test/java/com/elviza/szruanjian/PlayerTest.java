/*
 * Tests the story player screen: play state, cover spin, seeking, skipping, the song list dialog,
 * favourites, play modes, the sleep timer and an empty song list. setUp pauses the choreographer
 * and registers every songUrl from the xq_content assets as a 180 s song. Tests that need another
 * length call registerMedia again, and the newer MediaInfo replaces the older one.
 * openPlayerFromAlbum reaches the player through the first album's 播放全部 and confirm dialog, then
 * keeps the controller in the static field player. State is shared through the StarrySky
 * singleton's play list and the LitePal favourites table.
 */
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

import androidx.recyclerview.widget.RecyclerView;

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
import org.robolectric.android.controller.ActivityController;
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
    @Before
    public void setUp() throws Exception {
        // Frames come only as the clock moves (the endless cover spin would run the clock on),
        // so each step idles a frame or more.
        ShadowChoreographer.setPaused(true);
        registerMedia(180_000);
    }

    /**
     * Each asset file is a JSON array of objects with a songUrl. Every URL gets songMs as its
     * duration and no preparation delay.
     */
    static void registerMedia(int songMs) throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        for (String f : c.getAssets().list("xq_content")) {
            for (JsonElement e : JsonParser.parseReader(new InputStreamReader(c.getAssets().open("xq_content/" + f))).getAsJsonArray()) {
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(e.getAsJsonObject().get("songUrl").getAsString()),
                        new ShadowMediaPlayer.MediaInfo(songMs, 0));
            }
        }
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static void confirm() {
        // Taps confirm on the most recent dialog. If no dialog has been shown, getLatestDialog
        // returns null and this throws.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm).performClick();
        idle(20);
    }

    static int icon(Activity a, int id) {
        // Returns the resource id the drawable was created from, so icons can be compared with
        // R.drawable ids.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // 20 ms covers at least one frame while the choreographer is paused.
        idle(20);
    }

    /**
     * Static, so a test can drive the screen's lifecycle after opening it. Each
     * openPlayerFromAlbum call replaces it.
     */
    static ActivityController<PlayDetailActivity> player;

    /** The first album of 精彩推荐: 播放全部, confirm, then the player screen it starts. */
    static PlayDetailActivity openPlayerFromAlbum() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        // Set before the list screen is built; that screen is built without extras.
        StoryListActivity.stroyHomeBean = new Gson().fromJson(new InputStreamReader(
                c.getAssets().open("dh_item/main_content.json")), StroyHomeBean[].class)[0];
        StoryListActivity list = Robolectric.buildActivity(StoryListActivity.class).setup().get();
        click(list, R.id.ll_play);
        confirm();
        // setup() takes the player through create, start and resume; the controller is kept for
        // the destroy at the end of the first test.
        player = Robolectric.buildActivity(PlayDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup();
        PlayDetailActivity p = player.get();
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
        // 2000 ms into a 180 000 ms song shows 00:02 elapsed and 03:00 total.
        assertEquals("00:02", text(p, R.id.progressText));
        assertEquals("03:00", text(p, R.id.timeText));
        View cover = p.findViewById(R.id.iv_img);
        float angle = cover.getRotation();
        idle(1000);
        assertNotEquals(angle, cover.getRotation(), 0.01f);

        // Pauses at about 3 s in, so after 3000 more ms the text below still reads 00:03 and the
        // cover has not turned.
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
        // Progress is in milliseconds, so 100 000 ms shows as 01:40 once tracking stops.
        seek.setProgress(100_000);
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        idle(20);
        assertEquals("01:40", text(p, R.id.progressText));

        click(p, R.id.btnNextSong);
        // Next only opens a dialog; the index stays at 0 until confirm.
        assertEquals(0, StarrySky.with().getNowPlayingIndex());
        confirm();
        assertEquals(songs.get(1).getSongName(), text(p, R.id.songName));
        assertTrue(StarrySky.with().isPlaying());
        click(p, R.id.btnPreSong);
        confirm();
        assertEquals(songs.get(0).getSongName(), text(p, R.id.songName));

        click(p, R.id.btnList);
        RecyclerView rows = ShadowDialog.getLatestDialog().findViewById(R.id.rc_view);
        assertEquals(songs.size(), rows.getAdapter().getItemCount());
        // The play tag marks only the row of the song now playing.
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.iv_play_tag).getVisibility());
        assertEquals(View.GONE, rows.getChildAt(1).findViewById(R.id.iv_play_tag).getVisibility());
        rows.getChildAt(1).performClick();
        idle(20);
        // A second 20 ms idle gives the row tap's follow-up work another frame before the title is
        // read.
        idle(20);
        assertEquals(songs.get(1).getSongName(), text(p, R.id.songName));
        assertEquals(View.VISIBLE, rows.getChildAt(1).findViewById(R.id.iv_play_tag).getVisibility());

        // Closed while playing: the cover no longer spins.
        player.pause().stop().destroy();
        angle = cover.getRotation();
        // After destroy, a further 1000 ms leaves the rotation unchanged.
        idle(1000);
        assertEquals(angle, cover.getRotation(), 0.01f);
    }

    @Test
    public void favouritesSavedOnPlayerPlayFromMine() throws Exception {
        PlayDetailActivity p = openPlayerFromAlbum();
        List<SongInfo> songs = new ArrayList<>(StarrySky.with().getPlayList());
        idle(1000);
        // Song 0 is favourited, then the player skips to song 1 and favourites that too, giving
        // two rows.
        click(p, R.id.btnShouCang);
        click(p, R.id.btnNextSong);
        confirm();
        idle(1000);
        click(p, R.id.btnShouCang);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(20);
        ArrayList<View> tabs = new ArrayList<>();
        main.getWindow().getDecorView().findViewsWithText(tabs, "我的", View.FIND_VIEWS_WITH_TEXT);
        ((View) tabs.get(0).getParent()).performClick();
        idle(20);
        click(main, R.id.shoucang);
        MyShouCangActivity fav = Robolectric.buildActivity(MyShouCangActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        idle(20);
        RecyclerView rc = fav.findViewById(R.id.rc_view);
        // Two rows, newest first, so song 1 is row 0 and song 0 is row 1.
        assertEquals(2, rc.getAdapter().getItemCount());
        View newest = rc.findViewHolderForAdapterPosition(0).itemView, older = rc.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(songs.get(1).getSongName(), ((TextView) newest.findViewById(R.id.tv_title)).getText().toString());
        // The 180 000 ms length shows as 03:00.
        assertEquals("03:00", ((TextView) older.findViewById(R.id.tv_time)).getText().toString());

        StarrySky.with().pauseMusic();
        older.performClick();
        idle(20);
        // The tap only asks first; playback stays paused until confirm.
        assertFalse(StarrySky.with().isPlaying());
        confirm();
        assertTrue(StarrySky.with().isPlaying());
        // Index 1 matches the older row's position, and the song id confirms it is song 0.
        assertEquals(1, StarrySky.with().getNowPlayingIndex());
        assertEquals(songs.get(0).getSongId(), StarrySky.with().getNowPlayingSongInfo().getSongId());
        PlayDetailActivity p2 = Robolectric.buildActivity(PlayDetailActivity.class, shadowOf(fav).getNextStartedActivity()).setup().get();
        idle(20);
        assertEquals(songs.get(0).getSongName(), text(p2, R.id.songName));
        assertEquals(R.drawable.notify_btn_favorite_checked, icon(p2, R.id.btnShouCang));
    }

    /** Each tap on the mode button, then what the end of a song does in that mode. */
    @Test
    public void playModeCycleAndSongEnds() throws Exception {
        // Shortens every song to 10 s so songEnds can run one out.
        registerMedia(10_000);
        PlayDetailActivity p = openPlayerFromAlbum();
        assertEquals(R.drawable.ic_shunxu, icon(p, R.id.btnPlayMode));
        // In order mode, the first end moves to index 1 and the second end stops playback.
        songEnds();
        assertEquals(1, StarrySky.with().getNowPlayingIndex());
        songEnds();
        assertFalse(StarrySky.with().isPlaying());
        assertEquals(R.drawable.gdt_ic_play, icon(p, R.id.ivBtnPlayState));

        // The arguments are the toast, the icon, the repeat mode code and the loop flag after one
        // tap. The cycle goes 100 loop, 200, 200 loop, 300, then back to 100.
        mode(p, "列表循环", R.drawable.bt_playpage_loop_press, 100, true);
        click(p, R.id.btnPlayState);
        songEnds();
        assertEquals(0, StarrySky.with().getNowPlayingIndex());
        assertTrue(StarrySky.with().isPlaying());

        mode(p, "单曲播放（不循环）", R.drawable.ic_danqu, 200, false);
        songEnds();
        assertEquals(0, StarrySky.with().getNowPlayingIndex());
        assertFalse(StarrySky.with().isPlaying());

        mode(p, "单曲循环", R.drawable.ic_danqu, 200, true);
        click(p, R.id.btnPlayState);
        songEnds();
        assertEquals(0, StarrySky.with().getNowPlayingIndex());
        assertTrue(StarrySky.with().isPlaying());

        mode(p, "随机播放", R.drawable.ic_shunji, 300, false);
        songEnds();
        assertEquals(1, StarrySky.with().getNowPlayingIndex());
        assertTrue(StarrySky.with().isPlaying());

        mode(p, "顺序播放", R.drawable.ic_shunxu, 100, false);
    }

    /** Lets the playing 10 s song end; a second idle gives the next song the frame it waits for. */
    static void songEnds() {
        // 10 050 ms passes the 10 000 ms end of the song.
        idle(10_050);
        idle(50);
    }

    static void mode(Activity p, String toast, int icon, int mode, boolean loop) {
        click(p, R.id.btnPlayMode);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertEquals(icon, icon(p, R.id.btnPlayMode));
        assertEquals(mode, StarrySky.with().getRepeatMode().getRepeatMode());
        assertEquals(loop, StarrySky.with().getRepeatMode().isLoop());
    }

    @Test
    public void favouriteToggleTimerAndEmptyList() throws Exception {
        // A 3 000 000 ms song, 50 minutes, cannot end during the 10-minute timer checks.
        registerMedia(3_000_000);
        PlayDetailActivity p = openPlayerFromAlbum();
        click(p, R.id.btnShouCang);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.notify_btn_favorite_checked, icon(p, R.id.btnShouCang));
        // Favouriting stores one LitePal row for the current song id; un-favouriting below leaves
        // none.
        assertEquals(1, LitePal.where("songId = ?", StarrySky.with().getNowPlayingSongInfo().getSongId()).find(MySongFacoritesSave.class).size());
        click(p, R.id.btnShouCang);
        assertEquals("已取消", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.notify_btn_light_favorite_normal, icon(p, R.id.btnShouCang));
        assertEquals(0, LitePal.order("id").find(MySongFacoritesSave.class).size());

        click(p, R.id.btnTime);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_time10).performClick();
        assertEquals("设置成功，将会在10分钟后自动停止播放", ShadowToast.getTextOfLatestToast());
        click(p, R.id.btnTime);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_time_cancel).performClick();
        assertEquals("定时已取消", ShadowToast.getTextOfLatestToast());
        // 600 100 ms, just past 10 minutes, goes by while playback continues, which proves the
        // cancel held.
        idle(600_100);
        assertTrue(StarrySky.with().isPlaying());
        click(p, R.id.btnTime);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_time10).performClick();
        // 599 000 ms plus the 1 100 ms below is 600 100 ms. Playback is still on just before 10
        // minutes and stopped just after.
        idle(599_000);
        assertTrue(StarrySky.with().isPlaying());
        idle(1_100);
        assertFalse(StarrySky.with().isPlaying());
        assertEquals(R.drawable.gdt_ic_play, icon(p, R.id.ivBtnPlayState));

        // songList is static, so clearing it makes a new player built from the same intent find no
        // songs and show the failure toast.
        PlayDetailActivity.songList.clear();
        Robolectric.buildActivity(PlayDetailActivity.class, p.getIntent()).setup();
        assertEquals("音频获取失败", ShadowToast.getTextOfLatestToast());
    }
}
