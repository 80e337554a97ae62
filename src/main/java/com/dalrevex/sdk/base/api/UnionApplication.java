package com.dalrevex.sdk.base.api;

import android.app.Application;
import android.content.Context;

import com.dalrevex.sdk.UnionSDK;
import com.dalrevex.sdk.common.utils.LifecycleCallback;

/**
 * The game's Application extends this. It lets the SDK wrap the base context (language) and keeps
 * LifecycleCallback.CREATE told of every activity, for the current activity and the background
 * state.
 */
public class UnionApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(UnionSDK.getInstance().attachBaseContext(base));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(LifecycleCallback.CREATE);
    }
}
