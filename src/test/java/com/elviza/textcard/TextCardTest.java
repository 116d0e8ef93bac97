/*
 * Drives the text-card screens under Robolectric: TextCardTypeFragment is hosted in a bare
 * FragmentActivity, grid items are tapped, the confirmation dialog is accepted, and the started
 * Intent is replayed into CardActivity or TextStudyHanZiActivity. Audio is checked through the
 * ShadowMediaPlayer instances gathered in setUp, each of whose sources must be registered with
 * media() first. hostFragment stores the host activity that tapItem reads, so it has to run before
 * any tap. The tracing test starts a local WordServer, points the app at it through a system
 * property and feeds touch events along each stroke's median.
 */
package com.elviza.textcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dqh.basemoudle.util.UserUtil;
import com.elviza.szruanjian.WritingTest;
import com.elviza.szruanjian.base.view.ChineseCharacterView;
import com.elviza.szruanjian.base.view.FontStrokeUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import wordserver.WordServer;

@RunWith(RobolectricTestRunner.class)
public class TextCardTest {

    /**
     * Prefix of every audio URL the tests expect, since playing() only matches an exact data
     * source.
     */
    private static final String MEDIA = "http://media.example/";

    /**
     * JUnit makes a new instance per test, so this list holds only the players created during the
     * current test.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() {
        // Registered before any activity is built, so every player the screens create is captured.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    /**
     * A player that was created for the URL but is paused, stopped or never started does not
     * count.
     */
    private boolean playing(String url) {
        for (ShadowMediaPlayer p : players) {
            if (DataSource.toDataSource(url).equals(p.getDataSource()) && p.isReallyPlaying()) {
                return true;
            }
        }
        return false;
    }

    @After
    public void tearDown() {
        // Turns VIP off so that setVIP(true) in vipItemNeedsVip does not carry into other tests.
        UserUtil.setVIP(false);
    }

    /** Hosts the fragment the way the README shows and taps item `item` of category `row`. */
    private FragmentActivity host;

    /**
     * commitNow attaches the fragment synchronously, and idle() then runs the main-looper work,
     * such as the list layout, so rows exist as children before the list is returned.
     */
    private RecyclerView hostFragment() {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TextCardTypeFragment()).commitNow();
        idle();
        return host.findViewById(R.id.recyclerView);
    }

    /**
     * row indexes the outer category list and item indexes the nested grid, both by laid-out
     * child. Returns null when no activity was started, as for a VIP item without VIP.
     */
    private Intent tapItem(RecyclerView list, int row, int item) {
        RecyclerView grid = list.getChildAt(row).findViewById(R.id.rc_view);
        grid.getChildAt(item).performClick();
        confirm();
        return shadowOf(host).getNextStartedActivity();
    }

    /**
     * A tap shows a dialog before anything starts, so the test presses its confirm button and then
     * idles so the click's effect runs.
     */
    private static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(com.elviza.szruanjian.R.id.btn_dialog_confirm).performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void media(String url) {
        // Tells ShadowMediaPlayer the clip lasts 500 ms and prepares with no delay; the player
        // must find this entry when it sets the source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    private static String text(FragmentActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void hostedCategoriesOpenCardsAndStudy() {
        RecyclerView list = hostFragment();
        // Expects two categories: row 0 is free and row 1 is VIP-only, which shows in the free
        // badge iv_mianfei.
        assertEquals(2, list.getAdapter().getItemCount());
        View row0 = list.getChildAt(0);
        assertEquals("日月", ((TextView) row0.findViewById(R.id.tv_type)).getText().toString());
        RecyclerView grid = row0.findViewById(R.id.rc_view);
        assertEquals("颜色", ((TextView) grid.getChildAt(0).findViewById(R.id.tv_text)).getText().toString());
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.iv_mianfei).getVisibility());
        RecyclerView vipGrid = list.getChildAt(1).findViewById(R.id.rc_view);
        assertFalse(vipGrid.getChildAt(0).findViewById(R.id.iv_mianfei).getVisibility() == View.VISIBLE);

        Intent intent = tapItem(list, 0, 0);
        assertEquals(CardActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1", intent.getStringExtra("id"));
        assertEquals("yanse", intent.getStringExtra("title2"));

        media(MEDIA + "shizi_cizu/cizu_huo.mp3");
        media(MEDIA + "shizi_fayin/huo.mp3");
        FragmentActivity card = Robolectric.buildActivity(CardActivity.class, intent).setup().get();
        // After 200 ms the word clip cizu_huo is playing.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        assertEquals("数量1/2", text(card, R.id.tv_title));
        assertEquals("组词：大火 小火", text(card, R.id.tv_cizu));
        assertEquals("造句：山火大。", text(card, R.id.tv_juzi));
        assertTrue(playing(MEDIA + "shizi_cizu/cizu_huo.mp3"));
        // A further 600 ms brings the total to 800 ms, past the 500 ms length registered for the
        // word clip, and the test expects the pronunciation clip to be playing by then.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        assertTrue(playing(MEDIA + "shizi_fayin/huo.mp3"));

        // The 学 button goes through the same confirmation and opens the study screen for the
        // character on the current card.
        card.findViewById(R.id.study).performClick();
        confirm();
        Intent study = shadowOf(card).getNextStartedActivity();
        assertEquals(TextStudyHanZiActivity.class.getName(), study.getComponent().getClassName());
        assertEquals("火", study.getStringExtra("ciyu"));
    }

    @Test
    public void vipItemNeedsVip() {
        RecyclerView list = hostFragment();
        // Without VIP, tapping the row-1 item starts nothing and shows only the toast.
        assertNull(tapItem(list, 1, 0));
        assertEquals("开通会员即可观看", ShadowToast.getTextOfLatestToast());

        UserUtil.setVIP(true);
        Intent intent = tapItem(list, 1, 0);
        assertEquals("3", intent.getStringExtra("id"));
    }

    @Test
    public void counterFollowsPagesWithinBounds() {
        // Card set 2 has three pages. The trace goes: 1/3 refuses "last", two "next" taps reach
        // 3/3, a third "next" is refused, and one "last" returns to 2/3.
        Intent intent = new Intent().putExtra("id", "2").putExtra("title1", "riyue").putExtra("title2", "shuliang");
        FragmentActivity card = Robolectric.buildActivity(CardActivity.class, intent).setup().get();
        idle();
        card.findViewById(R.id.last).performClick();
        assertEquals("已经是第一个了", ShadowToast.getTextOfLatestToast());
        card.findViewById(R.id.next).performClick();
        card.findViewById(R.id.next).performClick();
        idle();
        assertEquals("数量3/3", text(card, R.id.tv_title));
        card.findViewById(R.id.next).performClick();
        assertEquals("已经是最后一个了", ShadowToast.getTextOfLatestToast());
        card.findViewById(R.id.last).performClick();
        idle();
        assertEquals("数量2/3", text(card, R.id.tv_title));
        // the shared 学 button acts on the card shown again, not on the last one loaded
        card.findViewById(R.id.study).performClick();
        confirm();
        assertEquals("二", shadowOf(card).getNextStartedActivity().getStringExtra("ciyu"));
    }

    @Test
    public void tracingEndPromptsForNextCharacter() throws Exception {
        // Port 0 lets the OS pick a free port, and the system property points the app at it. The
        // finally block stops the server even when an assertion fails.
        HttpServer server = WordServer.start(0);
        System.setProperty("word.server", "http://127.0.0.1:" + server.getAddress().getPort());
        try {
            // the second card of 颜色 is 山水
            FragmentActivity a = Robolectric.buildActivity(TextStudyHanZiActivity.class,
                    new Intent().putExtra("ciyu", "山水")).setup().get();
            waitFor(a, "shān");
            a.findViewById(R.id.study).performClick();
            Dialog loading = ShadowDialog.getLatestDialog();
            // The win sound is addressed by its raw resource id and registered so the player
            // accepts that source.
            String win = "android.resource://com.elviza.szruanjian/" + com.elviza.szruanjian.R.raw.win;
            media(win);
            trace(a.findViewById(R.id.mChineseCharacterView), "山");
            assertTrue(playing(win));
            Dialog prompt = ShadowDialog.getLatestDialog();
            // After the first character, a new prompt distinct from the loading dialog must be
            // showing.
            assertTrue(prompt != loading && prompt.isShowing());
            confirm();
            waitFor(a, "shuǐ");
            a.findViewById(R.id.study).performClick();
            trace(a.findViewById(R.id.mChineseCharacterView), "水");
            // the last character asks nothing more
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            server.stop(0);
        }
    }

    private static void waitFor(FragmentActivity a, String pinyin) throws InterruptedException {
        // The server answers off the main thread, so this polls up to 100 times at 50 ms (about 5
        // s), idling the looper so the callback that sets the pinyin can run.
        for (int i = 0; i < 100 && !pinyin.equals(text(a, R.id.pinyin)); i++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals(pinyin, text(a, R.id.pinyin));
    }

    /** Traces each stroke of `zi` along its median, in view coordinates. */
    private static void trace(ChineseCharacterView view, String zi) {
        // Median points live in a 1024-unit box whose y axis points up from 900. s fits that box
        // into the view and ox, oy centre it. For a 2048x1024 view, s=1, ox=512 and oy=0, so the
        // point (100, 800) maps to x=612, y=100.
        float s = Math.min(view.getWidth(), view.getHeight()) / 1024f;
        float ox = (view.getWidth() - 1024 * s) / 2;
        float oy = (view.getHeight() - 1024 * s) / 2;
        for (List<List<Integer>> median : FontStrokeUtil.getInstance().query(zi).getMedians()) {
            for (int i = 0; i < median.size(); i++) {
                // The first point presses, the last lifts and those between move; a median of one
                // point sends only a press.
                int action = i == 0 ? MotionEvent.ACTION_DOWN : i == median.size() - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
                long t = SystemClock.uptimeMillis();
                view.onTouchEvent(MotionEvent.obtain(t, t, action, ox + median.get(i).get(0) * s, oy + (900 - median.get(i).get(1)) * s, 0));
            }
        }
        idle();
    }

    @Test
    public void badAnswersCloseTheLoadingDialog() throws Exception {
        // The shared WritingTest check receives a factory, so it can build this screen for the 山水
        // word itself.
        WritingTest.badAnswersCloseTheLoadingDialog(() -> Robolectric.buildActivity(TextStudyHanZiActivity.class,
                new Intent().putExtra("ciyu", "山水")).setup().get());
    }
}
