/*
 * Registers a LifecycleCallback on the Robolectric application and drives real activity
 * controllers through start and stop to check that it reports background only once the last
 * started activity has stopped, and that it tracks the activity started most recently. The finally
 * block unregisters it, so it cannot receive lifecycle events from later tests that share the
 * application.
 */
package com.dalrevex.sdk.common.utils;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LifecycleCallbackTest {

    @Test
    public void countsStartedActivities() {
        Application app = RuntimeEnvironment.getApplication();
        LifecycleCallback callback = new LifecycleCallback();
        app.registerActivityLifecycleCallbacks(callback);
        try {
            // setup() runs create, start and resume, so one activity is counted and it becomes the
            // current one.
            ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
            assertFalse(callback.appIsBackground());
            assertSame(first.get(), callback.getCurrentActivity());

            // A second screen opens over the first, which stops: still in the foreground.
            ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
            // The second activity started before the first stopped, so the count goes from two to
            // one, not to zero.
            first.pause().stop();
            assertFalse(callback.appIsBackground());
            assertSame(second.get(), callback.getCurrentActivity());

            // Home: the last started screen stops.
            second.pause().stop();
            // The count reaches zero here; restart and start on the next line raise it to one
            // again.
            assertTrue(callback.appIsBackground());
            second.restart().start().resume();
            assertFalse(callback.appIsBackground());

            // With one screen counted, a stop of another screen leaves the count alone.
            callback.onActivityStopped(first.get());
            assertFalse(callback.appIsBackground());
        } finally {
            app.unregisterActivityLifecycleCallbacks(callback);
        }
    }
}
