/*
 * Application class whose startup only runs the SDK base application's onCreate.
 */
package com.sdk.bean;

import com.dalrevex.sdk.base.api.UnionApplication;

public class SDKApplication extends UnionApplication {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
