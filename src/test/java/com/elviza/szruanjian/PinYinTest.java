/*
 * Tests the three pinyin tables and the detail screen, and also provides the clip registry and
 * player log that LessonsTest reuses. register gives each clip URL a 1 s MediaInfo and a short
 * name. The create listener appends every new ShadowMediaPlayer, and playedSince maps those
 * players back to names by data source. open walks main tile → tables → tab → row. On the way it
 * checks that pager and tabs stay in step and that the detail intent carries the tab and row.
 */
package com.elviza.szruanjian;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elviza.szruanjian.activity.MainActivity;
import com.elviza.szruanjian.activity.PinDetailActivity;
import com.elviza.szruanjian.activity.PinYinActivity;
import com.elviza.szruanjian.bean.PinYinBtnBean;
import com.flyco.tablayout.SegmentTabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Pinyin (拼音): the three tables and the detail screen. */
@RunWith(RobolectricTestRunner.class)
public class PinYinTest {

    /**
     * Stripped from each image path, so grid compares bare file names. A "_act" suffix marks the
     * selected entry.
     */
    private static final String IMG = "file:///android_asset/pinyin/img/";
    /** Every clip a player was created for, as "name_n", in order. */
    final List<ShadowMediaPlayer> players = new ArrayList<>();
    /**
     * Maps a data source to its short name. A player whose source was never registered shows up as
     * null in playedSince.
     */
    final Map<DataSource, String> clips = new HashMap<>();

    @Before
    public void setUp() {
        // Eight names times seven clips give 56 clips, b_1 to chi_7.
        for (String name : new String[]{"b", "p", "m", "a", "o", "e", "zhi", "chi"}) {
            for (int i = 1; i <= 7; i++) {
                register("https://media.example.com/pinyin/" + name + "_" + i + ".mp3", name + "_" + i);
            }
        }
        // Players are appended as they are created, so a list index is creation order. playedSince
        // counts created players, not finished ones.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    /** Registers a 1 s clip under a short name. */
    void register(String url, String name) {
        // MediaInfo takes a 1000 ms duration and a 0 ms preparation delay.
        DataSource source = DataSource.toDataSource(url);
        ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(1000, 0));
        clips.put(source, name);
    }

    /** Clips started from the given player count on. */
    List<String> playedSince(int from) {
        List<String> names = new ArrayList<>();
        // from must not exceed players.size(), or subList throws.
        for (ShadowMediaPlayer p : players.subList(from, players.size())) {
            names.add(clips.get(p.getDataSource()));
        }
        return names;
    }

    static void idle(long ms) {
        // Advances the looper's fake clock by ms and runs every task due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static Intent next(Activity from, Class<?> expected) {
        // Consumes the next started intent and fails if it targets another class.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** 拼音 tile, then the given tab, then the given row: the detail screen as the app opens it. */
    private PinDetailActivity open(int tab, int row) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(100);
        main.findViewById(R.id.pinyin).performClick();
        PinYinActivity tables = Robolectric.buildActivity(PinYinActivity.class, next(main, PinYinActivity.class)).setup().get();
        idle(100);
        // tabs and pager in step both ways
        SegmentTabLayout tabs = tables.findViewById(R.id.mTabLayout);
        ViewPager pager = tables.findViewById(R.id.vp);
        // Moving the pager first checks the pager → tabs direction; the tab click below checks
        // tabs → pager.
        pager.setCurrentItem(2);
        assertEquals(2, tabs.getCurrentTab());
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(tab).performClick();
        idle(100);
        assertEquals(tab, pager.getCurrentItem());
        RecyclerView rv = null;
        for (Fragment f : tables.getSupportFragmentManager().getFragments()) {
            if (f.getArguments().getInt("from") == tab) {
                rv = f.getView().findViewById(R.id.rc_view);
            }
        }
        rv.findViewHolderForAdapterPosition(row).itemView.performClick();
        Intent intent = next(tables, PinDetailActivity.class);
        // The tab index travels as "type" and the row as "nowSelect".
        assertEquals(tab, intent.getIntExtra("type", -1));
        assertEquals(row, intent.getIntExtra("nowSelect", -1));
        PinDetailActivity detail = Robolectric.buildActivity(PinDetailActivity.class, intent).setup().get();
        idle(10);
        return detail;
    }

    /** The grid's images, in order. */
    private static List<String> grid(PinDetailActivity detail) {
        List<String> images = new ArrayList<>();
        RecyclerView rv = detail.findViewById(R.id.rc_view);
        // getData is the adapter's backing list; each item is a PinYinBtnBean whose button image
        // marks the selection.
        for (Object o : ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData()) {
            images.add(((PinYinBtnBean) o).getBtn().replace(IMG, ""));
        }
        return images;
    }

    @Test
    public void tileOpensEntryWithAnimationGridAndWholeChain() {
        int before = players.size();
        PinDetailActivity detail = open(1, 1);
        // Tab 1, row 1 is o, a non-shengmu entry, so the other_zuci block shows and the shengmu
        // one is hidden.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.other_zuci).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.shengmu_zuci).getVisibility());
        AnimationDrawable frames = (AnimationDrawable) ((ImageView) detail.findViewById(R.id.iv_title)).getDrawable();
        assertEquals(2, frames.getNumberOfFrames());
        assertEquals(Arrays.asList("a_pos.png", "o_pos_act.png", "e_pos.png"), grid(detail));
        // Ten seconds covers the seven 1 s clips o_1 to o_7, played one after another.
        idle(10_000);
        assertEquals(Arrays.asList("o_1", "o_2", "o_3", "o_4", "o_5", "o_6", "o_7"), playedSince(before));
    }

    @Test
    public void boundsToastsAndSelection() {
        PinDetailActivity detail = open(0, 0);
        // At the first entry, previous only raises a toast; the selection stays on b.
        detail.findViewById(R.id.iv_last).performClick();
        assertEquals("已经是第一个了", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("b_pos_act.png", "p_pos.png", "m_pos.png"), grid(detail));

        detail.findViewById(R.id.iv_next).performClick();
        assertEquals(Arrays.asList("b_pos.png", "p_pos_act.png", "m_pos.png"), grid(detail));
        detail.findViewById(R.id.iv_next).performClick();
        assertEquals(Arrays.asList("b_pos.png", "p_pos.png", "m_pos_act.png"), grid(detail));
        // Cleared, so the assert below can only see a toast raised by this last tap.
        ShadowToast.reset();
        detail.findViewById(R.id.iv_next).performClick();
        assertEquals("已经是最后一个了", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("b_pos.png", "p_pos.png", "m_pos_act.png"), grid(detail));

        // a grid tap mid-chain selects that entry and plays its clips from the first
        idle(1500);
        int before = players.size();
        RecyclerView rv = detail.findViewById(R.id.rc_view);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(Arrays.asList("b_pos_act.png", "p_pos.png", "m_pos.png"), grid(detail));
        // No idle follows the tap, so only b_1 has been created.
        assertEquals(Arrays.asList("b_1"), playedSince(before));
    }

    private static void press(Activity screen, int id, long thenIdleMs) {
        screen.findViewById(id).performClick();
        idle(thenIdleMs);
    }

    @Test
    public void playButtonsPerType() {
        PinDetailActivity shengmu = open(0, 1);
        int before = players.size();
        // For shengmu, play1 and play2 each start one clip: p_3 and p_4.
        press(shengmu, R.id.shengmu_play1, 3000);
        press(shengmu, R.id.shengmu_play2, 3000);
        assertEquals(Arrays.asList("p_3", "p_4"), playedSince(before));

        PinDetailActivity yunmu = open(1, 0);
        before = players.size();
        // The first tap starts a_1 and, at 1 s, a_2. The second tap restarts the chain, and 6000
        // ms plays a_1 to a_4. play2 then plays a_6 and a_7, which gives the eight names asserted
        // below.
        press(yunmu, R.id.other_play1, 1500);
        // a second tap mid-chain starts the chain over
        press(yunmu, R.id.other_play1, 6000);
        press(yunmu, R.id.other_play2, 4000);
        assertEquals(Arrays.asList("a_1", "a_2", "a_1", "a_2", "a_3", "a_4", "a_6", "a_7"), playedSince(before));

        PinDetailActivity zhengti = open(2, 1);
        before = players.size();
        // For tab 2, row 1 (chi), play2 plays chi_5 then chi_6.
        press(zhengti, R.id.other_play2, 4000);
        assertEquals(Arrays.asList("chi_5", "chi_6"), playedSince(before));
    }
}
