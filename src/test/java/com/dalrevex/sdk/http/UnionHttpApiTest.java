/*
 * Each test opens an activity, starts the backend stub through Harness and loads the SDK config,
 * then calls UnionHttpApi and waits with Harness.await until a dispatcher or the stub shows the
 * outcome. Static state in AuthManager and ConfigStorage carries over between tests, so setUp
 * resets it first. Result records whichever dispatcher callback ran, and logged() parses each
 * received log body as a JSON array and keeps the entries whose "event" matches.
 */
package com.dalrevex.sdk.http;

import static com.dalrevex.sdk.Harness.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.dalrevex.sdk.Harness;
import com.dalrevex.sdk.UnionSDK;
import com.dalrevex.sdk.auth.AuthManager;
import com.dalrevex.sdk.base.storage.UIDataStorage;
import com.dalrevex.sdk.bean.UnionConfig;
import com.dalrevex.sdk.bean.UnionLoginUIConfig;
import com.dalrevex.sdk.bean.UnionRole;
import com.dalrevex.sdk.bean.UnionUser;
import com.dalrevex.sdk.common.interfaces.AuthDispatcherSuccess;
import com.dalrevex.sdk.common.interfaces.DispatcherCallback;
import com.dalrevex.sdk.common.interfaces.DispatcherSuccess;
import com.dalrevex.sdk.common.utils.Cache;
import com.dalrevex.sdk.event.LogManager;
import com.dalrevex.sdk.event.LogValue;
import com.dalrevex.sdk.http.bean.Resp;
import com.dalrevex.sdk.http.callback.DispatcherWithLoading;
import com.dalrevex.sdk.http.request.GetSdkConfig;
import com.dalrevex.sdk.http.request.SignInWithAccessToken;
import com.dalrevex.sdk.http.request.SignInWithAccount;
import com.dalrevex.sdk.http.request.UnionReqBody;
import com.dalrevex.sdk.storage.ConfigStorage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import backend.BackendStub;

/**
 * Requests through UnionHttpApi against the backend stand-in: sessions kept by AuthManager, server
 * failures and network errors at the dispatcher, the configurations, and the logs of event/LogManager.
 */
@RunWith(RobolectricTestRunner.class)
public class UnionHttpApiTest {

    private BackendStub backend;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        backend = Harness.start(activity);
        // as the SDK's start does, the config is loaded before anyone signs in
        AuthManager.setLoginSuccessDispatcher(null);
        // Without this, the await in loadSdkConfig could pass on a config left by an earlier test.
        ConfigStorage.setCfg(null);
        loadSdkConfig();
    }

    @After
    public void tearDown() {
        // Stops any heartbeat a test started before the backend stub goes away.
        LogManager.getInstance().stopHeartbeat();
        backend.stop();
    }

    /** what a dispatcher received: the data, a failure code or an exception */
    static class Result<T> implements DispatcherCallback<T> {
        T data;
        Integer code;
        Exception error;

        @Override
        public void onSuccess(String message, T data) {
            this.data = data;
        }

        @Override
        public void onFailure(int code, String message) {
            this.code = code;
        }

        @Override
        public void onError(Exception e) {
            error = e;
        }

        /**
         * True once any callback has run; a success carrying null data leaves it false.
         */
        boolean done() {
            return data != null || code != null || error != null;
        }
    }

    private UnionUser visitorLogin() throws Exception {
        Result<UnionUser> result = new Result<>();
        UnionHttpApi.signInWithVisitorId(activity, new UnionReqBody(), result, new TypeToken<Resp<UnionUser>>() {
        });
        await(result::done);
        return result.data;
    }

    private void loadSdkConfig() throws Exception {
        UnionHttpApi.getSdkConfig(activity, new GetSdkConfig(), new DispatcherSuccess<UnionConfig>() {
            @Override
            public void onSuccess(String message, UnionConfig data) {
                ConfigStorage.setCfg(data);
            }
        }, new TypeToken<Resp<UnionConfig>>() {
        });
        await(() -> ConfigStorage.getCfg() != null);
    }

    private List<JsonObject> logged(String event) {
        List<JsonObject> entries = new ArrayList<>();
        for (String log : backend.logs()) {
            // Every log body must be a JSON array; entries without an "event" field are skipped.
            for (Object entry : JsonParser.parseString(log).getAsJsonArray()) {
                JsonObject object = (JsonObject) entry;
                if (object.has("event") && object.get("event").getAsString().equals(event)) {
                    entries.add(object);
                }
            }
        }
        return entries;
    }

    @Test
    public void visitorLoginIsPersistedAndItsTokenRefreshesTheSession() throws Exception {
        final List<String> signedIn = new ArrayList<>();
        // Records the URL of each login success, so the endpoint that produced the session can be
        // checked.
        AuthManager.setLoginSuccessDispatcher(new AuthDispatcherSuccess<UnionUser>() {
            @Override
            public void onSuccess(String message, String url, UnionUser data) {
                signedIn.add(url);
            }

            @Override
            public void onSuccess(String message, UnionUser data) {
            }
        });

        UnionUser user = visitorLogin();
        UnionUser saved = AuthManager.currentLoginUser(activity);
        assertEquals(user.getUserId(), saved.getUserId());
        assertEquals(user.getToken(), saved.getToken());
        assertTrue(signedIn.get(0).endsWith("/api/v1/visitorLogin"));
        // the same device gets the same visitor back
        assertEquals(user.getUserId(), visitorLogin().getUserId());

        // the saved token goes in the header; the refreshed session replaces the saved one
        String oldToken = AuthManager.currentLoginUser(activity).getToken();
        Result<UnionUser> refresh = new Result<>();
        UnionHttpApi.signInWithAccessToken(activity, new SignInWithAccessToken(oldToken), refresh, new TypeToken<Resp<UnionUser>>() {
        });
        await(refresh::done);
        assertEquals(user.getUserId(), refresh.data.getUserId());
        // The refresh returned a new token and it replaced the saved session.
        assertNotEquals(oldToken, AuthManager.currentLoginUser(activity).getToken());

        // The old token was replaced by the refresh, so reusing it must fail.
        Result<UnionUser> stale = new Result<>();
        UnionHttpApi.signInWithAccessToken(activity, new SignInWithAccessToken(oldToken), stale, new TypeToken<Resp<UnionUser>>() {
        });
        await(stale::done);
        assertEquals(Integer.valueOf(BackendStub.TOKEN_INVALID), stale.code);
        // The failed refresh leaves the saved session from the successful one in place.
        assertEquals(refresh.data.getToken(), AuthManager.currentLoginUser(activity).getToken());
    }

    @Test
    public void accountLoginFailsWithTheServersCodeAndSucceedsWithThePassword() throws Exception {
        Result<UnionUser> wrong = new Result<>();
        UnionHttpApi.loginByUsernameAndPwd(activity, new SignInWithAccount("player1", "nope"), wrong, new TypeToken<Resp<UnionUser>>() {
        });
        await(wrong::done);
        assertEquals(Integer.valueOf(BackendStub.WRONG_PASSWORD), wrong.code);
        // After a failed login the current user is an object without a user id, not null.
        assertNull(AuthManager.currentLoginUser(activity).getUserId());

        Result<UnionUser> right = new Result<>();
        UnionHttpApi.loginByUsernameAndPwd(activity, new SignInWithAccount("player1", "secret1"), right, new TypeToken<Resp<UnionUser>>() {
        });
        await(right::done);
        assertEquals(right.data.getUserId(), AuthManager.currentLoginUser(activity).getUserId());
    }

    @Test
    public void sdkStartLoadsBothConfigurationsAndTheirAnswersDoNotTouchTheSession() throws Exception {
        UnionUser user = visitorLogin();
        // Cleared so the await below waits for the config that initSDK itself loads.
        ConfigStorage.setCfg(null);
        UnionLoginUIConfig before = UIDataStorage.getCfg();
        UnionSDK.getInstance().initSDK(activity.getApplication(), activity, null);
        // The UI config is compared by identity, so only a newly loaded object ends the wait.
        await(() -> ConfigStorage.getCfg() != null && UIDataStorage.getCfg() != before);
        assertTrue(ConfigStorage.getCfg().getTeamOfServiceUrl().endsWith("pages/terms"));
        assertTrue(ConfigStorage.getCfg().getPrivacyAgreementUrl().endsWith("pages/privacy"));
        // texts of stubs/backend/login_ui_config.json
        assertEquals("Confirm", UIDataStorage.getCfg().content.logoffConform);
        assertEquals("E-mail", UIDataStorage.getThirdName("goat"));
        // neither answer is a session: the signed-in user stays
        assertEquals(user.getToken(), AuthManager.currentLoginUser(activity).getToken());
        // the start also sends the install log (after 3 s); it is waited for so it does not reach the next test
        await(() -> logged(LogManager.EventKey.INSTALL).size() == 1);

        // a failed refresh keeps the loaded config
        UnionLoginUIConfig loaded = UIDataStorage.getCfg();
        // With the stub stopped, the request fails with an exception rather than a server code.
        backend.stop();
        Result<UnionLoginUIConfig> down = new Result<>();
        UnionHttpApi.getLoginUIConfig(activity, down, new TypeToken<Resp<UnionLoginUIConfig>>() {
        });
        UIDataStorage.init(activity);
        await(down::done);
        // Gives any callback posted to the main looper time to arrive, then runs it before
        // asserting.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(down.error != null);
        // The very same object is still held, so the failure replaced nothing.
        assertSame(loaded, UIDataStorage.getCfg());
    }

    @Test
    public void loadingShowsWhileTheRequestRunsAndTheResultPassesThrough() throws Exception {
        backend.stop();
        Result<UnionUser> result = new Result<>();
        UnionHttpApi.signInWithVisitorId(activity, new UnionReqBody(), new DispatcherWithLoading<>(activity, result), new TypeToken<Resp<UnionUser>>() {
        });
        // The loading dialog is already showing before the request returns.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        await(result::done);
        assertTrue(result.error != null);
        // The error reached the wrapped Result, and the dialog was dismissed on the way.
        assertFalse(loading.isShowing());
    }

    @Test
    public void eventLogsAndTheOneTimeInstallLogReachTheServer() throws Exception {
        HashMap<String, Object> values = new HashMap<>();
        values.put("stage", "tutorial");
        LogManager.getInstance().sdkLog(activity, "uni_sdk_test_event", values);
        await(() -> logged("uni_sdk_test_event").size() == 1);
        JsonObject entry = logged("uni_sdk_test_event").get(0);
        assertEquals("tutorial", entry.getAsJsonObject("values").get("stage").getAsString());
        // Each entry carries a device id filled in by the SDK.
        assertFalse(entry.get("device_id").getAsString().isEmpty());

        // the install log is sent once; the flag written on success stops a second upload
        LogManager.getInstance().uploadInstalls(activity, new LogValue(activity));
        // Waits for the flag the first upload writes to the file cache on success.
        await(() -> Cache.getInstance().getFileCache(activity).readBoolean(LogManager.EventKey.INSTALL));
        LogManager.getInstance().uploadInstalls(activity, new LogValue(activity));
        // Longer than the 3 s delay of the install upload, so a second upload would have arrived
        // by now.
        Thread.sleep(3500);
        assertEquals(1, logged(LogManager.EventKey.INSTALL).size());
    }

    @Test
    public void heartbeatRunsOnlyWhileSignedInAndCarriesTheRole() throws Exception {
        // Not signed in: 61 s of looper time plus a real pause produce no heartbeat upload.
        LogManager.getInstance().loginStartUploadHbLogs(activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        Thread.sleep(300);
        assertEquals(0, backend.received("sdkhblog/v1/uploadHbLogs").size());

        visitorLogin();
        UnionRole role = new UnionRole();
        role.setRoleId("r7");
        LogManager.getInstance().setRole(role);
        LogManager.getInstance().loginStartUploadHbLogs(activity);
        // Runs the beat posted right after login, the first upload; 60 s more of looper time bring
        // the second.
        shadowOf(Looper.getMainLooper()).idle();
        await(() -> backend.received("sdkhblog/v1/uploadHbLogs").size() == 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        await(() -> backend.received("sdkhblog/v1/uploadHbLogs").size() == 2);
        // The "log" field holds a JSON array encoded as a string; its first entry carries the role
        // set above.
        JsonArray beat = JsonParser.parseString(backend.received("sdkhblog/v1/uploadHbLogs").get(1).get("log").getAsString()).getAsJsonArray();
        assertEquals("r7", beat.get(0).getAsJsonObject().get("role_id").getAsString());
    }
}
