/*
 * Checks the 我的 rows, the two settings switches, and the dialogs MainActivity raises at start and
 * on back. Launches go through StartTest.launchMain. A tapped row is checked by reading the intent
 * it started from the activity's shadow. Activities are built from those intents only when their
 * content matters. Settings and the "notice" flag are read back through fresh activities or
 * SPUtil. That shows they persist across screens within a test.
 */
package com.elviza.szruanjian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.dqh.basemoudle.circleimageview.CircleProgressView;
import com.dqh.basemoudle.privacy.PrivacyPolicyActivity;
import com.dqh.basemoudle.privacy.TermsActivity;
import com.dqh.basemoudle.util.SPUtil;
import com.elviza.szruanjian.activity.MainActivity;
import com.elviza.szruanjian.activity.MyShouCangActivity;
import com.elviza.szruanjian.activity.SettingActivity;
import com.elviza.szruanjian.activity.SplashActivity1;
import com.lzx.starrysky.SongInfo;
import com.lzx.starrysky.StarrySky;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** 我的 rows, the settings switches, and MainActivity's start dialogs (notification prompt, exit). */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    /**
     * Relies on the navigation bar's second child holding the tab buttons. The idle runs the tab
     * switch before any row is looked up.
     */
    private static MainActivity openMine() {
        MainActivity main = StartTest.launchMain();
        ViewGroup bar = (ViewGroup) ((ViewGroup) main.findViewById(R.id.navigationBar)).getChildAt(1);
        bar.getChildAt(1).performClick(); // the 我的 tab
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * getNextStartedActivity consumes the intent, so each call sees only what the row just
     * started. If nothing was started it returns null and the call chain throws.
     */
    private static String clickAndGetStarted(Activity activity, int rowId) {
        activity.findViewById(rowId).performClick();
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Idles after the tap so the dismiss and the click listener's posted work run before the test
     * asserts.
     */
    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void mineRowsOpenTheirScreensAndSettingsAreKept() {
        MainActivity main = openMine();
        assertTrue(main.findViewById(R.id.setting).isShown());
        assertEquals(TermsActivity.class.getName(), clickAndGetStarted(main, R.id.user));
        assertEquals(PrivacyPolicyActivity.class.getName(), clickAndGetStarted(main, R.id.yingshi));
        assertEquals(MyShouCangActivity.class.getName(), clickAndGetStarted(main, R.id.shoucang));
        main.findViewById(R.id.setting).performClick();
        Intent settingIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), settingIntent.getComponent().getClassName());

        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, settingIntent).setup().get();
        Switch play = setting.findViewById(R.id.sw_play);
        Switch down = setting.findViewById(R.id.sw_down);
        // Defaults are autoplay on and download off.
        assertTrue(play.isChecked());
        assertFalse(down.isChecked());
        play.performClick();
        down.performClick();
        // A second SettingActivity from the same intent reads the stored state, so both switches
        // appear flipped.
        setting = Robolectric.buildActivity(SettingActivity.class, settingIntent).setup().get();
        assertFalse(((Switch) setting.findViewById(R.id.sw_play)).isChecked());
        assertTrue(((Switch) setting.findViewById(R.id.sw_down)).isChecked());

        // Built without an intent, it must still set its own title.
        TermsActivity terms = Robolectric.buildActivity(TermsActivity.class).setup().get();
        assertEquals("用户协议", ((TextView) terms.findViewById(R.id.tv_text_title)).getText().toString());
    }

    @Test
    public void qqAndMarketFallBackToToastsAndRatingDialogCloses() {
        MainActivity main = openMine();
        Application app = RuntimeEnvironment.getApplication();
        // With this set, startActivity throws ActivityNotFoundException when nothing resolves the
        // intent, which makes the app take its toast fallback.
        shadowOf(app).checkActivities(true); // nothing on this device takes the QQ or market links

        main.findViewById(R.id.kefu).performClick();
        assertEquals("请先安装手机QQ哦", ShadowToast.getTextOfLatestToast());

        main.findViewById(R.id.haoping).performClick();
        Dialog rating = ShadowDialog.getLatestDialog();
        assertTrue(rating.isShowing());
        assertEquals("前往评论鼓励", ((TextView) rating.findViewById(R.id.btn_enter)).getText().toString());
        click(rating, R.id.btn_exit); // 下次再说
        assertFalse(rating.isShowing());

        // Reopened, so a new dialog instance is fetched. Confirming closes it and the missing
        // market falls back to a toast.
        main.findViewById(R.id.haoping).performClick();
        rating = ShadowDialog.getLatestDialog();
        click(rating, R.id.btn_enter);
        assertFalse(rating.isShowing());
        assertEquals("您的手机没有安装对应的应用市场", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void notificationPromptBranches() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // With notifications off, MainActivity prompts at launch while the "notice" flag is true.
        shadowOf(nm).setNotificationsEnabled(false);

        // 确定 opens the notification settings and keeps the flag, so the prompt returns.
        StartTest.launchMain();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        click(prompt, R.id.btn_dialog_confirm);
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        // The default passed is true, so this holds whether confirm stored true or stored nothing.
        assertEquals(true, SPUtil.get("notice", true));

        StartTest.launchMain();
        prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertEquals("不在提醒", ((TextView) prompt.findViewById(R.id.btn_dialog_cancel)).getText().toString());
        // 不在提醒 stores false, so the third launch below shows no prompt.
        click(prompt, R.id.btn_dialog_cancel);
        assertEquals(false, SPUtil.get("notice", true));

        // Clears the latest dialog, so a null after the next launch proves no new prompt was
        // shown.
        ShadowDialog.reset();
        StartTest.launchMain();
        assertNull(ShadowDialog.getLatestDialog());

        // SplashActivity1 also leads to MainActivity.
        SplashActivity1 splash1 = Robolectric.buildActivity(SplashActivity1.class).setup().get();
        // Two seconds of looper time covers the splash delay before the next screen is started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(MainActivity.class.getName(), shadowOf(splash1).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backAsksBeforeExit() {
        // The controller is kept so this first screen can be driven through its destroy later.
        ActivityController<MainActivity> closed = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = closed.get();
        main.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        click(exit, R.id.btn_dialog_cancel);
        assertFalse(main.isFinishing());

        main.onBackPressed();
        exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        click(exit, R.id.btn_dialog_confirm);
        // Confirm finishes the activity, whereas cancel above left it running.
        assertTrue(main.isFinishing());

        // Reopened in the same process: the closed screen takes no more player events.
        closed.pause().stop().destroy();
        MainActivity reopened = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<Throwable> errors = new ArrayList<>();
        // Collects RxJava errors instead of letting them be rethrown, so a listener left on the
        // destroyed screen would show up in the list.
        RxJavaPlugins.setErrorHandler(errors::add);
        SongInfo song = new SongInfo();
        song.setSongId("s");
        song.setSongName("小牛");
        song.setSongUrl("https://media.example.com/s.mp3");
        // A 2000 ms clip, so after 1100 ms the floating view on the new screen reads 50.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getSongUrl()), new ShadowMediaPlayer.MediaInfo(2000, 0));
        StarrySky.with().playMusic(Collections.singletonList(song), 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // Reset before the asserts, so a failure does not leave the handler installed for later
        // tests.
        RxJavaPlugins.reset();
        assertEquals("小牛", ((TextView) reopened.findViewById(R.id.tv_song_name)).getText().toString());
        assertTrue(errors.toString(), errors.isEmpty());
        assertEquals(50, ((CircleProgressView) reopened.findViewById(R.id.floating_view)).getProgress());
        // The destroyed screen's progress stays at 0, so it took none of the player events.
        assertEquals(0, ((CircleProgressView) main.findViewById(R.id.floating_view)).getProgress());
    }
}
