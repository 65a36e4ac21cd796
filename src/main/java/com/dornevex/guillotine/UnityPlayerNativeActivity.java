/*
 * Puts the engine's view in place as the activity's only content, and keeps the player in a
 * protected field, set from onCreate on, for subclasses to reach.
 */
package com.dornevex.guillotine;

import android.app.Activity;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

/**
 * The start class: creates the engine's view, which makes this activity
 * UnityPlayer.currentActivity, and shows it.
 */
public class UnityPlayerNativeActivity extends Activity
{
    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
    }
}
