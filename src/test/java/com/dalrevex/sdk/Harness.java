package com.dalrevex.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.dalrevex.sdk.base.R;
import com.dalrevex.sdk.common.utils.LifecycleCallback;
import com.dalrevex.sdk.http.UnionHttpApi;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.BackendStub;

/**
 * What the Robolectric tests share: the start-up against the backend stand-in, and a wait that runs
 * the main looper while the network answers.
 */
public final class Harness {

    private Harness() {
    }

    /** the activity as the current one, the stand-in at union_base_url, and UnionHttpApi set up */
    public static BackendStub start(Activity activity) throws IOException {
        LifecycleCallback.CREATE.init(activity, activity.getApplicationContext());
        BackendStub backend = BackendStub.start(activity.getString(R.string.union_base_url));
        UnionHttpApi.init(activity);
        return backend;
    }

    /** runs the main looper until the condition holds, for up to 20 s */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        await(condition, Duration.ZERO);
    }

    /** the same, moving the looper's fake clock on by step each round (for delayed work) */
    public static void await(BooleanSupplier condition, Duration step) throws InterruptedException {
        for (int i = 0; i < 800 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(step);
        }
        assertTrue(condition.getAsBoolean());
    }
}
