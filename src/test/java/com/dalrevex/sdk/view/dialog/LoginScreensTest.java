/*
 * Robolectric tests that drive the SDK's sign-in screens against the backend stub started in the
 * base class's setUp, and check dialog text, toasts, stored login records and the events the
 * recording listener collects. Each test signs in if it needs to, opens a screen through
 * FeatureLaunch with a mode string ("switchAccount" or "login"), taps rows and buttons, then waits
 * on the events list or on the stub's received requests. Since setUp deletes every login record,
 * the recent-login screen appears only after a test inserts one. One test stops the stub and
 * answers visitor logins from its own HTTP server on the same port, then starts a new stub in
 * finally so tearDown has one to stop.
 */
package com.dalrevex.sdk.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalrevex.sdk.UnionSDK;
import com.dalrevex.sdk.auth.AuthManager;
import com.dalrevex.sdk.base.R;
import com.dalrevex.sdk.base.storage.UIDataStorage;
import com.dalrevex.sdk.bean.UnionConstants;
import com.dalrevex.sdk.bean.UnionUser;
import com.dalrevex.sdk.common.interfaces.DispatcherCallback;
import com.dalrevex.sdk.common.utils.Cache;
import com.dalrevex.sdk.common.utils.Resource;
import com.dalrevex.sdk.db.DataRepository;
import com.dalrevex.sdk.db.entity.LoginRecordEntity;
import com.dalrevex.sdk.feature.FeatureLaunch;
import com.dalrevex.sdk.playgames.UnionPlayGames;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import backend.BackendStub;

/**
 * Signing in from the login and switch-account screens: visitor, account + password, e-mail +
 * code, and the saved token of a recent login.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest extends AccountScreenTestBase {

    /**
     * The switch-account list shows the login types the backend offers, named from the login-UI
     * config; the visitor row signs in a visitor (UnionSDK.defaultLogin, by reflection), stores
     * its login record, switches the game's account and logs the Play Games code.
     */
    @Test
    public void visitorRowSignsInAVisitor() throws Exception {
        // An account session is set up first, so the visitor id taken from the switch event can be
        // shown to be a different user.
        UnionUser account = signInAccount();
        FeatureLaunch.launchAccountBindOrSwitchDialog(activity, "switchAccount");
        await(() -> showing(BindOrSwitchAccountDialog.class) != null);
        BindOrSwitchAccountDialog dialog = showing(BindOrSwitchAccountDialog.class);
        assertEquals("Sign in", text(dialog, "tv_title"));
        assertEquals("name@example.com", ((EditText) view(dialog, "et_email")).getHint().toString());
        assertTrue(text(dialog, "tv_agreement_terms").startsWith("By signing in you agree"));

        // The row named "Guest" is the visitor row on this list.
        tap(row(dialog, "rv_account", "Guest"));
        await(() -> !events.isEmpty());
        // The event reads "switch:" plus the new user id, so dropping the prefix leaves the id;
        // "switch:123" gives "123".
        String visitorId = events.get(0).substring("switch:".length());
        assertNotEquals(account.getUserId(), visitorId);
        assertEquals(UnionConstants.LOGIN_TYPE_VISITOR, DataRepository.getInstance(activity).loadLoginRecord(visitorId).type);
        assertFalse(dialog.isShowing());
        // The Play Games code is seen only in the logs the stub received, and it is awaited
        // because the switch event gives no guarantee that the log has arrived yet.
        await(() -> backend.logs().stream().anyMatch(log -> log.contains("play_games_services_code") && log.contains(UnionPlayGames.TEST_PLAYER_CODE)));
    }

    /**
     * The Google, Play Games and VK rows each sign in (a new user the first time) through their
     * plugin, switch the game's account and store the login record under their type.
     */
    @Test
    public void googlePlayGamesAndVkRowsSignIn() throws Exception {
        // Each pair is the row's displayed name and the login type expected in the stored record.
        String[][] rows = {{"Google", "google"}, {"Play Games", "pgs"}, {"VK", "vk"}};
        for (String[] row : rows) {
            // Events build up across rounds, so this index marks where this round's switch event
            // should land.
            int before = events.size();
            FeatureLaunch.launchAccountBindOrSwitchDialog(activity, "login");
            await(() -> showing(BindOrSwitchAccountDialog.class) != null);
            tap(row(showing(BindOrSwitchAccountDialog.class), "rv_account", row[0]));
            await(() -> events.size() > before);
            String userId = AuthManager.currentLoginUser(activity).getUserId();
            assertEquals("switch:" + userId, events.get(before));
            assertEquals(row[1], DataRepository.getInstance(activity).loadLoginRecord(userId).type);
            // Deleting this round's record means the next round starts with no login records, as
            // setUp leaves them.
            DataRepository.getInstance(activity).deleteLoginRecord(DataRepository.getInstance(activity).loadLoginRecord(userId));
        }
        // Three distinct "switch:<id>" strings mean each plugin signed in a different new user.
        assertEquals(3, events.stream().distinct().count());
    }

    /**
     * A refused visitor login is retried three times; 1023 and 1050 are not retried and show the
     * server's message in a prompt when asked to.
     */
    @Test
    public void quickLoginRetriesButPromptsOn1023() throws Exception {
        // The stub is stopped so its port, taken from union_base_url, is free for the server
        // below.
        backend.stop();
        // A one-element array lets the handler read a code the test changes between phases; 1500
        // is used as a code that gets retried.
        final int[] code = {1500};
        final AtomicInteger requests = new AtomicInteger();
        // The server binds loopback on the port parsed from the configured base URL, so the SDK's
        // requests reach it without any change to the SDK.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(),
                URI.create(activity.getString(R.string.union_base_url)).getPort()), 0);
        server.createContext("/api/v1/visitorLogin", ex -> {
            // The request body is read in full before the reply, and each request is counted so
            // the retries can be checked.
            ex.getRequestBody().readAllBytes();
            requests.incrementAndGet();
            // For code 1023 the reply is {"code":1023,"msg":"refused 1023"}, and the prompt is
            // expected to show that message as it is.
            byte[] out = ("{\"code\":" + code[0] + ",\"msg\":\"refused " + code[0] + "\"}").getBytes(StandardCharsets.UTF_8);
            // The HTTP status is always 200; the refusal travels only in the JSON code.
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        server.start();
        final List<Integer> failures = new ArrayList<>();
        // Only failure codes are recorded, so each phase waits until the failures list reaches its
        // own count.
        DispatcherCallback<UnionUser> caller = new DispatcherCallback<UnionUser>() {
            public void onSuccess(String message, UnionUser data) {
            }

            public void onFailure(int errCode, String message) {
                failures.add(errCode);
            }

            public void onError(Exception e) {
            }
        };
        try {
            // The boolean is the "show a prompt" flag: it is true in the 1023 phases, which show a
            // prompt, and false in the 1050 phase, which shows none.
            UnionSDK.getInstance().defaultLogin(activity, true, caller);
            await(() -> failures.size() == 1);
            // Four requests means the first try plus three retries, after which the single failure
            // is reported.
            assertEquals(4, requests.get());
            assertNull(showing(PromptDialog.class));

            code[0] = 1023;
            UnionSDK.getInstance().defaultLogin(activity, true, caller);
            await(() -> failures.size() == 2);
            // One more request than before, so 1023 is not retried.
            assertEquals(5, requests.get());
            PromptDialog prompt = showing(PromptDialog.class);
            assertEquals("refused 1023", text(prompt, "tv_content"));
            assertEquals("Confirm", text(prompt, "btn_confirm"));
            tap(view(prompt, "btn_confirm"));
            assertFalse(prompt.isShowing());

            code[0] = 1050;
            UnionSDK.getInstance().defaultLogin(activity, false, caller);
            await(() -> failures.size() == 3);
            // 1050 also costs a single request, with no retry.
            assertEquals(6, requests.get());
            assertNull(showing(PromptDialog.class));

            // before the login-UI config has loaded, the prompt keeps the layout's confirm text
            ReflectionHelpers.setStaticField(UIDataStorage.class, "uiConfig", null);
            // With uiConfig cleared, the prompt can no longer take its button text from the
            // login-UI config.
            code[0] = 1023;
            UnionSDK.getInstance().defaultLogin(activity, true, caller);
            await(() -> failures.size() == 4);
            // "OK" comes from the layout, while "Confirm" in the earlier phase came from the
            // config.
            assertEquals("OK", text(showing(PromptDialog.class), "btn_confirm"));
        } finally {
            // A delay of zero frees the port at once, so the new stub can bind to it.
            server.stop(0);
            // The field points at a running stub again, which tearDown needs because it calls
            // backend.stop().
            backend = BackendStub.start(activity.getString(R.string.union_base_url));
        }
    }

    /**
     * Account + password: each empty field has its toast, a wrong password leaves the screen open,
     * the right one switches the account, stores the login record and closes both screens.
     */
    @Test
    public void accountPasswordLogin() throws Exception {
        signInVisitor();
        FeatureLaunch.launchAccountBindOrSwitchDialog(activity, "login");
        await(() -> showing(BindOrSwitchAccountDialog.class) != null);
        BindOrSwitchAccountDialog list = showing(BindOrSwitchAccountDialog.class);
        // The account row opens AccountPasswordDialog on top of the list, and the list stays
        // referenced so its closing can be checked at the end.
        tap(row(list, "rv_account", "Account"));
        AccountPasswordDialog dialog = showing(AccountPasswordDialog.class);
        assertEquals("Account sign-in", text(dialog, "tv_title"));
        assertEquals("Password", ((EditText) view(dialog, "et_password")).getHint().toString());

        // With both fields empty the account toast appears, so the account is checked before the
        // password.
        tap(view(dialog, "btn_confirm"));
        assertEquals("Enter your account", ShadowToast.getTextOfLatestToast());
        ((EditText) view(dialog, "et_account")).setText("player1");
        tap(view(dialog, "btn_confirm"));
        assertEquals("Enter your password", ShadowToast.getTextOfLatestToast());

        ((EditText) view(dialog, "et_password")).setText("wrong");
        tap(view(dialog, "btn_confirm"));
        await(() -> backend.received("api/v1/login").size() == 1);
        // Awaiting the request alone is not enough; settle lets the refusal be handled before the
        // dialog is checked as still open.
        settle();
        assertTrue(dialog.isShowing());
        assertTrue(events.isEmpty());

        ((EditText) view(dialog, "et_password")).setText(" secret1 ");
        // The padded password still signs in, so the surrounding spaces are expected to be
        // ignored.
        tap(view(dialog, "btn_confirm"));
        await(() -> !events.isEmpty());
        String userId = AuthManager.currentLoginUser(activity).getUserId();
        assertEquals("player1", AuthManager.currentLoginUser(activity).getUsername());
        assertEquals("switch:" + userId, events.get(0));
        assertEquals(UnionConstants.LOGIN_TYPE_ACCOUNT, DataRepository.getInstance(activity).loadLoginRecord(userId).type);
        assertFalse(dialog.isShowing());
        // A successful sign-in closes both the password dialog and the list that opened it.
        assertFalse(list.isShowing());
    }

    /**
     * E-mail + code on the login screen: an empty e-mail has its toast; the code the backend
     * e-mailed signs in the e-mail's owner, and "gid" becomes the latest login type.
     */
    @Test
    public void emailCodeLogin() throws Exception {
        signInVisitor();
        FeatureLaunch.launchAccountBindOrSwitchDialog(activity, "login");
        await(() -> showing(BindOrSwitchAccountDialog.class) != null);
        BindOrSwitchAccountDialog dialog = showing(BindOrSwitchAccountDialog.class);

        // Confirm with no e-mail gives the e-mail toast before any code is asked for.
        tap(view(dialog, "btn_confirm"));
        assertEquals("Enter your e-mail", ShadowToast.getTextOfLatestToast());
        ((EditText) view(dialog, "et_email")).setText("player1@example.com");
        tap(view(dialog, "tv_get_code"));
        await(() -> backend.emailCode("player1@example.com") != null);
        // After a send, the get-code link is expected to turn disabled, and the test waits for
        // that before using the code.
        await(() -> !view(dialog, "tv_get_code").isEnabled());
        ((EditText) view(dialog, "et_verify_code")).setText(backend.emailCode("player1@example.com"));
        tap(view(dialog, "btn_confirm"));

        await(() -> !events.isEmpty());
        String userId = AuthManager.currentLoginUser(activity).getUserId();
        assertEquals("player1", AuthManager.currentLoginUser(activity).getUsername());
        assertEquals("switch:" + userId, events.get(0));
        // The record stores "goat" as its type, while the latest-login cache holds LOGIN_TYPE_GID;
        // the two values differ.
        assertEquals("goat", DataRepository.getInstance(activity).loadLoginRecord(userId).type);
        assertEquals(UnionConstants.LOGIN_TYPE_GID, Cache.getInstance().getFileCache(activity).readString(UnionConstants.CACHE_KEY_LATEST_LOGIN_TYPE));
        assertFalse(dialog.isShowing());
    }

    /**
     * Finds the pop-up row whose tv_name equals the user id inside rv_content, and fails the test
     * with an AssertionError if no row matches.
     */
    private View pick(View list, String userId) {
        ViewGroup rows = list.findViewById(Resource.getId(activity, "rv_content"));
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView name = rows.getChildAt(i).findViewById(Resource.getId(activity, "tv_name"));
            if (userId.equals(name.getText().toString())) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError("no saved account " + userId);
    }

    /**
     * With login records the switch-account screen is the recent-login one: its saved token signs
     * in again (the record keeps the new token); the pop-up picks another saved account; a token
     * the backend no longer knows (101) drops the record and opens the full switch-account list.
     */
    @Test
    public void recentLoginRefreshesTheTokenOrDropsAStaleRecord() throws Exception {
        UnionUser user = signInAccount();
        // A stored record makes the "switchAccount" launch open RecentLoginAccountDialog in place
        // of the full list.
        DataRepository.getInstance(activity).insertLoginRecord(new LoginRecordEntity(user, UnionConstants.LOGIN_TYPE_ACCOUNT));
        FeatureLaunch.launchAccountBindOrSwitchDialog(activity, "switchAccount");
        await(() -> showing(RecentLoginAccountDialog.class) != null);
        RecentLoginAccountDialog dialog = showing(RecentLoginAccountDialog.class);
        assertEquals("Switch account", text(dialog, "tv_title"));
        assertEquals(user.getUserId(), text(dialog, "tv_name"));

        tap(view(dialog, "btn_confirm"));
        await(() -> !events.isEmpty());
        assertEquals("switch:" + user.getUserId(), events.get(0));
        // A refreshed token is expected to replace the saved one in the record.
        assertNotEquals(user.getToken(), DataRepository.getInstance(activity).loadLoginRecord(user.getUserId()).token);
        assertFalse(dialog.isShowing());

        // A record whose token the stub does not know, with an expiry one second ahead.
        DataRepository.getInstance(activity).insertLoginRecord(new LoginRecordEntity("999999", "visitor", "", "", "", "gt stale", System.currentTimeMillis() + 1000));
        FeatureLaunch.launchAccountBindOrSwitchDialog(activity, "switchAccount");
        await(() -> showing(RecentLoginAccountDialog.class) != null);
        RecentLoginAccountDialog second = showing(RecentLoginAccountDialog.class);
        // The screen opens on the record inserted here, not on the earlier account.
        assertEquals("999999", text(second, "tv_name"));
        // the saved accounts are listed by user id in a pop-up under the row
        tap(view(second, "cly_login_type_container"));
        // The pop-up is taken from the application shadow's latest PopupWindow; the same reference
        // is used again when the row is tapped a second time.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        tap(pick(popup.getContentView(), user.getUserId()));
        assertFalse(popup.isShowing());
        assertEquals(user.getUserId(), text(second, "tv_name"));
        tap(view(second, "cly_login_type_container"));
        tap(pick(popup.getContentView(), "999999"));
        assertEquals("999999", text(second, "tv_name"));
        tap(view(second, "btn_confirm"));
        await(() -> showing(BindOrSwitchAccountDialog.class) != null);
        // The stale token leads to a toast and the full sign-in list, and the stale record is
        // dropped.
        assertEquals("token is invalid, please sign in again", ShadowToast.getTextOfLatestToast());
        assertNull(DataRepository.getInstance(activity).loadLoginRecord("999999"));
        // With "999999" gone, the recent-login screen falls back to the remaining saved account.
        assertEquals(user.getUserId(), text(second, "tv_name"));
        assertEquals("Sign in", text(showing(BindOrSwitchAccountDialog.class), "tv_title"));
        assertNotNull(DataRepository.getInstance(activity).loadLoginRecord(user.getUserId()));
        // No switch event comes from the stale token, so the first one is still the only event.
        assertEquals(1, events.size());

        // once the only record is dropped, confirm has no token left to send
        showing(BindOrSwitchAccountDialog.class).dismiss();
        second.dismiss();
        // Only "999998" is left, so dropping it leaves no record at all.
        DataRepository.getInstance(activity).deleteLoginRecordByUserId(user.getUserId());
        DataRepository.getInstance(activity).insertLoginRecord(new LoginRecordEntity("999998", "visitor", "", "", "", "gt stale", System.currentTimeMillis() + 1000));
        FeatureLaunch.launchAccountBindOrSwitchDialog(activity, "switchAccount");
        await(() -> showing(RecentLoginAccountDialog.class) != null);
        RecentLoginAccountDialog only = showing(RecentLoginAccountDialog.class);
        // The first confirm drops the stale record and opens the full list, as before.
        tap(view(only, "btn_confirm"));
        await(() -> showing(BindOrSwitchAccountDialog.class) != null);
        // The refresh count is taken here, so the second confirm can be shown to send no further
        // tokenRefresh request.
        int sent = backend.received("api/v1/tokenRefresh").size();
        tap(view(only, "btn_confirm"));
        settle();
        assertEquals(sent, backend.received("api/v1/tokenRefresh").size());
    }
}
