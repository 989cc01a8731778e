/*
 * Drives the app from launch to exit, echoing every log line to standard output. After launching
 * the start screen, settle() taps the positive button of each dialog, grants each permission
 * request and opens each started activity until a round finds nothing left to do. It then calls
 * showAd(3, place) for each place in the "places" property, settling after each, and ends by
 * pressing Back and printing whether the screen is finishing.
 */
package com.dorrovik.craft;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

/**
 * The start: plays the phone, the user and the game around the app. Run it with
 * mvn test -Dtest=RunApp -Dplaces=intervalsetting,intervalfreegem
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {
    /**
     * The activity being driven; settle() replaces it with each activity it opens.
     */
    private Activity current;
    /**
     * Compared by identity, because getLastRequestedPermission keeps returning the same request;
     * without it settle would answer that request every round and never stop.
     */
    private Object answered;

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        current = Robolectric.buildActivity(StartActivity.class).setup().get();
        settle();
        // Splitting an empty string gives one empty entry, which the isEmpty check skips, so
        // without the property no ad is asked for.
        for (String place : System.getProperty("places", "").split(",")) {
            if (!place.isEmpty()) {
                System.out.println("game: showAd(3, " + place + ")");
                ((MainActivity) current).showAd(3, place);
                settle();
            }
        }
        System.out.println("user: Back");
        Phone.press(current, KeyEvent.KEYCODE_BACK);
        settle();
        System.out.println("finished: " + current.isFinishing());
    }

    /** Answers dialogs and permission requests, opens started activities, and lets delayed work run. */
    private void settle() throws Exception {
        // Each round first lets ten virtual seconds pass, and the loop repeats while any step
        // acted.
        for (boolean busy = true; busy; ) {
            Phone.idle(10000);
            busy = false;
            AlertDialog dialog = Phone.dialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("dialog: " + shadowOf(dialog).getMessage());
                // The tap dismisses the dialog, so the next round does not answer it again.
                Phone.tap(DialogInterface.BUTTON_POSITIVE);
                busy = true;
            }
            ShadowActivity.PermissionsRequest request = shadowOf(current).getLastRequestedPermission();
            if (request != null && request != answered) {
                answered = request;
                System.out.println("system: grant " + Arrays.toString(request.requestedPermissions));
                // Granting on the shadow first makes later permission checks see the grant, before
                // the result is delivered the way the system would.
                shadowOf(current).grantPermissions(request.requestedPermissions);
                int[] granted = new int[request.requestedPermissions.length];
                Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
                current.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
                busy = true;
            }
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Intents without a component, such as a settings action, are still taken from the
            // queue and dropped.
            if (next != null && next.getComponent() != null) {
                System.out.println("system: start " + next.getComponent().getClassName());
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                // Passing the intent lets the new activity read it through getIntent.
                current = Robolectric.buildActivity(type, next).setup().get();
                busy = true;
            }
        }
    }
}
