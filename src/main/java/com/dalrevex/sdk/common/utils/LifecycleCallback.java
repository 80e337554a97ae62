/*
 * Tracks the most recently created, started or resumed activity, the application context and a
 * count of started activities, all through the shared CREATE instance. appIsBackground reports
 * whether that count is zero.
 */
package com.dalrevex.sdk.common.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

public class LifecycleCallback implements Application.ActivityLifecycleCallbacks {
    public static final LifecycleCallback CREATE = new LifecycleCallback();
    private int activityCount;
    private Activity currentActivity;
    private static Context applicationContext;

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * Falls back to the current activity's application context when none has been stored yet by
     * init or a callback.
     */
    public Context getApplicationContext() {
        if (applicationContext == null) {
            Activity activity = getCurrentActivity();
            if (activity != null) {
                return activity.getApplicationContext();
            }
        }
        return applicationContext;
    }

    public void init(Activity activity, Context applicationContext) {
        this.currentActivity = activity;
        LifecycleCallback.applicationContext = applicationContext;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        currentActivity = activity;
        applicationContext = activity.getApplicationContext();
    }

    @Override
    public void onActivityStarted(Activity activity) {
        activityCount++;
        currentActivity = activity;
        applicationContext = activity.getApplicationContext();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
        applicationContext = activity.getApplicationContext();
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Decrements when the stopped activity is the current one or the count is not exactly 1.
        // For example, with a count of 1 and a stopped activity that is not current, the count
        // stays 1 and the app is not reported as background.
        if(activity == currentActivity ||activityCount!=1){
            activityCount--;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    public boolean appIsBackground(){
        return activityCount == 0;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
