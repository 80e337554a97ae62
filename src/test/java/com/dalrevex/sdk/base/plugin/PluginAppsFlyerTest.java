/*
 * Checks that PluginAppsFlyer.relationThirdId uploads the AppsFlyer id at most once per
 * third-party id. It reads the uploadAppsFlyerId bodies the backend recorded and the file-cache
 * flag that a successful upload writes.
 */
package com.dalrevex.sdk.base.plugin;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.appsflyer.AppsFlyerLib;
import com.dalrevex.sdk.Harness;
import com.dalrevex.sdk.common.utils.Cache;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import backend.BackendStub;

@RunWith(RobolectricTestRunner.class)
public class PluginAppsFlyerTest {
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

    /**
     * The AppsFlyer id is uploaded once for each third-party id: a repeat after the success sends
     * nothing, another third-party id sends again.
     */
    @Test
    public void relationThirdIdUploadsOncePerThirdId() throws Exception {
        PluginAppsFlyer plugin = PluginAppsFlyer.getInstance();
        plugin.relationThirdId(activity, "u1", "third-1");
        Harness.await(() -> backend.received("api/v1/uploadAppsFlyerId").size() == 1);
        // the repeat comes after the success has written its flag (the server records a request before it answers)
        String sent = "appsFlyer-third-1-" + AppsFlyerLib.getInstance().getAppsFlyerUID(activity);
        // The flag's key joins appsFlyer-, the third id and the AppsFlyer UID, so third-2 has no
        // flag yet and is sent, while the repeat of third-1 is not.
        Harness.await(() -> Cache.getInstance().getFileCache(activity).readBoolean(sent));
        plugin.relationThirdId(activity, "u1", "third-1");
        plugin.relationThirdId(activity, "u1", "third-2");
        Harness.await(() -> backend.received("api/v1/uploadAppsFlyerId").size() == 2);
        // The sleep leaves time for an unwanted third upload to arrive before the count is checked
        // as exactly 2.
        Thread.sleep(200);

        List<JsonObject> uploads = backend.received("api/v1/uploadAppsFlyerId");
        assertEquals(2, uploads.size());
        // The second upload carries third-2 and this device's AppsFlyer UID.
        assertEquals("third-2", uploads.get(1).get("third_id").getAsString());
        assertEquals(AppsFlyerLib.getInstance().getAppsFlyerUID(activity), uploads.get(1).get("appsflyer_id").getAsString());
    }
}
