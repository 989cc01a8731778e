// Stand-in for the JY game SDK's ads (not rebuilt): it shows no ad; it logs each call (tag "JYAds")
// and keeps the time of the last native ad, which JYSDK's ad gate reads.
package com.jygame.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

public class JYAds {
    private static final String TAG = "JYAds";
    static long nativeShownAt;
    private static float bannerWidth;
    private static int bannerGravity;
    private static int bannerOffset;
    private static boolean nativeAdPriority;

    public static void setBannerLayout(float width, int gravity, int offset) {
        bannerWidth = width;
        bannerGravity = gravity;
        bannerOffset = offset;
    }

    public static void setNativeAdPriority(boolean priority) {
        nativeAdPriority = priority;
    }

    public static void showBanner() {
        Log.d(TAG, "showBanner width=" + bannerWidth + " gravity=" + bannerGravity + " offset=" + bannerOffset);
    }

    public static void showNativeAd() {
        Log.d(TAG, "showNativeAd priority=" + nativeAdPriority);
        nativeShownAt = SystemClock.elapsedRealtime();
    }

    public static void showRewardVideo() {
        Log.d(TAG, "showRewardVideo");
        JYSDK.listener.onRewardVideoComplete();
    }

    public static void showSplash(Activity activity, Runnable callback) {
        Log.d(TAG, "showSplash");
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
