/*
 * Exercises the literacy card flow and the character writing screen against a word server started
 * for each test. The app finds that server through the word.server system property. Card sounds
 * are registered as one-second clips, so virtual time alone decides when a card's reading passes
 * end. Answers arrive on background threads, so waitFor polls in real time while draining the main
 * looper; stroke animation and card timing are driven only with idle. Helpers build screens from
 * hand-made intents, read the word the study button would open, and turn stroke median points into
 * touch events.
 */
package com.elviza.szruanjian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elviza.szruanjian.activity.MainActivity;
import com.elviza.szruanjian.activity.ShiZiCardActivity;
import com.elviza.szruanjian.activity.ShiZiCardDetailActivity;
import com.elviza.szruanjian.activity.StudyHanZiActivity;
import com.elviza.szruanjian.base.view.ChineseCharacterView;
import com.elviza.szruanjian.base.view.FontStrokeUtil;
import com.sun.net.httpserver.HttpServer;
import com.youth.banner.Banner;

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

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import wordserver.WordServer;

/** Literacy cards (识字) and writing a character (StudyHanZiActivity). */
@RunWith(RobolectricTestRunner.class)
public class WritingTest {

    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back for the property, so runs
        // never clash on a fixed port.
        server = WordServer.start(0);
        System.setProperty("word.server", "http://127.0.0.1:" + server.getAddress().getPort());
        // every card sound: zh 1 s, en 1 s
        for (String file : new String[]{"DongWu", "JiaoTongGongJu"}) {
            for (int i = 1; i <= 3; i++) {
                for (String lang : new String[]{"zh", "en"}) {
                    // Each card has a zh clip and an en clip of 1000 ms each, and three cards in
                    // each of two categories gives twelve registrations.
                    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://media.example.com/shizi/" + file
                            + "/" + i + "_" + lang + ".mp3"), new ShadowMediaPlayer.MediaInfo(1000, 0));
                }
            }
        }
    }

    @After
    public void tearDown() {
        // A delay of 0 closes the server at once, without waiting for open exchanges.
        server.stop(0);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper until the condition holds (the word server answers on OkHttp's threads). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of a 10 ms sleep, about five seconds of real time, before the final
        // assertion fails. Each round idles the main looper so callbacks posted from the
        // background reach the views.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static Intent next(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * from picks the category by index. The tests below show 0 as 动物, 2 as 交通工具 and 11 as a
     * category without the study and Chinese play buttons.
     */
    private static ShiZiCardDetailActivity openCategory(int from) {
        Intent intent = new Intent().putExtra("from", from);
        intent.setClassName("com.elviza.szruanjian", ShiZiCardDetailActivity.class.getName());
        return Robolectric.buildActivity(ShiZiCardDetailActivity.class, intent).setup().get();
    }

    /** The word 学 would open now (the card being read). */
    private static String studyWord(ShiZiCardDetailActivity detail) {
        // Only the started intent is read for its ciyu extra; the study screen itself is never
        // built.
        detail.findViewById(R.id.study).performClick();
        return next(detail, StudyHanZiActivity.class).getStringExtra("ciyu");
    }

    private static StudyHanZiActivity study(String ciyu) {
        Intent intent = new Intent().putExtra("ciyu", ciyu);
        intent.setClassName("com.elviza.szruanjian", StudyHanZiActivity.class.getName());
        return Robolectric.buildActivity(StudyHanZiActivity.class, intent).setup().get();
    }

    /** A word server on this machine that answers every request with body. */
    private static HttpServer answering(String body) throws IOException {
        // Binds the loopback address on a free port, and a backlog of 0 lets the system use its
        // default.
        HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Every request under /getword gets a 200 response whose length is the count of UTF-8
        // bytes, so the app receives exactly body.
        s.createContext("/getword", e -> {
            byte[] b = body.getBytes(StandardCharsets.UTF_8);
            e.sendResponseHeaders(200, b.length);
            e.getResponseBody().write(b);
            e.close();
        });
        s.start();
        // Overrides the property set in setUp, so the app talks to this server from now on.
        System.setProperty("word.server", "http://127.0.0.1:" + s.getAddress().getPort());
        return s;
    }

    /**
     * A writing screen opened on an answer that is no JSON, then its second character tapped on an
     * error object: each closes the loading dialog, and nothing throws.
     */
    public static void badAnswersCloseTheLoadingDialog(Supplier<Activity> open) throws Exception {
        HttpServer bad = answering("busy");
        try {
            Activity a = open.get();
            // The first request goes out while the screen opens, and the dialog closing shows that
            // the non-JSON answer was handled.
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
            // The server is swapped before the tap, so the second character's request gets the
            // error object.
            bad.stop(0);
            bad = answering("{\"error\":\"unknown word\"}");
            ((RecyclerView) a.findViewById(R.id.rc_word_view)).findViewHolderForAdapterPosition(1).itemView.performClick();
            // The tap shows the loading dialog at once, before the request returns.
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // bad is reassigned after the first server is stopped, so this stops whichever of the
            // two servers is current.
            bad.stop(0);
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void homeTileToCardsToStudy() {
        MainActivity main = StartTest.launchMain();
        main.findViewById(R.id.shizi).performClick();
        ShiZiCardActivity cards = Robolectric.buildActivity(ShiZiCardActivity.class,
                next(main, ShiZiCardActivity.class)).setup().get();
        idle(100);
        RecyclerView grid = cards.findViewById(R.id.rc_view);
        // One grid cell for each of the twelve categories.
        assertEquals(12, grid.getAdapter().getItemCount());
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent toDetail = next(cards, ShiZiCardDetailActivity.class);
        // Cell 0 passes category 0 on to the detail screen.
        assertEquals(0, toDetail.getIntExtra("from", -1));
        ShiZiCardDetailActivity detail = Robolectric.buildActivity(ShiZiCardDetailActivity.class, toDetail).setup().get();
        assertEquals("动物", text(detail, R.id.title));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.play_zn).getVisibility());
        // The first card of 动物 is 牛, so 学 opens with that word.
        assertEquals("牛", studyWord(detail));
    }

    @Test
    public void writingScreenDrawsAndLoadsDetails() throws Exception {
        ShiZiCardDetailActivity detail = openCategory(2); // 交通工具: 马, 木马
        // After next, the second card is current, so 学 carries 木马.
        detail.findViewById(R.id.next).performClick();
        idle(50);
        detail.findViewById(R.id.study).performClick();
        Intent toStudy = next(detail, StudyHanZiActivity.class);
        assertEquals("木马", toStudy.getStringExtra("ciyu"));
        StudyHanZiActivity study = Robolectric.buildActivity(StudyHanZiActivity.class, toStudy).setup().get();
        RecyclerView words = study.findViewById(R.id.rc_word_view);
        // One row for each character of 木马.
        assertEquals(2, words.getAdapter().getItemCount());
        ChineseCharacterView view = study.findViewById(R.id.mChineseCharacterView);
        idle(5000);
        assertEquals(4, view.getDoneStrokes()); // 木 animated to its end
        // Pinyin comes from the word server, so it is waited for in real time instead of idled.
        waitFor(() -> text(study, R.id.pinyin).equals("mù"));
        assertEquals("木", text(study, R.id.bushou));
        assertEquals("4", text(study, R.id.bihua));
        assertTrue(text(study, R.id.cizu).contains("木马"));
        RecyclerView strokes = study.findViewById(R.id.rc_view);
        idle(100);
        // One stroke-name row for each of 木's four strokes.
        assertEquals(4, strokes.getAdapter().getItemCount());
        TextView name = strokes.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_name);
        assertEquals("héng", name.getText().toString());

        // Tapping the 马 row loads its details and restarts the animation with its three strokes.
        words.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitFor(() -> text(study, R.id.pinyin).equals("mǎ"));
        assertEquals("3", text(study, R.id.bihua));
        idle(5000);
        assertEquals(3, view.getDoneStrokes());
        study.findViewById(R.id.study).performClick();
        assertEquals(0, view.getDoneStrokes()); // waits for tracing
        study.findViewById(R.id.play).performClick();
        // 700 ms lets exactly one of 马's three strokes finish, so play draws the strokes in turn
        // rather than all at once.
        idle(700);
        assertEquals(1, view.getDoneStrokes()); // one stroke after another
        idle(5000);
        assertEquals(3, view.getDoneStrokes());
    }

    @Test
    public void threePassesThenAutoAdvance() {
        ShiZiCardDetailActivity detail = openCategory(0);
        Banner banner = detail.findViewById(R.id.banner);
        ((Switch) detail.findViewById(R.id.sw_play)).setChecked(true);
        idle(5500); // two and a half passes of 2 s
        // Three passes end at 6 s, so at 5.5 s the banner is still on its starting item 1, and one
        // more second moves it to 2.
        assertEquals(1, banner.getCurrentItem());
        idle(1000); // the third pass ends: next card
        assertEquals(2, banner.getCurrentItem());

        ((Switch) detail.findViewById(R.id.sw_play)).setChecked(false);
        // A new screen starts with the switch off. Twenty seconds of idle then leave it on item 1
        // and its first word.
        ShiZiCardDetailActivity again = openCategory(0);
        assertFalse(((Switch) again.findViewById(R.id.sw_play)).isChecked());
        idle(20000);
        assertEquals(1, ((Banner) again.findViewById(R.id.banner)).getCurrentItem());
        assertEquals("牛", studyWord(again));
    }

    @Test
    public void nextAndLastWrapWithToasts() {
        ShiZiCardDetailActivity detail = openCategory(0);
        // On the first card, the first click only shows a toast; the second click wraps to the
        // last card.
        detail.findViewById(R.id.last).performClick();
        assertEquals("已经是第一个了,再次点击播放最后一个", ShadowToast.getTextOfLatestToast());
        detail.findViewById(R.id.last).performClick();
        idle(50);
        assertEquals("鱼", studyWord(detail));
        detail.findViewById(R.id.next).performClick();
        assertEquals("已经是最后一个了,再次点击播放第一个", ShadowToast.getTextOfLatestToast());
        detail.findViewById(R.id.next).performClick();
        idle(50);
        assertEquals("牛", studyWord(detail));

        ShiZiCardDetailActivity letters = openCategory(11);
        // Category 11 hides both the study button and the Chinese play button.
        assertEquals(View.GONE, letters.findViewById(R.id.study).getVisibility());
        assertEquals(View.GONE, letters.findViewById(R.id.play_zn).getVisibility());
    }

    /** Presses the buttons in turn; then the word 学 would open. */
    private static String press(ShiZiCardDetailActivity detail, int... buttons) {
        // Idling 50 ms after each press lets the page change land before the next press reads the
        // position.
        for (int button : buttons) {
            detail.findViewById(button).performClick();
            idle(50);
        }
        return studyWord(detail);
    }

    @Test
    public void buttonsMoveOnFromASwipeOrAWrap() {
        ShiZiCardDetailActivity detail = openCategory(0); // 牛 马 鱼
        ((Banner) detail.findViewById(R.id.banner)).getViewPager2().setCurrentItem(2); // swiped to 马
        idle(50);
        // next follows the swiped page rather than any earlier button state, so it moves from 马 to
        // 鱼.
        assertEquals("鱼", press(detail, R.id.next));
        assertEquals("马", press(detail, R.id.next, R.id.last)); // next wraps on 鱼, last goes back
        assertEquals("马", press(detail, R.id.last, R.id.last, R.id.next)); // last wraps on 牛, next goes on
    }

    /** Touch points along the given data points, in the view's coordinates. */
    private static void trace(ChineseCharacterView view, List<List<Integer>> points) {
        // Point data lies on a 1024 by 1024 grid. s scales that grid to the shorter side of the
        // view, and ox and oy centre it. On a 500 by 600 view, s = 500 / 1024 ≈ 0.488, so the grid
        // spans 500 px and starts at ox = 0, oy = (600 - 500) / 2 = 50.
        float s = Math.min(view.getWidth(), view.getHeight()) / 1024f;
        float ox = (view.getWidth() - 1024 * s) / 2;
        float oy = (view.getHeight() - 1024 * s) / 2;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < points.size(); i++) {
            // The first point is a down and the last an up, with moves in between; a one-point
            // list sends only a down.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.size() - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Events are 10 ms apart. y is mirrored as 900 - y, so a data y of 900 lands on the
            // top edge of the square at oy.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, action,
                    ox + points.get(i).get(0) * s, oy + (900 - points.get(i).get(1)) * s, 0));
        }
    }

    private static List<List<Integer>> reversed(List<List<Integer>> points) {
        // Reverses a copy, so the stroke median list itself is left unchanged for the later
        // traces.
        List<List<Integer>> r = new ArrayList<>(points);
        java.util.Collections.reverse(r);
        return r;
    }

    @Test
    public void tracingAcceptsTheMedianOnly() {
        StudyHanZiActivity study = study("人");
        ChineseCharacterView view = study.findViewById(R.id.mChineseCharacterView);
        AtomicInteger finished = new AtomicInteger();
        // Counts finish callbacks, so the test can tell whether the character was reported
        // complete.
        view.setOnFinishListener(finished::incrementAndGet);
        study.findViewById(R.id.study).performClick();
        idle(100);
        // trace scales by the view size, and a zero width would collapse every point onto ox.
        assertTrue(view.getWidth() > 0);
        // One list of points for each stroke, in stroke order.
        List<List<List<Integer>>> medians = FontStrokeUtil.getInstance().query("人").getMedians();

        trace(view, reversed(medians.get(0))); // wrong direction
        trace(view, medians.get(1)); // wrong stroke
        List<List<Integer>> detour = new ArrayList<>(medians.get(0));
        // The extra point is inserted at index 3, so the median must have at least three points.
        detour.add(3, List.of(900, 800)); // leaves the median on the way
        trace(view, detour);
        // None of the three bad traces counts as a stroke.
        assertEquals(0, view.getDoneStrokes());

        trace(view, medians.get(0));
        assertEquals(1, view.getDoneStrokes());
        // The finish callback waits for the last stroke, and 人 has two strokes.
        assertEquals(0, finished.get());
        trace(view, medians.get(1));
        assertEquals(2, view.getDoneStrokes());
        assertEquals(1, finished.get());
    }

    @Test
    public void unreachableServerOnlyClosesTheLoadingDialog() throws Exception {
        StudyHanZiActivity study = study("木马");
        waitFor(() -> text(study, R.id.pinyin).equals("mù"));
        // The server is stopped after the first character's details have loaded.
        server.stop(0);
        idle(100);
        RecyclerView words = study.findViewById(R.id.rc_word_view);
        words.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The earlier details stay on screen when the request fails.
        assertEquals("mù", text(study, R.id.pinyin));
        assertEquals("4", text(study, R.id.bihua));
    }

    @Test
    public void badAnswersCloseTheLoadingDialog() throws Exception {
        // The helper points word.server at its own failing server before calling the supplier, so
        // the screen opens against that server.
        badAnswersCloseTheLoadingDialog(() -> study("木马"));
    }
}
