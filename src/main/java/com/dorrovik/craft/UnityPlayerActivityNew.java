package com.dorrovik.craft;

import android.app.Activity;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

/**
 * Base of the game screen: the Unity player is the content, covered by the loading splash.
 */
public class UnityPlayerActivityNew extends Activity {
    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        LoadingViewUtils.addLoadingView(this, null);
    }
}
