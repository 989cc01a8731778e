package com.dorrovik.craft;

import android.app.Activity;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

/**
 * Base of the game screen: the Unity player is the content, covered by the loading splash.
 */
public class UnityPlayerActivityNew extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new UnityPlayer(this));
        LoadingViewUtils.addLoadingView(this, null);
    }
}
