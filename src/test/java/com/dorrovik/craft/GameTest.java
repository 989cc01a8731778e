/*
 * Robolectric tests of the game screen's ad placements, checked through the log: every ad call
 * appears as a "JYAds" line and every message to the game as a "Unity" line, and Phone.logged
 * counts lines that start with a given prefix. Most tests go through game(), which waits out the
 * start-up ads and clears the log so that counts start at zero. The ad and resume gates read the
 * main looper's virtual clock, so only idle() moves them forward.
 */
package com.dorrovik.craft;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.dorrovik.craft.Phone.dialog;
import static com.dorrovik.craft.Phone.idle;
import static com.dorrovik.craft.Phone.logged;
import static com.dorrovik.craft.Phone.press;
import static com.dorrovik.craft.Phone.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.jygame.sdk.JYSDK;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
    /**
     * JYSDK.isAudit reads the property on every call, so a test that sets it would otherwise leave
     * audit mode on for later tests in the same JVM.
     */
    @After
    public void leaveAuditMode() {
        System.clearProperty("jysdk.audit");
    }

    private ActivityController<MainActivity> open() {
        // setup() takes the screen through create to resume, but work delayed on the main looper
        // still waits for idle().
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** The game screen once its start-up ads are over, with a clean log. */
    private MainActivity game() {
        MainActivity main = open().get();
        // Six virtual seconds is as long as the start-up test waits in all, so the start-up ad
        // calls land before the log is cleared.
        idle(6000);
        ShadowLog.clear();
        return main;
    }

    private void secondLaunch() {
        // Mode 0 is MODE_PRIVATE, and commit() writes at once, so the next screen opened in this
        // test sees "firstTime" already false.
        RuntimeEnvironment.getApplication().getSharedPreferences(Constants.PERSISTENCE_NAME, 0)
                .edit().putBoolean("firstTime", false).commit();
    }

    @Test
    public void startUpAdsShowTheBannerAndOnLaterLaunchesTheNativeAd() {
        open();
        // JYSDK.login sets the flag synchronously, so the guest login is expected to happen during
        // setup, before any idle.
        assertTrue(JYSDK.isLogin());
        idle(3000);
        // JYAds.showBanner logs the values last passed to setBannerLayout, so this checks both the
        // layout and that the banner was shown exactly once within three seconds.
        assertEquals(1, logged("JYAds", "showBanner width=2.8 gravity=49 offset=-100"));
        idle(3000);
        assertEquals(0, logged("JYAds", "showNativeAd"));
        // The second screen shares the process and its preferences, so it counts as a later
        // launch, where a native ad with priority true is expected by 5.6 seconds.
        open();
        idle(5600);
        assertEquals(1, logged("JYAds", "showNativeAd priority=true"));
    }

    @Test
    public void gameScreenIsThePlayerUnderTheSplashInImmersiveMode() {
        MainActivity main = open().get();
        ViewGroup content = main.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        View splash = content.getChildAt(1);
        assertEquals(View.VISIBLE, splash.getVisibility());
        idle(2200);
        assertEquals(View.GONE, splash.getVisibility());
        // Only the three hiding flags are masked in, because ImmersiveMode.add also sets layout
        // flags that this test does not check.
        int hidden = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        assertEquals(hidden, main.getWindow().getDecorView().getSystemUiVisibility() & hidden);
        assertEquals(1, ShadowLog.getLogsForTag("UMConfigure").size());
    }

    @Test
    public void menuPlacesShowTheBannerAndTheNativeAd() {
        game().showAd(3, "intervalsetting");
        assertEquals(1, logged("JYAds", "showBanner"));
        assertEquals(1, logged("JYAds", "showNativeAd"));
    }

    @Test
    public void otherTypesAndUnknownPlacesShowNothing() {
        MainActivity main = game();
        main.showAd(2, "intervalsetting");
        main.showAd(3, "intervalunknown");
        assertEquals(0, ShadowLog.getLogsForTag("JYAds").size());
    }

    @Test
    public void timingGateBlocksASecondAdButNotTheExitAd() {
        MainActivity main = game();
        main.showAd(3, "intervalsetting");
        // The clock has not moved since the first native ad, so JYSDK.isTimeCanShowAd sees zero
        // elapsed ms against the ads interval and the menu ad is skipped; the exit place is
        // expected to show anyway, making the total two.
        main.showAd(3, "intervalmainmenu");
        assertEquals(1, logged("JYAds", "showNativeAd"));
        main.showAd(3, "exitGame");
        assertEquals(2, logged("JYAds", "showNativeAd"));
    }

    @Test
    public void auditModeShowsOnlyTheGatedMenuNativeAd() {
        System.setProperty("jysdk.audit", "true");
        secondLaunch();
        MainActivity main = open().get();
        idle(6000);
        // In audit mode on a later launch, six seconds pass with no JYAds line at all, so start-up
        // ads are expected to be off.
        assertEquals(0, ShadowLog.getLogsForTag("JYAds").size());
        main.showAd(3, "intervalexit");
        assertEquals(0, ShadowLog.getLogsForTag("JYAds").size());
        main.showAd(3, "intervalmainmenu");
        // The second call comes at the same virtual time, inside the ads interval, which leaves
        // one native ad and no banner.
        main.showAd(3, "intervalmainmenu");
        assertEquals(0, logged("JYAds", "showBanner"));
        assertEquals(1, logged("JYAds", "showNativeAd"));
    }

    @Test
    public void freeGemsReportTheItemThenShowTheRewardVideoUnlessCancelled() {
        MainActivity main = game();
        main.showAd(3, "intervalfreegem");
        tap(BUTTON_NEGATIVE);
        assertEquals(0, ShadowLog.getLogsForTag("Unity").size() + ShadowLog.getLogsForTag("JYAds").size());
        main.showAd(3, "intervalfreegem");
        tap(BUTTON_POSITIVE);
        // UnitySendMessage logs object.method(argument), so this line is the call ("MyAdsManager",
        // "OnPurchaseSuccess", "0"); JYAds.showRewardVideo then calls onRewardVideoComplete right
        // away.
        assertEquals(1, logged("Unity", "MyAdsManager.OnPurchaseSuccess(0)"));
        assertEquals(1, logged("JYAds", "showRewardVideo"));
    }

    @Test
    public void backAsksToExitAndShowsTheExitAd() {
        MainActivity main = game();
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_HOME, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HOME)));
        press(main, KeyEvent.KEYCODE_BACK);
        assertEquals(1, logged("JYAds", "showNativeAd"));
        // JYSDK.exitGame's dialog finishes the activity only on its positive button.
        assertFalse(main.isFinishing());
        tap(BUTTON_POSITIVE);
        assertTrue(main.isFinishing());
    }

    @Test
    public void resumeShowsTheNativeAdOnlyTwelveSecondsAfterThePause() {
        ActivityController<MainActivity> game = open();
        game.pause();
        idle(11000);
        // Clearing here drops the start-up ad lines logged during the eleven seconds, so the
        // counts below see only the resume.
        ShadowLog.clear();
        game.resume();
        idle(1000);
        // JYSDK.isTimeCanResumeAd measures from the latest pause; 11000 ms falls short of the
        // interval, so no native ad is expected.
        assertEquals(0, logged("JYAds", "showNativeAd"));
        game.pause();
        idle(12000);
        game.resume();
        idle(1000);
        assertEquals(1, logged("JYAds", "showNativeAd"));
    }

    @Test
    public void offlineAdCallOpensTheWirelessSettingsAndCloses() {
        MainActivity main = game();
        ConnectivityManager net = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(net).setActiveNetworkInfo(null);
        main.showAd(3, "intervalunknown");
        // idle(0) runs work already posted to the main looper, such as the toast and the activity
        // start, without moving the clock.
        idle(0);
        assertEquals("请打开网络连接！！", ShadowToast.getTextOfLatestToast());
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, settings.getAction());
        assertTrue(main.isFinishing());
    }
}
