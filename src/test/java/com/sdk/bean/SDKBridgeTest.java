/*
 * Exercises each job the Unity game reaches through SDKBridge. BridgeTestBase first starts the
 * game activity and the stub server, runs initSDK and waits for config. Outcomes are read in three
 * ways: JSON messages to Unity, picked by key through message(); requests the stub recorded
 * through backend.received, roles and logs; and dialogs or started activities seen through
 * Robolectric shadows. Asynchronous work is polled with await, and checks that something did not
 * happen call settle first so requests still under way can finish.
 */
package com.sdk.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.appsflyer.AppsFlyerLib;
import com.dalrevex.sdk.UnionSDK;
import com.dalrevex.sdk.applovin.UnionApplovin;
import com.dalrevex.sdk.applovin.storage.AdStorage;
import com.dalrevex.sdk.auth.AuthManager;
import com.dalrevex.sdk.bean.None;
import com.dalrevex.sdk.bean.UnionUser;
import com.dalrevex.sdk.common.interfaces.DispatcherManager;
import com.dalrevex.sdk.common.interfaces.UnionListener;
import com.dalrevex.sdk.common.utils.MetaData;
import com.dalrevex.sdk.event.storage.PreReportTaskDao;
import com.dalrevex.sdk.event.storage.PreReportTaskDatabase;
import com.dalrevex.sdk.feature.SandboxFloatDragView;
import com.dalrevex.sdk.pst.bean.PstResult;
import com.dalrevex.sdk.pst.ui.PstActivity;
import com.dalrevex.sdk.storage.ConfigStorage;
import com.dalrevex.sdk.view.dialog.AccountCancellationDialog;
import com.dalrevex.sdk.view.dialog.BindOrSwitchAccountDialog;
import com.dalrevex.sdk.view.dialog.PromptDialog;
import com.dalrevex.sdk.view.dialog.RecentLoginAccountDialog;
import com.dalrevex.sdk.webview.WebViewDialog;
import com.google.gson.JsonObject;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.Locale;

/**
 * Each job Unity reaches through SDKBridge, against the stand-ins.
 */
public class SDKBridgeTest extends BridgeTestBase {

    @Test
    public void loginSendsTheUser() {
        JsonObject user = login();
        assertEquals(AuthManager.currentLoginUser(activity).getUserId(), user.get("userId").getAsString());
        // A single visitor sign-in request is expected for one login() call.
        assertEquals(1, backend.received("api/v1/visitorLogin").size());
    }

    /**
     * The server's task (a purchase, answers.json) goes to AppsFlyer and is marked reported; the
     * next sign-in gets the same task again and does not report it twice.
     */
    @Test
    public void preReportTasksAreReportedOnceAfterSignIn() {
        PreReportTaskDao tasks = PreReportTaskDatabase.getInstance(activity).getTaskDao();
        // AppsFlyer's logged events persist between tests, so only the increase from this starting
        // count is checked at the end.
        int before = Collections.frequency(AppsFlyerLib.getInstance().getLoggedEvents(), "af_purchase");
        login();
        await(() -> backend.received("api/v1/updateTaskStatus").size() == 1);
        assertEquals("req-1", backend.received("api/v1/updateTaskStatus").get(0).get("request_id").getAsString());
        // After the status update the local database holds the task as reported.
        assertEquals(1, tasks.getAllReportedTaskList().size());
        // The recent-login records are cleared so the second login() signs in again and fetches
        // the task list a second time.
        clearLoginRecords();
        login();
        await(() -> backend.received("api/v1/getPreReportTask").size() == 2);
        // A duplicate report would arrive asynchronously, so pending requests are allowed to
        // finish before checking the update count is still 1.
        settle();
        assertEquals(1, backend.received("api/v1/updateTaskStatus").size());
        // Exactly one af_purchase event was added across both sign-ins.
        assertEquals(before + 1, Collections.frequency(AppsFlyerLib.getInstance().getLoggedEvents(), "af_purchase"));
    }

    @Test
    public void sdkInfoIsTheCallsAnswer() {
        assertEquals("10020", SDKBridge.getSdkInfo("game_id"));
        assertEquals(UnionSDK.getInstance().getSdkVersion(), SDKBridge.getSdkInfo("sdk_version"));
        // An unknown key answers null rather than throwing.
        assertNull(SDKBridge.getSdkInfo("no_such_key"));
    }

    @Test
    public void accountScreensOpen() {
        login();
        SDKBridge.showBindAccount();
        // Each screen is awaited by its dialog class, since it opens asynchronously.
        await(() -> ShadowDialog.getLatestDialog() instanceof BindOrSwitchAccountDialog);
        SDKBridge.showSwitchAccount();
        await(() -> ShadowDialog.getLatestDialog() instanceof RecentLoginAccountDialog);
        SDKBridge.showCancellationAccount();
        await(() -> ShadowDialog.getLatestDialog() instanceof AccountCancellationDialog);
    }

    @Test
    public void accountEventsReachUnityUnderTheirKeys() {
        // Events go straight to the default listener with no backend call, to check only the key
        // and payload each one sends to Unity.
        UnionListener listener = DispatcherManager.getInstance().getDefaultUnionListener();
        UnionUser user = new UnionUser();
        user.setUserId("42");
        listener.switchAccountEvent(user);
        assertEquals("42", message("switchAccount").getAsJsonObject("data").get("userId").getAsString());
        listener.bindAccountEvent(user);
        assertEquals(0, message("bindAccount").get("code").getAsInt());
        listener.cancellationAccountEvent(new None());
        assertEquals(0, message("cancellationAccount").get("code").getAsInt());
        listener.logoutEvent();
        assertEquals("success", message("logout").get("msg").getAsString());
    }

    @Test
    public void roleEventsAndGameLogReachTheBackend() {
        login();
        SDKBridge.trackRole("s1", "Server 1", "r1", "Hero", 2);
        SDKBridge.trackEvent("level_up");
        SDKBridge.trackEvent("shop_open", "{\"shop\": \"gems\"}");
        SDKBridge.trackLog("{\"action\": \"open_shop\"}");
        // Waits for all four effects together: one role, one point log, and both event names in
        // the uploaded logs.
        await(() -> backend.roles().size() == 1 && backend.received("api/v1/postUploadPointLog").size() == 1
                && String.join("", backend.logs()).contains("shop_open") && String.join("", backend.logs()).contains("level_up"));
        assertEquals("r1", backend.roles().get(0).get("role_id").getAsString());
        assertEquals(2, backend.roles().get(0).get("enter_type").getAsInt());
        // trackRole also sets the SDK's current role, which the backend check alone would not
        // show.
        assertEquals("r1", AuthManager.currentLoginRole().getRoleId());
        String logs = String.join("\n", backend.logs());
        assertTrue(logs, logs.contains("level_up") && logs.contains("gems"));
        // The trackLog JSON is sent unchanged as a string field, not parsed into an object.
        assertEquals("{\"action\": \"open_shop\"}", backend.received("api/v1/postUploadPointLog").get(0).get("content").getAsString());
    }

    @Test
    public void languageReachesRequestsAndTheNextActivity() {
        // The default locale is restored in finally so a language set here does not carry into
        // later tests.
        Locale before = Locale.getDefault();
        try {
            SDKBridge.setLanguage("fr-FR");
            SDKBridge.trackEvent("language_check");
            await(() -> String.join("", backend.logs()).contains("language_check"));
            assertTrue(String.join("", backend.logs()).contains("fr-FR"));
            // An activity built after setLanguage starts with the chosen language in its
            // configuration.
            UnityPlayerSDKActivity next = Robolectric.buildActivity(UnityPlayerSDKActivity.class).setup().get();
            assertEquals("fr", next.getResources().getConfiguration().getLocales().get(0).getLanguage());
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void purchaseOpensTheChannelPickerAndBadPriceThrowsFirst() {
        // "4,99" fails price parsing synchronously before any request; settle then confirms that
        // no checkPst was sent.
        assertThrows(NumberFormatException.class, () -> SDKBridge.purchase("gem_100", "4,99", "USD", "cp-1", "s1", "Server 1", "r1", "Hero"));
        settle();
        assertTrue(backend.received("api/v1/checkPst").isEmpty());

        SDKBridge.purchase("gem_100", "4.99", "USD", "cp-1", "s1", "Server 1", "r1", "Hero");
        await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PstActivity.class.getName(), intent.getComponent().getClassName());
        // The picker receives the two payment channels in the stub's checkPst answer.
        assertEquals(2, ((PstResult) intent.getSerializableExtra("pstResult")).channels.size());
        assertEquals("gem_100", backend.received("api/v1/checkPst").get(0).get("sku_id").getAsString());
    }

    @Test
    public void customServiceAndLinksOpenTheirPages() {
        SDKBridge.startCustomService("s1", "Server 1", "r1", "Hero", "12");
        await(() -> ShadowDialog.getLatestDialog() instanceof WebViewDialog);
        // With no page argument, the query string follows the customer-service URL directly.
        assertTrue(loadedUrl(ShadowDialog.getLatestDialog()).startsWith(ConfigStorage.getCfg().getCsUrl() + "?"));
        // The level string "12" becomes role level 12; the last line shows "12.0" is rejected with
        // NumberFormatException.
        assertEquals(12, AuthManager.currentLoginRole().getRoleLevel());

        String terms = ConfigStorage.getCfg().getTeamOfServiceUrl();
        SDKBridge.openUrl(terms, "s2", "Server 2", "r2", "Mage");
        await(() -> terms.equals(loadedUrl(ShadowDialog.getLatestDialog())));
        // openUrl also replaces the current role with the one passed in.
        assertEquals("r2", AuthManager.currentLoginRole().getRoleId());

        assertThrows(NumberFormatException.class, () -> SDKBridge.startCustomService("s1", "Server 1", "r1", "Hero", "12.0"));
    }

    @Test
    public void rewardedVideoAfterPreloadUnknownAdAndASecondCallWhileShowing() throws Exception {
        // The ad entry loads asynchronously after init, so it must exist before the preload call.
        await(() -> AdStorage.getAdInfoHashMap().containsKey("reward_daily"));
        SDKBridge.setPreAdList("reward_daily", "s1", "Server 1", "r1", "Hero", "3", "daily");
        assertTrue(UnionApplovin.isAdReady("reward_daily"));
        SDKBridge.loadAdToShow("reward_daily", "s1", "Server 1", "r1", "Hero", "3", "daily");
        // On a rewarded view, Unity receives this exact message text.
        assertEquals("发送奖励", message("rewardedVideo").get("msg").getAsString());

        SDKBridge.loadAdToShow("no_such_ad", "s1", "Server 1", "r1", "Hero", "3", "daily");
        // An ad id that was never preloaded answers code 4.
        assertEquals(4, message("rewardedVideo").get("code").getAsInt());

        // The private static flag is set by reflection to act as if an ad were already showing; it
        // is reset in finally because static state outlives the test.
        Field watching = SDKBridge.class.getDeclaredField("isWatchingAd");
        watching.setAccessible(true);
        watching.set(null, true);
        try {
            SDKBridge.loadAdToShow("reward_daily", "s1", "Server 1", "r1", "Hero", "3", "daily");
            settle();
            // While the flag is set, a second show request sends nothing to Unity.
            assertTrue(UnityPlayer.messages.isEmpty());
        } finally {
            watching.set(null, false);
        }
    }

    @Test
    public void closeHBLogsStopsTheHeartbeat() {
        login();
        // The first heartbeat upload follows login.
        await(() -> backend.received("sdkhblog/v1/uploadHbLogs").size() == 1);
        SDKBridge.closeHBLogs();
        // Advancing the main-looper clock by 61 s gives any scheduled upload time to run; after
        // closeHBLogs the count stays at 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        settle();
        assertEquals(1, backend.received("sdkhblog/v1/uploadHbLogs").size());
    }

    @Test
    public void sandboxMarkerStaysOnTheGameUntilItCloses() throws Exception {
        // Writes UNION_ENV = sandbox into MetaData's cached bundle by reflection, so the activity
        // built next runs in sandbox mode.
        Field values = MetaData.class.getDeclaredField("metaData");
        values.setAccessible(true);
        ((Bundle) values.get(MetaData.getInstance(activity))).putString("UNION_ENV", "sandbox");
        ActivityController<UnityPlayerSDKActivity> game = Robolectric.buildActivity(UnityPlayerSDKActivity.class).setup();
        // The sandbox marker is attached to the new game activity's window.
        assertSame(game.get().getWindow().getDecorView(), SandboxFloatDragView.get().getView().getRootView());
        // Destroying that activity takes the marker's window down.
        game.pause().stop().destroy();
        idle();
        assertFalse(SandboxFloatDragView.get().isWindowShowing());
    }

    @Test
    public void touchesReachTheInstallHeartbeatAndBackAsksToLeave() {
        // A touch at (12, 34) followed by 5 s of main-looper time must show up in the uploaded
        // logs as "12.0,34.0".
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 12f, 34f, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        await(() -> String.join("", backend.logs()).contains("12.0,34.0"));

        // Back is consumed and shows the leave prompt, while other keys such as volume up are not
        // consumed.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt instanceof PromptDialog && prompt.isShowing());
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
    }
}
