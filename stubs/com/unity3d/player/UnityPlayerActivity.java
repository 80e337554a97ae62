/*
 * Stand-in for Unity's com.unity3d.player.UnityPlayerActivity, the activity that hosts the game:
 * a plain Activity, so the SDK's game activity has its lifecycle to forward.
 */
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
