// Stand-in for the Unity engine's UnityPlayer, which can't be had here: only what this project calls.
// A message for the game is written to Android's log under the tag "Unity".
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        // Unity itself calls the named GameObject's method instead.
        Log.i("Unity", gameObject + "." + methodName + "(" + message + ")");
    }
}
