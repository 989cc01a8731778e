/*
 * Routes the game's ad requests to the JY ad SDK, and gates each one on network state, the SDK's
 * isAudit and timing checks, and a per-placement random roll. The SDK calls back into
 * mSDKListener, which MyApplication registers at app start. Once ads are initialized, the listener
 * sets the ad intervals and banner layout, then schedules the start-up banner and native ads. init
 * must run before any ad method, because checkNet and the dialogs use the activity it stores. When
 * offline, checkNet leaves the game for the wireless settings screen.
 */
package com.dorrovik.craft;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.jygame.sdk.JYAds;
import com.jygame.sdk.JYSDK;
import com.jygame.sdk.SDKListener;

import java.util.Random;

public class Ads {
	/**
	 * Assigned only in init; checkNet, the start-up ads and the reward dialog all read it.
	 */
	static private MainActivity mContext;
	
	private static final String TAGLOG = "crazyAds";
	/**
	 * Built in init and used by the reward dialog to grant the reward to Unity.
	 */
	private static PurchaseHelper mPurchaseHelper;
	
	public static SDKListener mSDKListener = new SDKListener() {

		@Override
		public void onLoginComplete(String uid, String token, Bundle extras) {
			//这里可以做游戏登录后处理

		}

		// Login starts as soon as the SDK reports that it has initialized.
		@Override
		public void onInitComplete() {
			// 登录
			JYSDK.login(mContext);
		}

		@Override
		public void onRewardVideoComplete() {
		}

		@Override
		public void onAdInitComplete() {
			Log.i(TAGLOG, "onAdInitComplete");
			// The gap between ads is 26 seconds.
			int totalInterval = 26 * 1000;
			JYSDK.setAdsInterval(totalInterval);

			int intervalForResume = 12 * 1000;
			// Read back through JYSDK.isTimeCanResumeAd in onResume, giving 12 s between resume
			// ads against 26 s between other ads.
			JYSDK.setPauseAdsInterval(intervalForResume);

			final float width = 2.8f;
			final int gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
			final int offsetBottom = -100;
			// Passed to the SDK as-is: width 2.8, pinned top-center, offset -100.
			JYAds.setBannerLayout(width, gravity, offsetBottom);
			JYAds.setNativeAdPriority(true);
			// Qualified, since inside this anonymous listener the bare name resolves to the
			// listener's own onInitComplete. This runs the start-up ads.
			Ads.onInitComplete();
		}

	};

	/**
	 * The cast means the argument must be a MainActivity, or this throws ClassCastException; the
	 * network check runs before the purchase helper is built.
	 */
	public static void init(Activity activity) {
		mContext = (MainActivity)activity;
		checkNet();
		mPurchaseHelper = new PurchaseHelper(mContext);
	}

	/**
	 * A banner appears 3 s after ads initialize; a native ad follows at 5.6 s, but only from the
	 * second launch on and only while isAudit is false when the timer fires.
	 */
	private static void onInitComplete(){
		final int delayBanner = 3000;
		new Handler(Looper.getMainLooper()).postDelayed(() -> {
			showBanner();
		}, delayBanner);

		SharedPreferences sp = mContext.getSharedPreferences(Constants.PERSISTENCE_NAME, Context.MODE_PRIVATE);
		// A missing key reads as true, so a fresh install counts as the first launch and only
		// flips the flag.
		boolean isFirstTime = sp.getBoolean(KEY_FIRSTTIME, true);
		if (isFirstTime) {
			sp.edit().putBoolean(KEY_FIRSTTIME, false).apply();
		} else {
			final int delayNative = 5600;
			new Handler(Looper.getMainLooper()).postDelayed(() -> {
				if (!JYSDK.isAudit()) {
					showNativeAd();
				}
			}, delayNative);
		}
	}
	
	private static final String KEY_FIRSTTIME = "firstTime";

	/**
	 * The checks run in a fixed order: network, free-gem dialog, audit mode, exit placement,
	 * interval timer, then the random roll per placement; a placement not listed below shows
	 * nothing.
	 */
	public static void showInterstitial(String place) {
		Log.d(TAGLOG, "crazyAds showInterstitial, " + place);
		// If offline, checkNet opens settings and finishes the activity, and no ad is requested.
		if (!checkNet()) {
			return;
		}
		// The free-gem placement skips both the audit and the interval checks.
		if ("intervalfreegem".equals(place)) {
			showRewardDialog(mContext);
			return;
		}

		// With isAudit true, only the settings and main-menu placements can show anything, and
		// then only a native ad within the interval.
		if (JYSDK.isAudit()) {
			if (!JYSDK.isTimeCanShowAd()) {
				return;
			}
			if ("intervalsetting".equals(place) ||
					"intervalmainmenu".equals(place)) {
				showNativeAd();
			}
			return;
		}

		// The exit placement ignores the interval timer.
		if ("exitGame".equals(place)) {
			showNativeAd();
			return;
		}

		if (!JYSDK.isTimeCanShowAd()) {
			return;
		}

		// rand is in 0–99, so rand < 40 fires about 40% of the time and rand < 20 about 20%; for
		// example, rand 35 shows ads for "intervalmap" but not for "intervalbag".
		int rand = new Random().nextInt(100);
		if ("intervalsetting".equals(place) ||
				"intervalexit".equals(place) ||
				"intervalmainmenu".equals(place)) {
			showBanner();
			showNativeAd();
		} else if ("intervalachievement".equals(place) ||
				"intervalstart".equals(place) ||
				"intervalmap".equals(place) ||
				"intervalcomplete".equals(place)) {
			//较高概率
			if (rand < 40) {
				showBanner();
				showNativeAd();
			}
		} else if ("intervalcreate".equals(place) ||
				"intervalbag".equals(place) ||
				"intervalfly".equals(place) ||
				"intervalrun".equals(place)) {
			// 低概率才弹
			if (rand < 20) {
				showBanner();
				showNativeAd();
			}
		}
	}

	/**
	 * The banner is withheld under isAudit even for the start-up call; each show method repeats
	 * checkNet.
	 */
	private static void showBanner() {
		Log.d(TAGLOG, "crazyAds showBanner");
		if (!checkNet()) {
			return;
		}
		if (!JYSDK.isAudit()) {
			JYAds.showBanner();
		}
	}

	/**
	 * Unlike showBanner, this has no isAudit check, so callers that need one do it themselves.
	 */
	private static void showNativeAd() {
		Log.d(TAGLOG, "crazyAds showNativeAd");
		if (!checkNet()) {
			return;
		}
		JYAds.showNativeAd();
	}

	private static void showRewardVideo() {
		Log.d(TAGLOG, "crazyAds showRewardVideo");
		if (!checkNet()) {
			return;
		}
		JYAds.showRewardVideo();
	}
	
	public static void onPause() {
	}

	/**
	 * Nothing happens until the SDK both allows a resume ad and reports a login; isAudit is
	 * checked 1 s later, when the post runs.
	 */
	public static void onResume() {
		if (!JYSDK.isTimeCanResumeAd() || !JYSDK.isLogin()) {
			return;
		}
		final int delayNative = 1000;
		new Handler(Looper.getMainLooper()).postDelayed(() -> {
			if (!JYSDK.isAudit()) {
				showNativeAd();
			}
		}, delayNative);
	}

	public static void onDestroy() {
	}

	public static void LevelUp(int level){
	}

	private static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null){
			return false;
		}
		NetworkInfo ni = cm.getActiveNetworkInfo();
		// A network that is still connecting counts as online; a null manager or no active network
		// counts as offline.
		return ni != null && ni.isConnectedOrConnecting();
	}

	
	/**
	 * When offline, this shows a toast on the UI thread, opens the wireless settings and finishes
	 * the activity. It returns whether the device is online.
	 */
	private static boolean checkNet(){
		if(!isNetworkConnected(mContext)){
			mContext.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(mContext, "请打开网络连接！！", Toast.LENGTH_LONG).show();
				}
			});
			Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
			mContext.startActivity(intent);
			// Finishing the activity leaves the game once the settings screen opens; nothing here
			// brings it back.
			mContext.finish();
			return false;
		}
		return true;
	}
	
	public static void exitGame(){
		showInterstitial("exitGame");
	}
	
	/**
	 * The dialog is built on the UI thread. Choosing OK sends the reward through callBilling("0")
	 * before the video starts, and onRewardVideoComplete is empty, so the grant does not wait for
	 * the video.
	 */
	private static void showRewardDialog(Activity activity) {
		activity.runOnUiThread(() -> {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle("激励视频广告");
			builder.setMessage("观看激励视频广告将获得50钻石!");
			builder.setIcon(android.R.drawable.ic_dialog_info);
			builder.setPositiveButton("好的", (dialogInterface, i) -> {
				dialogInterface.dismiss();
				mPurchaseHelper.callBilling("0");
				showRewardVideo();
			}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}).show();
		});
	}
	
	/**
	 * This build ships the JY SDK, not Google Play.
	 */
	public static boolean isGoogle(){
		return false;
	}

	public static boolean isRewardReady(){
		return true;
	}
}
