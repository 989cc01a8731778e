// Stand-in for the JY game SDK (ads, sign-in, privacy prompt), which is not rebuilt: a guest login
// with no server, the ad and resume gates from the intervals the app sets, and plain dialogs.
// Audit mode is on when the system property jysdk.audit is "true".
package com.jygame.sdk;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;

import java.util.UUID;

public class JYSDK {
    static SDKListener listener;
    private static boolean login;
    private static long adsInterval;
    private static long pauseAdsInterval;
    private static long pausedAt;

    public static void onAppCreate(Application application, SDKListener sdkListener) {
        // A new process starts with no login, no pause and no ad shown.
        listener = sdkListener;
        login = false;
        pausedAt = 0;
        JYAds.nativeShownAt = 0;
    }

    public static void onActivityCreate(Activity activity) {
        activity.runOnUiThread(() -> {
            listener.onInitComplete();
            listener.onAdInitComplete();
        });
    }

    public static void login(Activity activity) {
        login = true;
        listener.onLoginComplete("guest-" + UUID.randomUUID(), UUID.randomUUID().toString(), new Bundle());
    }

    public static boolean isLogin() {
        return login;
    }

    public static boolean isAudit() {
        return Boolean.getBoolean("jysdk.audit");
    }

    public static void setAdsInterval(int ms) {
        adsInterval = ms;
    }

    public static void setPauseAdsInterval(int ms) {
        pauseAdsInterval = ms;
    }

    public static boolean isTimeCanShowAd() {
        return JYAds.nativeShownAt == 0 || SystemClock.elapsedRealtime() - JYAds.nativeShownAt >= adsInterval;
    }

    public static boolean isTimeCanResumeAd() {
        return pausedAt != 0 && SystemClock.elapsedRealtime() - pausedAt >= pauseAdsInterval;
    }

    public static long getPermissionTimeInterval() {
        return 2 * 24 * 60 * 60 * 1000L;
    }

    public static String[] getPermissions() {
        return new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION};
    }

    public static void showPrivacyView(Activity activity, PrivacyListener privacyListener) {
        new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setMessage("请阅读并同意《用户协议》和《隐私政策》。")
                .setPositiveButton("同意", (dialog, which) -> privacyListener.onAccept(0))
                .setNegativeButton("拒绝", (dialog, which) -> privacyListener.onAccept(1))
                .show();
    }

    public static void exitGame(Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage("确定退出游戏吗？")
                .setPositiveButton("退出", (dialog, which) -> activity.finish())
                .setNegativeButton("取消", null)
                .show();
    }

    public static void onPause(Activity activity) {
        pausedAt = SystemClock.elapsedRealtime();
    }

    public static void onResume(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }
}
