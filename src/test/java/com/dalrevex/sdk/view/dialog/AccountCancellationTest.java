package com.dalrevex.sdk.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.dalrevex.sdk.UnionSDK;
import com.dalrevex.sdk.bean.UnionUser;
import com.dalrevex.sdk.common.interfaces.DispatcherSuccess;
import com.dalrevex.sdk.feature.FeatureLaunch;
import com.dalrevex.sdk.firebase.UnionFirebase;
import com.dalrevex.sdk.storage.CommonStorage;
import com.facebook.login.LoginManager;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;

/**
 * Account deletion: the backend's regret time, the identity re-check with each kind of bound
 * account, the conditions, the deletion and its success step, then the switch-account screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountCancellationTest extends AccountScreenTestBase {

    @Test
    public void deletionGoesThroughItsSteps() throws Exception {
        signInAccount();
        FeatureLaunch.launchAccountCancellationDialog(activity);
        await(() -> showing(AccountCancellationDialog.class) != null);
        AccountCancellationDialog check = showing(AccountCancellationDialog.class);
        assertEquals("Verify your identity", text(check, "tv_title"));
        assertEquals("Account: player1@example.com", text(check, "tv_describe"));
        assertEquals(View.GONE, view(check, "et_content").getVisibility());

        // the bound e-mail ("goat") gets a code, which then proves the identity
        tap(view(check, "btn_confirm"));
        await(() -> view(check, "et_content").getVisibility() == View.VISIBLE);
        assertEquals("goat_login", backend.received("api/v1/sendCaptchaToEmail").get(0).get("action").getAsString());
        ((EditText) view(check, "et_content")).setText(backend.emailCode("player1@example.com"));
        tap(view(check, "btn_confirm"));
        await(() -> showing(AccountCancellationConditionsDialog.class) != null);
        assertFalse(check.isShowing());

        // the conditions carry the regret time; their checkbox gates confirm
        AccountCancellationConditionsDialog conditions = showing(AccountCancellationConditionsDialog.class);
        assertEquals("Account deletion", text(conditions, "tv_title"));
        assertTrue(text(conditions, "tv_content").contains("deleted in 7 days"));
        assertFalse(view(conditions, "btn_confirm").isEnabled());
        ((CheckBox) view(conditions, "cb_agree_term")).setChecked(true);
        assertTrue(view(conditions, "btn_confirm").isEnabled());
        tap(view(conditions, "btn_confirm"));

        AccountCancellationDialog confirm = showing(AccountCancellationDialog.class);
        assertEquals("Delete account", text(confirm, "tv_title"));
        assertEquals("Account: player1@example.com\nAll game data of this account will be lost.", text(confirm, "tv_describe"));
        tap(view(confirm, "btn_confirm"));
        await(() -> "Deletion requested".equals(text(confirm, "tv_title")));
        // the backend's delete time (in 7 days) and regret time
        String describe = text(confirm, "tv_describe");
        String prefix = "The account will be deleted on ";
        assertTrue(describe, describe.startsWith(prefix) && describe.endsWith(". Sign in within 7 days to cancel."));
        long deleteAt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(describe.substring(prefix.length(), prefix.length() + 19)).getTime();
        assertEquals(System.currentTimeMillis() + 7 * 24 * 3600 * 1000L, deleteAt, 60_000);
        assertEquals(View.GONE, view(confirm, "btn_cancel").getVisibility());
        assertTrue(events.isEmpty());

        // the success step tells the game, and asks for a login on the switch-account screen,
        // which can't be closed (the account is kept until its delete time)
        tap(view(confirm, "btn_confirm"));
        assertEquals("[cancel]", events.toString());
        assertTrue(CommonStorage.ignoreSignIn);
        assertFalse(confirm.isShowing());
        await(() -> showing(BindOrSwitchAccountDialog.class) != null);
        BindOrSwitchAccountDialog switchAccount = showing(BindOrSwitchAccountDialog.class);
        assertEquals("Sign in", text(switchAccount, "tv_title"));
        assertEquals(View.GONE, view(switchAccount, "ib_close").getVisibility());
        assertEquals(1, backend.received("api/v1/postDeleteAccount").size());
    }

    /** a visitor with that third-party account bound passes the deletion's re-check; its request */
    private JsonObject recheckThirdParty(String type) throws Exception {
        signInVisitor();
        final boolean[] bound = new boolean[1];
        UnionSDK.getInstance().bindWithThird(activity, type, (DispatcherSuccess<UnionUser>) (msg, user) -> bound[0] = true);
        await(() -> bound[0]);
        FeatureLaunch.launchAccountCancellationDialog(activity);
        await(() -> showing(AccountCancellationDialog.class) != null);
        AccountCancellationDialog check = showing(AccountCancellationDialog.class);

        tap(view(check, "btn_confirm"));
        await(() -> showing(AccountCancellationConditionsDialog.class) != null);
        JsonObject request = backend.received("api/v1/postCheckBind").get(0);
        assertEquals(type, request.get("type").getAsString());
        return request;
    }

    /**
     * A bound Facebook account is re-checked by signing in to Facebook again.
     */
    @Test
    public void deletionRechecksAThirdPartyAccount() throws Exception {
        assertTrue(recheckThirdParty("facebook").get("data").getAsString().contains(LoginManager.TEST_USER_ID));
    }

    /**
     * A bound Google account is re-checked by signing in to Google (the Firebase plugin) again.
     */
    @Test
    public void deletionRechecksAGoogleAccount() throws Exception {
        assertTrue(recheckThirdParty("google").get("data").getAsString().contains(UnionFirebase.TEST_USER_ID));
    }
}
