/*
 * Reports a purchase to Unity by sending OnPurchaseSuccess with the SKU id to the MyAdsManager
 * object; no store is contacted.
 */
package com.dorrovik.craft;

import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class PurchaseHelper {
    private MainActivity activity;
    private static String TAG = "crazyPurchaseHelper";
    public String[] coinSkus;

    public PurchaseHelper(MainActivity activity){
        this.activity = activity;
    }

    /**
     * Only logs.
     */
    public void createBilling(){
        Log.d(TAG, "callBilling");
    }

    public void callBilling(String sku_id) {
        Log.d(TAG, "callBilling, " + sku_id);
 
        // The Unity message is posted through runOnUiThread, so callers on any thread can use it.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                UnityPlayer.UnitySendMessage("MyAdsManager", "OnPurchaseSuccess", sku_id);
            }
        });
    }

    public void onDestroy() {

    }
}
