/*
 * Robolectric tests of the launch screen's steps: the SDK's privacy prompt, then a rationale
 * dialog, then a permission request with code 1024, then a start of MainActivity. The tests answer
 * each step with Phone's taps and by calling onRequestPermissionsResult themselves, because
 * Robolectric never answers a permission request.
 */
package com.dorrovik.craft;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static com.dorrovik.craft.Phone.dialog;
import static com.dorrovik.craft.Phone.press;
import static com.dorrovik.craft.Phone.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import com.jygame.sdk.JYSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    /**
     * Compared as a whole with the rationale dialog's message, so any change to the wording must
     * be made here too.
     */
    private static final String RATIONALE = "游戏需要获取必需权限，如不同意则游戏可能无法正常运行。";

    private StartActivity launch() {
        return Robolectric.buildActivity(StartActivity.class).setup().get();
    }

    private Intent started() {
        // Robolectric removes the intent it returns, so each call gives the next start, or null
        // once none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private void answerPermissions(StartActivity start, int result) {
        PermissionsRequest request = shadowOf(start).getLastRequestedPermission();
        assertEquals(1024, request.requestCode);
        // Two results, because JYSDK.getPermissions asks for two permissions; both get the same
        // answer.
        start.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{result, result});
        Phone.idle(0);
    }

    @Test
    public void privacyPermissionsAndSplashOpenTheGame() {
        StartActivity start = launch();
        // The privacy prompt is not cancelable, and Back here is expected to leave the screen
        // open.
        press(start, KeyEvent.KEYCODE_BACK);
        assertTrue(start.onKeyDown(KeyEvent.KEYCODE_HOME, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HOME)));
        assertFalse(start.isFinishing());
        // The positive button calls onAccept(0), after which the rationale dialog is expected.
        tap(BUTTON_POSITIVE);
        assertEquals(RATIONALE, shadowOf(dialog()).getMessage());
        tap(BUTTON_POSITIVE);
        answerPermissions(start, PERMISSION_GRANTED);
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
        assertTrue(start.isFinishing());
    }

    @Test
    public void refusedPrivacyStaysOnTheLaunchScreen() {
        StartActivity start = launch();
        tap(BUTTON_NEGATIVE);
        // The negative button calls onAccept(1); the tap also dismisses the prompt, after which
        // nothing further is expected.
        assertFalse(dialog().isShowing());
        assertNull(shadowOf(start).getLastRequestedPermission());
        assertNull(started());
        assertFalse(start.isFinishing());
    }

    @Test
    public void grantedPermissionsSkipTheDialog() {
        // With both permissions already granted, only the privacy prompt is expected before
        // MainActivity starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(JYSDK.getPermissions());
        launch();
        tap(BUTTON_POSITIVE);
        assertFalse(dialog().isShowing());
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void secondLaunchWithinTheIntervalSkipsTheCheck() {
        launch();
        tap(BUTTON_POSITIVE);
        assertEquals(RATIONALE, shadowOf(dialog()).getMessage());
        StartActivity again = launch();
        tap(BUTTON_POSITIVE);
        assertFalse(dialog().isShowing());
        // The second launch comes well inside JYSDK.getPermissionTimeInterval, 2 × 24 × 60 × 60 ×
        // 1000 = 172,800,000 ms, so neither a dialog nor a request is expected.
        assertNull(shadowOf(again).getLastRequestedPermission());
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void deniedPermissionsStillOpenTheGameWithAToast() {
        StartActivity start = launch();
        tap(BUTTON_POSITIVE);
        tap(BUTTON_POSITIVE);
        answerPermissions(start, PERMISSION_DENIED);
        assertEquals("应用缺少必要的权限！请在应用设置里打开所需要的的权限！", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
    }
}
