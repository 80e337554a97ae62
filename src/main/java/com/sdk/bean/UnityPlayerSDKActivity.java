/*
 * Unity player activity that forwards lifecycle, new-intent, activity-result, touch and key events
 * to the SDK singleton, passing itself each time.
 */
package com.sdk.bean;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.dalrevex.sdk.UnionSDK;
import com.unity3d.player.UnityPlayerActivity;

public class UnityPlayerSDKActivity extends UnityPlayerActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Each lifecycle hook calls super first and then notifies the SDK.
     */
    @Override
    protected void onStart() {
        super.onStart();
        UnionSDK.getInstance().onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UnionSDK.getInstance().onResume(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        UnionSDK.getInstance().onRestart(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UnionSDK.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        UnionSDK.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UnionSDK.getInstance().onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        UnionSDK.getInstance().onNewIntent(this, intent);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The SDK wraps the base context before the activity attaches it, so the activity runs on
        // whatever context the SDK returns.
        super.attachBaseContext(UnionSDK.getInstance().attachBaseContext(base));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The SDK sees each touch first, its result is ignored, and normal dispatch always
        // follows.
        UnionSDK.getInstance().dispatchTouchEvent(this, ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UnionSDK.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key handling is left entirely to the SDK: super.onKeyDown is not called, and the SDK's
        // return value is returned unchanged.
        return UnionSDK.getInstance().onKeyDown(this, keyCode, event);
    }
}
