/*
 * Helpers the tests share to act as the phone and the user, all working on the main looper and
 * Robolectric's log and dialog records.
 */
package com.dorrovik.craft;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.KeyEvent;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/** What the tests do as the phone and the user: let time pass, tap dialogs, press keys, read the log. */
final class Phone {
    static void idle(long ms) {
        // Advances the virtual clock by ms and runs tasks due by then; idle(0) runs only work
        // already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static AlertDialog dialog() {
        // The latest dialog created, showing or not, or null if none.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static void tap(int button) {
        dialog().getButton(button).performClick();
        // Click handlers may post work, so idle(0) runs it before the test checks.
        idle(0);
    }

    static void press(Activity activity, int keyCode) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    static long logged(String tag, String start) {
        // A prefix match, so "showNativeAd" counts lines with any priority value.
        return ShadowLog.getLogsForTag(tag).stream().filter(log -> log.msg.startsWith(start)).count();
    }
}
