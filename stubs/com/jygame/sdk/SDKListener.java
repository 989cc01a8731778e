// Stand-in for the JY game SDK (not rebuilt): the callbacks that the SDK gives the app.
package com.jygame.sdk;

import android.os.Bundle;

public interface SDKListener {
    void onLoginComplete(String uid, String token, Bundle extras);

    void onInitComplete();

    void onRewardVideoComplete();

    void onAdInitComplete();
}
