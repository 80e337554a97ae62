/*
 * Drives PluginApplovin on a Robolectric activity, with the backend started in setUp. Each test
 * first adjusts package metadata or preferences, then calls UnionHttpApi.init and then
 * initApplication, which loads ad positions from getAdPosition. AdListener callbacks are collected
 * in order into heard, and the bodies posted to reportAdBehaviour are read back one field at a
 * time. The tests cover a normal rewarded show with its reports, an unknown position, a missing
 * Admob application id, and refused EU consent.
 */
package com.dalrevex.sdk.base.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.dalrevex.sdk.Harness;
import com.dalrevex.sdk.applovin.storage.AdStorage;
import com.dalrevex.sdk.base.R;
import com.dalrevex.sdk.bean.UnionRole;
import com.dalrevex.sdk.common.interfaces.AdListener;
import com.dalrevex.sdk.common.interfaces.DispatcherSuccess;
import com.dalrevex.sdk.common.utils.LifecycleCallback;
import com.dalrevex.sdk.http.UnionHttpApi;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import backend.BackendStub;

@RunWith(RobolectricTestRunner.class)
public class PluginApplovinTest {
    private BackendStub backend;
    private Activity activity;
    /**
     * Each AdListener callback in call order, so a test can compare the whole sequence; a failure
     * is stored with its message.
     */
    private final List<String> heard = new ArrayList<>();

    private final AdListener listener = new AdListener() {
        public void onAdPlayStart() {
            heard.add("start");
        }

        public void onAdPlayEnd() {
            heard.add("end");
        }

        public void onAdPlayClose() {
            heard.add("close");
        }

        public void onAdPlayFailed(String error) {
            heard.add("failed: " + error);
        }

        public void onAdPlayClicked() {
            heard.add("clicked");
        }

        public void onAdPlayReward(String reward) {
            heard.add("reward");
        }
    };

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        LifecycleCallback.CREATE.init(activity, activity.getApplicationContext());
        backend = BackendStub.start(activity.getString(R.string.union_base_url));
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * One field from every reportAdBehaviour body, in the order the backend received them.
     */
    private List<String> reported(String field) {
        List<String> values = new ArrayList<>();
        for (JsonObject report : backend.received("api/v1/reportAdBehaviour")) {
            values.add(report.get(field).getAsString());
        }
        return values;
    }

    @Test
    public void showsAPreloadedRewardedAdAndReportsEachStep() throws Exception {
        // positions an earlier test loaded would end the wait below before this init's answer,
        // which then replaces them (and their ads) in the middle of the test
        AdStorage.getAdInfoHashMap().clear();
        UnionHttpApi.init(activity);
        PluginApplovin plugin = PluginApplovin.getInstance();
        plugin.initApplication(activity.getApplication(), activity, (DispatcherSuccess<JsonObject>) (msg, data) -> heard.add("init"));
        // Waits until the positions from getAdPosition are stored; reward_daily then has position
        // id 1, as the reports show.
        Harness.await(() -> AdStorage.getAdPosition("reward_daily") != null);

        UnionRole role = new UnionRole();
        role.setServerId("s1");
        role.setRoleId("r1");
        // Preloading reward_daily for role s1/r1 makes it ready at once, before loadAdToShow shows
        // it.
        plugin.setPreLoadAdList(activity, Collections.singletonList("reward_daily"), role);
        assertTrue(plugin.isAdReady(activity, "reward_daily"));

        plugin.loadAdToShow(activity, "reward_daily", role, listener);
        // The callbacks have already run when loadAdToShow returns, in the order start, reward,
        // close, after the init callback. The reports arrive later, so their order is not assumed
        // and they are compared as a set.
        assertEquals(Arrays.asList("init", "start", "reward", "close"), heard);
        Harness.await(() -> reported("type").size() == 3);
        assertEquals(new HashSet<>(Arrays.asList("open", "reward", "close")), new HashSet<>(reported("type")));
        assertEquals(Collections.nCopies(3, "1"), reported("position_id"));
        // All three reports share one non-empty request id, which ties them to the single show.
        assertEquals(1, new HashSet<>(reported("request_id")).size());
        assertFalse(reported("request_id").get(0).isEmpty());
        Harness.await(() -> backend.logs().stream().anyMatch(log -> log.contains("\"event\":\"max_ad_reward\"")));
        // the closed ad is loaded again for the next show
        assertTrue(plugin.isAdReady(activity, "reward_daily"));

        heard.clear();
        // An unknown position fails through the listener with a message naming the position; heard
        // was cleared first, so only that failure is checked.
        plugin.loadAdToShow(activity, "no_such_position", role, listener);
        assertEquals(Collections.singletonList("failed: no_such_position is not exist"), heard);
    }

    /**
     * Without the Admob application id AppLovin is off: init still answers success, and the ad
     * calls do nothing.
     */
    @Test
    public void isOffWithoutTheAdmobApplicationId() throws Exception {
        // Removes the Admob application id from the package metadata before init.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.remove("com.google.android.gms.ads.APPLICATION_ID");
        UnionHttpApi.init(activity);
        PluginApplovin plugin = PluginApplovin.getInstance();
        plugin.initApplication(activity.getApplication(), activity, (DispatcherSuccess<JsonObject>) (msg, data) -> heard.add("init: " + msg));
        plugin.loadAdToShow(activity, "reward_daily", new UnionRole(), listener);
        // Nothing can be waited for when the expected result is that nothing happens, so a fixed
        // sleep and one idle of the main looper give any stray request time to show up before the
        // checks.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Collections.singletonList("init: Init successful"), heard);
        assertFalse(plugin.isAdReady(activity, "reward_daily"));
        assertTrue(backend.received("api/v1/getAdPosition").isEmpty());
    }

    /** An EU user who refused every purpose gives AppLovin no consent. */
    @Test
    public void refusingEveryPurposeGivesNoConsent() throws Exception {
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.putString("UNION_EU_TYPE", "1");
        // Every purpose is refused in the stored consent string, and the EU type is set in
        // metadata. Consent is set to true just before init, so reading false afterwards shows
        // that init withdrew it.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("IABTCF_PurposeConsents", "0000000000").commit();
        UnionHttpApi.init(activity);
        AppLovinPrivacySettings.setHasUserConsent(true);
        PluginApplovin.getInstance().initApplication(activity.getApplication(), activity, (DispatcherSuccess<JsonObject>) (msg, data) -> heard.add("init"));

        assertEquals(Collections.singletonList("init"), heard);
        assertFalse(AppLovinPrivacySettings.hasUserConsent(activity));
    }
}
