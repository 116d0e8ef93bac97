/*
 * Runs the 在线学堂 lessons flow under Robolectric against a local word server. The server is started
 * on a port the OS picks, and that address is published through a system property. Eleven
 * character clips are registered with a PinYinTest instance, which logs every media player
 * created. openFirstChapter goes from the main tile through both volume tabs into the study
 * screen, checking the chapter labels on the way. The tests then check the first character's
 * fields, the stroke rows that come back from the server, and the order of clips played. Each test
 * has its own server, stopped in tearDown.
 */
package com.elviza.szruanjian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.elviza.szruanjian.activity.MainActivity;
import com.elviza.szruanjian.activity.XueTangListActivity;
import com.elviza.szruanjian.activity.XueTangStudyHanZiActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import wordserver.WordServer;

/** Lessons (在线学堂): volumes, chapters of five, the study screen. */
@RunWith(RobolectricTestRunner.class)
public class LessonsTest {

    /**
     * Used only for its clip table and player log; media.setUp() adds the pinyin clips and
     * installs the create listener that fills media.players, so it must run before any activity is
     * built.
     */
    private final PinYinTest media = new PinYinTest();
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 asks the OS for any free port, so the real port has to be read back from the
        // server's address on the next line.
        server = WordServer.start(0);
        // Set before any activity is built in this test, pointing word.server at this test's own
        // server.
        System.setProperty("word.server", "http://127.0.0.1:" + server.getAddress().getPort());
        // Registers zi_1 to zi_11, eleven 1 s clips, each under a short name so playedSince can
        // report them.
        for (int i = 1; i <= 11; i++) {
            media.register("https://media.example.com/xuetang/zi_" + i + ".mp3", "zi_" + i);
        }
        media.setUp();
    }

    @After
    public void tearDown() {
        // A zero delay stops the server at once, so no server outlives its test.
        server.stop(0);
    }

    /** Runs the main looper until the stroke list (filled from the word server's answer) has n rows. */
    private static void waitForStrokes(XueTangStudyHanZiActivity study, int n) throws InterruptedException {
        // The adapter may still be null before the first answer arrives, which the loop condition
        // allows for.
        RecyclerView strokes = study.findViewById(R.id.rc_view);
        // Polls at most 500 times at 10 ms, about 5 s of real time. The answer comes in on another
        // thread: the sleep gives it time, and idle() runs what it posted to the main thread. If
        // the count never matches, the assert below fails with the last count seen.
        for (int i = 0; i < 500 && (strokes.getAdapter() == null || strokes.getAdapter().getItemCount() != n); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(n, strokes.getAdapter().getItemCount());
    }

    private static String text(XueTangStudyHanZiActivity study, int id) {
        return ((TextView) study.findViewById(id)).getText().toString();
    }

    /** The chapter rows of one volume tab, after tapping that tab. */
    private static RecyclerView chapters(XueTangListActivity list, int tab, List<String> rows) {
        ((ViewGroup) ((ViewGroup) list.findViewById(R.id.mTabLayout)).getChildAt(0)).getChildAt(tab).performClick();
        // Lets the page change from the tab click settle before the fragment views are looked up.
        PinYinTest.idle(100);
        RecyclerView rv = null;
        // Picks the fragment whose "from" argument equals the tab index. If none matches, rv stays
        // null and the loop below throws.
        for (Fragment f : list.getSupportFragmentManager().getFragments()) {
            if (f.getArguments().getInt("from") == tab) {
                rv = f.getView().findViewById(R.id.rc_view);
            }
        }
        // Reads rows through their view holders, so only rows already laid out can be read. The
        // texts are appended to the caller's list.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            rows.add(((TextView) rv.findViewHolderForAdapterPosition(i).itemView).getText().toString());
        }
        return rv;
    }

    /** 在线学堂 tile, both volumes' chapters, then the first chapter of the first volume. */
    private XueTangStudyHanZiActivity openFirstChapter() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PinYinTest.idle(100);
        // Robolectric only records the intent the tap starts, so the list screen is built from
        // that intent on the next line.
        main.findViewById(R.id.zaixian_xuetang).performClick();
        XueTangListActivity list = Robolectric.buildActivity(XueTangListActivity.class,
                PinYinTest.next(main, XueTangListActivity.class)).setup().get();
        PinYinTest.idle(100);
        List<String> second = new ArrayList<>();
        // The second volume (tab 1) is opened first and must show exactly one chapter.
        chapters(list, 1, second);
        assertEquals(Collections.singletonList("第1章节   口、日、月、山、水"), second);
        // six characters: one chapter, 小 left over and not shown
        List<String> first = new ArrayList<>();
        // The first row of the first volume is tapped; the intent this starts is picked up by
        // next() below to build the study screen.
        chapters(list, 0, first).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(Collections.singletonList("第1章节   一、二、三、人、大"), first);
        XueTangStudyHanZiActivity study = Robolectric.buildActivity(XueTangStudyHanZiActivity.class,
                PinYinTest.next(list, XueTangStudyHanZiActivity.class)).setup().get();
        // Only 10 ms, so the first clip has been started but not yet played out.
        PinYinTest.idle(10);
        return study;
    }

    @Test
    public void tileOpensChapterOnStudyScreen() throws Exception {
        XueTangStudyHanZiActivity study = openFirstChapter();
        // All five characters of the chapter are in the word row, and the fields below show the
        // first one, 一.
        assertEquals(5, ((RecyclerView) study.findViewById(R.id.rc_word_view)).getAdapter().getItemCount());
        assertEquals("yī", text(study, R.id.pinyin));
        assertEquals("一", text(study, R.id.bushou));
        assertEquals("一个", text(study, R.id.cizu));
        assertEquals("1", text(study, R.id.bihua));
        waitForStrokes(study, 1);
        // playedSince(0) covers every player created since setUp, so zi_1 must have started.
        assertTrue(media.playedSince(0).contains("zi_1"));
    }

    @Test
    public void audioPlaysThreeTimesAndRestartsOnTap() throws Exception {
        // Counting from the current size leaves out players created before this test's screens.
        int before = media.players.size();
        XueTangStudyHanZiActivity study = openFirstChapter();
        // With 1 s clips, 5000 ms is enough for the three plays of zi_1. The expected list shows
        // that no fourth play follows.
        PinYinTest.idle(5000);
        assertEquals(Arrays.asList("zi_1", "zi_1", "zi_1"), media.playedSince(before));

        // 播 plays three times again; a tap on 二 during the second play restarts the count for 二
        before = media.players.size();
        study.findViewById(R.id.play).performClick();
        // At 1500 ms the second play of zi_1 is under way, so the tap below on position 1 (二)
        // lands mid-count. The expected trace is two zi_1, then three zi_2.
        PinYinTest.idle(1500);
        RecyclerView words = study.findViewById(R.id.rc_word_view);
        words.findViewHolderForAdapterPosition(1).itemView.performClick();
        PinYinTest.idle(5000);
        assertEquals(Arrays.asList("zi_1", "zi_1", "zi_2", "zi_2", "zi_2"), media.playedSince(before));
        assertEquals("èr", text(study, R.id.pinyin));
        // 二 has two strokes, so two rows are waited for.
        waitForStrokes(study, 2);
    }

    @Test
    public void badAnswersCloseTheLoadingDialog() throws Exception {
        // Runs the shared check from WritingTest, with openFirstChapter as the way to reach the
        // screen under test.
        WritingTest.badAnswersCloseTheLoadingDialog(this::openFirstChapter);
    }
}
