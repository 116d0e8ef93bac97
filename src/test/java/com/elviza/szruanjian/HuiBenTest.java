/*
 * Robolectric tests of the picture-book path: the huiben tile on MainActivity opens the book list,
 * and the first row opens HuiBenWebActivity, whose WebView text and looping audio are checked.
 * setUp registers a fake clip for the book's audio URL and records a shadow for every MediaPlayer
 * created, so players() can count those on that URL. idle() advances the main looper so posted
 * work and playback completions run.
 */
package com.elviza.szruanjian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.elviza.szruanjian.activity.HuiBenStoryActivity;
import com.elviza.szruanjian.activity.HuiBenWebActivity;
import com.elviza.szruanjian.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HuiBenTest {

    private static final String AUDIO = "https://media.example.com/huiben/niu.mp3";
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() {
        // MediaInfo(1000, 0) gives a 1000 ms clip with no preparation delay, so timing depends
        // only on how far the looper is idled.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AUDIO), new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The listener is set again before each test, and the list is an instance field, so each
        // test counts only its own players.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static Intent next(Activity from, Class<?> expected) {
        // This takes the next started intent off the queue, so each call checks one start in
        // order.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Players of the book's audio (only those playing now, if asked). */
    private int players(boolean playingOnly) {
        int n = 0;
        for (ShadowMediaPlayer p : players) {
            n += DataSource.toDataSource(AUDIO).equals(p.getDataSource()) && (!playingOnly || p.isReallyPlaying()) ? 1 : 0;
        }
        return n;
    }

    private int playing() {
        return players(true);
    }

    private ActivityController<HuiBenWebActivity> openFirstBook() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(100);
        main.findViewById(R.id.huiben).performClick();
        Intent list = next(main, HuiBenStoryActivity.class);
        HuiBenStoryActivity books = Robolectric.buildActivity(HuiBenStoryActivity.class, list).setup().get();
        idle(100);
        RecyclerView rv = books.findViewById(R.id.rc_view);
        // The bundled huiben.json is expected to hold exactly two books.
        assertEquals(2, rv.getAdapter().getItemCount());
        // findViewHolderForAdapterPosition needs a laid-out list, which setup() and the idle above
        // provide.
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        ActivityController<HuiBenWebActivity> book = Robolectric.buildActivity(HuiBenWebActivity.class, next(books, HuiBenWebActivity.class)).setup();
        idle(100);
        return book;
    }

    @Test
    public void tileOpensBookWithTextAndAudio() {
        HuiBenWebActivity book = openFirstBook().get();
        WebView web = book.findViewById(R.id.webview);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("大牛小牛，一日一月。"));
        assertEquals(1, playing());
        assertEquals(View.VISIBLE, book.findViewById(R.id.pause).getVisibility());
    }

    @Test
    public void audioLoopsAndTogglesAndStopsOnLeaving() {
        ActivityController<HuiBenWebActivity> controller = openFirstBook();
        HuiBenWebActivity book = controller.get();
        // 1100 ms passes one end of the 1000 ms clip but not a second, which would need 2000 ms.
        idle(1100);
        // the first pass ended and a new one plays
        assertEquals(2, players(false));
        assertEquals(1, playing());

        // play_music toggles: this click pauses playback and swaps the pause button for play, and
        // the next click resumes.
        book.findViewById(R.id.play_music).performClick();
        assertEquals(0, playing());
        assertEquals(View.VISIBLE, book.findViewById(R.id.play).getVisibility());
        assertEquals(View.GONE, book.findViewById(R.id.pause).getVisibility());
        book.findViewById(R.id.play_music).performClick();
        idle(100);
        assertEquals(1, playing());
        assertEquals(View.VISIBLE, book.findViewById(R.id.pause).getVisibility());

        // Leaving must stop every player on the URL and clear the static resultBean, so the
        // hand-off from the list does not outlive the book.
        book.finish();
        controller.pause();
        assertEquals(0, playing());
        assertNull(HuiBenWebActivity.resultBean);
    }
}
