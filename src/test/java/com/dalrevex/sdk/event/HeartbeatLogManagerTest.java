/*
 * Drives the heartbeat of HeartbeatLogManager over three launches by advancing the main looper's
 * clock, then counts the uploads that reach the backend stub and the tick count kept in the file
 * cache. The stored count carries over between launches, so the heartbeat resumes from it and ends
 * for good at 180 ticks, one upload per five ticks. uploads() counts received log bodies that
 * contain the heartbeat event name.
 */
package com.dalrevex.sdk.event;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.dalrevex.sdk.Harness;
import com.dalrevex.sdk.bean.UnionConstants;
import com.dalrevex.sdk.common.utils.Cache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import backend.BackendStub;

@RunWith(RobolectricTestRunner.class)
public class HeartbeatLogManagerTest {
    private BackendStub backend;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        backend = Harness.start(activity);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private int uploads() {
        int n = 0;
        for (String log : backend.logs()) {
            if (log.contains("heart_beat_log_after_install")) {
                n++;
            }
        }
        return n;
    }

    private int runTimes() {
        return Cache.getInstance().getFileCache(activity).readInt(UnionConstants.CACHE_KEY_HEARTBEAT_RUN_TIMES);
    }

    /**
     * Each second of looper time is one tick, so launchFor(102) gives 102 ticks and 102 / 5 = 20
     * uploads.
     */
    private void launchFor(int seconds) {
        HeartbeatLogManager.getInstance().startOrSkipUploadHeartbeatLogs(activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void uploadsEveryFifthTickAndStopsAfter180TicksAcrossLaunches() throws Exception {
        launchFor(102);
        // Ends the first launch before the second one starts from the stored count.
        HeartbeatLogManager.getInstance().stopHeartbeat();
        Harness.await(() -> uploads() == 20);
        assertEquals(102, runTimes());

        // the next launch goes on from the stored count and stops at 180
        launchFor(200);
        // 200 more seconds would reach 302, but counting stops at 180, and 180 / 5 = 36 uploads in
        // total.
        Harness.await(() -> uploads() == 36);
        assertEquals(180, runTimes());

        // and a launch after that does not start again
        launchFor(60);
        // Real time for any upload still in flight to arrive before the unchanged counts are
        // checked.
        Thread.sleep(300);
        assertEquals(36, uploads());
        assertEquals(180, runTimes());
    }
}
