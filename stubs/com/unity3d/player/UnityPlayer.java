// Stand-in for the Unity engine's player (not rebuilt): a plain view; messages to the game are logged
// (tag "Unity").
package com.unity3d.player;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class UnityPlayer extends View {
    public UnityPlayer(Context context) {
        super(context);
    }

    public static void UnitySendMessage(String object, String method, String argument) {
        Log.d("Unity", object + "." + method + "(" + argument + ")");
    }
}
