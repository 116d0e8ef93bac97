/*
 * Walks the story and poem screens from the home tiles through to playback. Every bundled audio
 * URL is registered with ShadowMediaPlayer so the StarrySky player can prepare it. Shared helpers
 * build the next started activity, read list rows and answer the latest confirm dialog, and each
 * one idles the main looper after acting so posted work lands. The mini player test follows the
 * floating player on two live screens as playback runs, pauses and resumes. It fails if any RxJava
 * error reached the global handler.
 */
package com.elviza.szruanjian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dqh.basemoudle.circleimageview.CircleProgressView;
import com.elviza.szruanjian.activity.GuShiCiActivity;
import com.elviza.szruanjian.activity.MainActivity;
import com.elviza.szruanjian.activity.PlayDetailActivity;
import com.elviza.szruanjian.activity.StoryHomeActivity;
import com.elviza.szruanjian.activity.StoryListActivity;
import com.elviza.szruanjian.fragment.StoryFragment.JingXuanFragment;
import com.flyco.tablayout.SlidingTabLayout;
import com.lzx.starrysky.StarrySky;
import com.youth.banner.Banner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;

@RunWith(RobolectricTestRunner.class)
public class StoriesTest {

    /**
     * Filled by the RxJavaPlugins error handler installed in setUp. Errors that no subscriber
     * handles are collected here, and the mini player test asserts the list is empty at its end.
     */
    private final List<Throwable> busErrors = new ArrayList<>();

    @Before
    public void setUp() {
        // The bundled story and poem audio, one minute each.
        String[] ids = {"story/s1-1", "story/s1-2", "story/s2-1", "story/s2-2", "story/s3-1", "story/s3-2",
                "story/s3-3", "gushi/g1", "gushi/g2"};
        for (String id : ids) {
            // The URL must match exactly what the app hands to the player, because an unregistered
            // data source fails to prepare. MediaInfo(60000, 0) gives a 60000 ms duration with no
            // preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://media.example.com/" + id + ".mp3"),
                    new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
        RxJavaPlugins.setErrorHandler(busErrors::add);
        // Frames only as the clock moves, so the spinning cover cannot run the clock ahead.
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void tearDown() {
        // Removes the error handler, so later test classes get RxJava's default error behaviour
        // again.
        RxJavaPlugins.reset();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Takes the intent that from last started and checks that it targets type. It then builds and
     * resumes that activity with the intent and idles 100 ms so the new screen's posted loading
     * runs.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle(100);
        return activity;
    }

    /**
     * Built without a launch intent, so these tests skip the splash screen.
     */
    private static MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(100);
        return main;
    }

    /**
     * findViewHolderForAdapterPosition returns null for a row that is not bound yet. Callers
     * therefore idle first and ask only for rows near the top.
     */
    private static View row(View list, int position) {
        RecyclerView rv = list.findViewById(R.id.rc_view);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Acts on the most recently shown dialog, so it must come right after the click that opened
     * the dialog being answered.
     */
    private static void answer(boolean confirm) {
        ShadowDialog.getLatestDialog().findViewById(confirm ? R.id.btn_dialog_confirm : R.id.btn_dialog_cancel).performClick();
        idle(100);
    }

    /** Checks the started player screen and what the player plays. */
    private static void assertPlaying(Activity from, String songId, String name) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(PlayDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(songId, intent.getStringExtra("songId"));
        // These checks go through StarrySky itself, so they hold only once the confirm handler has
        // started playback. The last check ties the player screen's static song list to the queue
        // StarrySky holds.
        assertTrue(StarrySky.with().isPlaying());
        assertEquals(name, StarrySky.with().getNowPlayingSongInfo().getSongName());
        assertEquals(StarrySky.with().getPlayList().size(), PlayDetailActivity.songList.size());
    }

    @Test
    public void storyTileToPlayingAStory() {
        MainActivity main = main();
        main.findViewById(R.id.baobao_gushi).performClick();
        StoryHomeActivity home = next(main, StoryHomeActivity.class);
        // One 精选 tab plus the six album tabs checked below.
        assertEquals(7, ((SlidingTabLayout) home.findViewById(R.id.tab_layout)).getTabCount());

        // Each OtherFragment tab lists its own file.
        String[] albums = {"大木", "火山", "小鱼", "大鱼", "月人", "山火"};
        androidx.viewpager.widget.ViewPager pager = home.findViewById(R.id.viewpager);
        for (int i = 1; i <= 6; i++) {
            pager.setCurrentItem(i, false);
            idle(100);
            // FragmentPagerAdapter tags each page as android:switcher:<pager id>:<position>, which
            // lets the test find a page fragment without any reference from the activity.
            Fragment f = home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + i);
            assertEquals(albums[i - 1], text(row(f.getView(), 0), R.id.tv_title));
        }
        pager.setCurrentItem(0, false);
        idle(100);
        View jingXuan = home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":0").getView();
        assertEquals("2个故事", text(row(jingXuan, 0), R.id.tv_num));
        // A banner slide opens its own album.
        Banner banner = jingXuan.findViewById(R.id.banner);
        // ViewPager2 keeps its pages in a RecyclerView that is its first child, and the page at
        // getCurrentItem is the slide on screen.
        RecyclerView slides = (RecyclerView) banner.getViewPager2().getChildAt(0);
        View slide = slides.findViewHolderForAdapterPosition(banner.getCurrentItem()).itemView;
        slide.performClick();
        // The slide click stores its album in StoryListActivity's static field before starting the
        // list screen, so the slide title must equal that album's name.
        assertEquals(text(slide, R.id.bannerTitle), StoryListActivity.stroyHomeBean.getAlbumName());
        assertEquals(StoryListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // The banner's intent was already taken off the queue above, so the intent read next comes
        // from this row click.
        row(jingXuan, 1).performClick();

        StoryListActivity list = next(home, StoryListActivity.class);
        assertEquals("牛马", text(list.getWindow().getDecorView(), R.id.tv_title));
        assertEquals("一牛一马三人", text(list.getWindow().getDecorView(), R.id.ex_textview));
        assertEquals(3, ((RecyclerView) list.findViewById(R.id.rc_view)).getAdapter().getItemCount());
        row(list.getWindow().getDecorView(), 1).performClick();
        answer(true);
        // Row 1 is the album's second story, so the player screen is asked for s3-2.
        assertPlaying(list, "s3-2", "大鱼");

        // 播放全部 starts the album from its first story.
        list.findViewById(R.id.ll_play).performClick();
        answer(true);
        assertPlaying(list, "s3-1", "火木");
    }

    @Test
    public void poemTileToPlayingAPoem() {
        MainActivity main = main();
        main.findViewById(R.id.gushi).performClick();
        GuShiCiActivity poems = next(main, GuShiCiActivity.class);
        View root = poems.getWindow().getDecorView();
        assertEquals("三月日", text(row(root, 1), R.id.tv_title));

        // Cancelling plays nothing.
        row(root, 1).performClick();
        answer(false);
        // A null now-playing song shows that cancelling never handed anything to the player, and
        // the null intent shows no player screen was started.
        assertNull(StarrySky.with().getNowPlayingSongInfo());
        assertNull(shadowOf(poems).getNextStartedActivity());

        row(root, 0).performClick();
        answer(true);
        assertPlaying(poems, "g1", "一山一水");
    }

    private static View miniPlayer(Activity a) {
        return a.findViewById(R.id.fl_drag);
    }

    @Test
    public void miniPlayerShowsWhilePlaying() {
        MainActivity main = main();
        // Opens the album screen directly by seeding the static album that StoryListActivity
        // reads, using the first banner album of JingXuanFragment.
        StoryListActivity.stroyHomeBean = new JingXuanFragment().dealBannerFile().get(0);
        ActivityController<StoryListActivity> album = Robolectric.buildActivity(StoryListActivity.class).setup();
        StoryListActivity list = album.get();
        idle(100);
        assertEquals(View.GONE, miniPlayer(list).getVisibility());
        assertEquals(View.GONE, miniPlayer(main).getVisibility());

        list.findViewById(R.id.ll_play).performClick();
        answer(true);
        // Only drains the player screen intent; that screen is never built, so the album screen
        // stays the one in front.
        shadowOf(list).getNextStartedActivity();
        // 33 s into a 60 s track is 33000 / 60000 = 55 %, which the progress check below accepts
        // within 2 points.
        idle(33000);
        CircleProgressView[] covers = {list.findViewById(R.id.floating_view), main.findViewById(R.id.floating_view)};
        for (Activity a : new Activity[]{list, main}) {
            assertEquals(View.VISIBLE, miniPlayer(a).getVisibility());
            assertEquals("小牛", text(a.getWindow().getDecorView(), R.id.tv_song_name));
            assertEquals(55, ((CircleProgressView) a.findViewById(R.id.floating_view)).getProgress(), 2);
        }
        // The paused Choreographer gives about one animation frame per idle call.
        idle(1000);
        // Rotations read one second apart must differ, which shows each cover keeps turning while
        // the song plays.
        float[] angles = {covers[0].getImageView().getRotation(), covers[1].getImageView().getRotation()};
        idle(1000);
        assertNotEquals(angles[0], covers[0].getImageView().getRotation(), 0.01f);
        assertNotEquals(angles[1], covers[1].getImageView().getRotation(), 0.01f);

        // A pause hides it and stops the cover; playing again shows it.
        StarrySky.with().pauseMusic();
        idle(100);
        // After the pause, the rotation must stay the same across two seconds of idle.
        float stopped = covers[0].getImageView().getRotation();
        idle(2000);
        assertEquals(stopped, covers[0].getImageView().getRotation(), 0.01f);
        assertEquals(View.GONE, miniPlayer(list).getVisibility());
        assertEquals(View.GONE, miniPlayer(main).getVisibility());
        StarrySky.with().restoreMusic();
        idle(100);
        assertEquals(View.VISIBLE, miniPlayer(main).getVisibility());

        // A tap on the mini player opens the player on the playing song.
        View child = ((ViewGroup) miniPlayer(main)).getChildAt(0);
        // The point is the centre of the first child in the mini player's own coordinates, which
        // is what dispatchTouchEvent on the mini player expects.
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart make a tap rather than a drag.
        miniPlayer(main).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        miniPlayer(main).dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("s1-1", intent.getStringExtra("songId"));

        // After the album screen is gone, the next song's events reach only live screens.
        list.finish();
        // Pausing, stopping and destroying through the controller runs the album screen's teardown
        // before the next song's event is sent. Anything that raises on that event lands in
        // busErrors and fails the last assertion.
        album.pause().stop().destroy();
        StarrySky.with().skipToNext();
        idle(100);
        // main's mini player moves on to the next song in the album.
        assertEquals("大马", text(main.getWindow().getDecorView(), R.id.tv_song_name));
        assertTrue(busErrors.toString(), busErrors.isEmpty());
    }
}
