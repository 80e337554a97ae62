/*
 * Checks where SDKTrackManager sends events. The event config is fetched from the backend through
 * UnionHttpApi and handed to PluginAppsFlyer; tracked events are then compared with the backend's
 * log lines and with the AppsFlyer and Firebase logged-event lists. setUp starts an activity and
 * the backend, and tearDown stops the backend.
 */
package com.dalrevex.sdk.base.event;

import static com.dalrevex.sdk.Harness.await;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.appsflyer.AppsFlyerLib;
import com.dalrevex.sdk.Harness;
import com.dalrevex.sdk.base.plugin.PluginAppsFlyer;
import com.dalrevex.sdk.common.interfaces.DispatcherSuccess;
import com.dalrevex.sdk.firebase.UnionFirebase;
import com.dalrevex.sdk.http.UnionHttpApi;
import com.dalrevex.sdk.http.bean.Resp;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendStub;

@RunWith(RobolectricTestRunner.class)
public class SDKTrackManagerTest {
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
     * Matches the event as a quoted JSON value, so asking for sdk_login would not match a log of
     * sdk_login_success.
     */
    private boolean logged(String event) {
        for (String log : backend.logs()) {
            if (log.contains("\"event\":\"" + event + "\"")) {
                return true;
            }
        }
        return false;
    }

    /**
     * trackEvent reaches the SDK's log, Firebase, and AppsFlyer under the name of the backend's
     * event config when that names it; trackParamOnlyLog reaches the SDK's log only.
     */
    @Test
    public void eventsReachTheLogAndAppsFlyerUnderTheirMappedName() throws Exception {
        // A one-element array lets the callback lambda hand the config out; the wait below polls
        // it until it is set.
        final SDKEventBody[] body = new SDKEventBody[1];
        UnionHttpApi.getEventConfigs(activity, (DispatcherSuccess<SDKEventBody>) (msg, data) -> body[0] = data,
                new TypeToken<Resp<SDKEventBody>>() {
                });
        await(() -> body[0] != null);
        PluginAppsFlyer.getInstance().initActivity(activity, body[0]);
        List<String> appsFlyer = AppsFlyerLib.getInstance().getLoggedEvents();
        // The lists are read live, so their sizes are taken first and only entries added by the
        // calls below are compared.
        List<String> before = new ArrayList<>(appsFlyer);
        List<String> firebase = UnionFirebase.getLoggedEvents();
        int firebaseBefore = firebase.size();

        SDKTrackManager.getInstance().trackEvent(activity, "sdk_login_success");
        SDKTrackManager.getInstance().trackEvent(activity, "sdk_role_enter");
        SDKTrackManager.getInstance().trackRegisterEvent(activity);
        SDKTrackManager.getInstance().trackParamOnlyLog(activity, "uni_sdk_login_submit", "login_type", "goat");

        await(() -> logged("sdk_login_success") && logged("sdk_role_enter") && logged("sdk_register_success") && logged("uni_sdk_login_submit"));
        // AppsFlyer gets only two events: sdk_login_success under the name the config maps it to,
        // and the register event as af_complete_registration. sdk_role_enter and the log-only
        // event add nothing there, while Firebase receives both trackEvent names in order.
        List<String> sent = new ArrayList<>(appsFlyer.subList(before.size(), appsFlyer.size()));
        List<String> expected = new ArrayList<>();
        expected.add(body[0].appsflyer.get("sdk_login_success"));
        expected.add("af_complete_registration");
        assertEquals(expected, sent);
        assertEquals(Arrays.asList("sdk_login_success", "sdk_role_enter"), firebase.subList(firebaseBefore, firebase.size()));
    }
}
