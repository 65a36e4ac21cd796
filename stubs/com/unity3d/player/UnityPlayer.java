// Stand-in for the Unity engine's player view: a plain solid view. Messages to the game's
// scripts are written to the log (tag "UnityPlayer") as object, method and text.
package com.unity3d.player;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

public class UnityPlayer extends View {
    public static Activity currentActivity;

    public UnityPlayer(Activity activity) {
        super(activity);
        currentActivity = activity;
        setBackgroundColor(Color.rgb(32, 32, 48));
    }

    public static void UnitySendMessage(String object, String method, String text) {
        Log.i("UnityPlayer", object + "." + method + " " + text);
    }
}
