/*
 * Drives the app from its launcher screen to the home screen under Robolectric. It checks that
 * home shows its six labelled tiles and a banner, and that the first tile has a click handler.
 * WritingTest also calls launchMain to start its card flow from this same home screen.
 */
package com.elviza.szruanjian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.elviza.szruanjian.activity.MainActivity;
import com.elviza.szruanjian.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The app starts from its launcher activity and reaches 首页 with its six tiles. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Starts SplashActivity as Android does, waits out the splash and builds the activity it starts. */
    static MainActivity launchMain() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advancing the main looper by two seconds of virtual time runs whatever the splash posted
        // with a delay. The finishing check right after it fails if the splash needs longer than
        // that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(splash.isFinishing());
        // The recorded intent is reused to build MainActivity, so the home screen gets exactly
        // what the splash sent.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Runs tasks posted while the activity was being created, so callers see the finished
        // views.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void splashLeadsToHomeWithSixTiles() {
        MainActivity main = launchMain();
        // ids and labels are parallel arrays: the tile at ids[i] must show labels[i]. Each label
        // also serves as the assertion message, so a failure names its tile.
        int[] ids = {R.id.shizi, R.id.pinyin, R.id.gushi, R.id.huiben, R.id.zaixian_xuetang, R.id.baobao_gushi};
        String[] labels = {"识字", "拼音", "古诗", "绘本", "在线学堂", "宝宝故事"};
        for (int i = 0; i < ids.length; i++) {
            View tile = main.findViewById(ids[i]);
            assertNotNull(labels[i], tile);
            // isShown is true only when the view and every ancestor are visible, so a tile inside
            // a hidden container fails here.
            assertTrue(labels[i], tile.isShown());
            assertEquals(labels[i], ((TextView) tile).getText().toString());
        }
        assertNotNull(main.findViewById(R.id.banner));
        assertTrue(main.findViewById(R.id.shizi).hasOnClickListeners());
    }
}
