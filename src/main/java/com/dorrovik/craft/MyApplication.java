/*
 * Registers Ads.mSDKListener with JYSDK when the process starts, so the SDK's init callbacks reach
 * Ads before any activity exists.
 */
package com.dorrovik.craft;

import android.app.Application;

import com.jygame.sdk.JYSDK;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        JYSDK.onAppCreate(this, Ads.mSDKListener);
    }
}
