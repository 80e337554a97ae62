/*
 * Exercises the SDKApi calls of the UnionSDK singleton, one group of calls per test, on top of
 * BridgeTestBase's activity and backend. Each call gets a fresh Result. Its outcome string is
 * either "success" or an error code and a message joined by one space. The test then checks what
 * the backend recorded through received(path), orders(), logs() and its per-user lookups. Calls
 * within a test depend on their order, because the signed-in user, changed passwords, bindings and
 * the stored config all carry over from one call to the next. Pages the SDK opens are found as the
 * latest WebViewDialog and read with loadedUrl.
 */
package com.dalrevex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import com.android.billingclient.api.PlayBilling;
import com.appsflyer.AppsFlyerLib;
import com.dalrevex.sdk.auth.AuthManager;
import com.dalrevex.sdk.bean.None;
import com.dalrevex.sdk.bean.UnionEventParams;
import com.dalrevex.sdk.bean.UnionIpInfo;
import com.dalrevex.sdk.bean.UnionPay;
import com.dalrevex.sdk.bean.UnionRole;
import com.dalrevex.sdk.bean.UnionShareInfo;
import com.dalrevex.sdk.bean.UnionSku;
import com.dalrevex.sdk.bean.UnionTranslate;
import com.dalrevex.sdk.bean.UnionUser;
import com.dalrevex.sdk.common.utils.Device;
import com.dalrevex.sdk.http.request.ShareConfigData;
import com.dalrevex.sdk.share.ShareLinkPicture;
import com.dalrevex.sdk.storage.ConfigStorage;
import com.dalrevex.sdk.webview.WebViewDialog;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.gson.JsonObject;
import com.sdk.bean.BridgeTestBase;
import com.sdk.bean.SDKBridge;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;

/**
 * SDKApi as UnionSDK implements it, one group of calls a test, against the stand-ins.
 */
public class UnionSDKTest extends BridgeTestBase {
    /**
     * The address that receives the guard code and whose password forgotPassword resets; the
     * backend keeps the code it issued for this address, and emailCode reads it back.
     */
    private static final String EMAIL = "player1@example.com";
    /**
     * The shared singleton, so state left by one call, such as the signed-in user or the config,
     * is what the next call in the same test works on.
     */
    private final UnionSDK sdk = UnionSDK.getInstance();

    /**
     * Calls get() before reading outcome; throughout this class a Result's fields are read
     * directly only after get() has been called on it. The value is "success" or, for example,
     * "1001 password is wrong".
     */
    private <T> String outcome(Result<T> result) {
        return result.get().outcome;
    }

    @Test
    public void accountPasswordsAndGuardCodes() {
        // The wrong password is tried first, so the later successful sign-in is the one
        // AuthManager reports as the current login user.
        Result<UnionUser> wrong = new Result<>();
        sdk.signInWithAccount(activity, "player1", "nope", wrong);
        assertEquals("1001 account or password is wrong", outcome(wrong));
        Result<UnionUser> user = new Result<>();
        sdk.signInWithAccount(activity, "player1", "secret1", user);
        assertEquals(user.get().data.getUserId(), AuthManager.currentLoginUser(activity).getUserId());

        Result<None> badOld = new Result<>();
        // changePassword checks the old password, so "nope" fails with 1001 while secret1 from the
        // sign-in above passes; swapping these two calls would make the good call fail, since
        // secret1 is no longer valid after the change.
        sdk.changePassword(activity, "nope", "secret2", badOld);
        assertEquals("1001 password is wrong", outcome(badOld));
        Result<None> changed = new Result<>();
        sdk.changePassword(activity, "secret1", "secret2", changed);
        assertEquals("success", outcome(changed));

        Result<None> sent = new Result<>();
        sdk.sendGuardCode(activity, EMAIL, sent);
        assertEquals("success", outcome(sent));
        Result<None> badCode = new Result<>();
        // A wrong code fails with 1003 and resets nothing; the same "0" argument is passed in the
        // good call below.
        sdk.forgotPassword(activity, EMAIL, "000000", "0", badCode);
        assertEquals("1003 verification code is wrong", outcome(badCode));
        Result<None> reset = new Result<>();
        // The real code is read back for EMAIL, so this succeeds only because sendGuardCode above
        // issued one.
        sdk.forgotPassword(activity, EMAIL, backend.emailCode(EMAIL), "0", reset);
        assertEquals("success", outcome(reset));
    }

    @Test
    public void visitorThirdPartyAndAccountBinding() {
        Result<UnionUser> visitor = new Result<>();
        sdk.signInWithVisitor(activity, visitor);
        String visitorId = visitor.get().data.getUserId();

        // Binding facebook to the signed-in visitor makes it the first entry of getAllBind, and a
        // facebook sign-in afterwards lands on the visitor's user id.
        Result<UnionUser> bound = new Result<>();
        sdk.bindWithThird(activity, "facebook", bound);
        assertEquals("facebook", bound.get().data.getAllBind().get(0).type);
        Result<UnionUser> facebook = new Result<>();
        sdk.signInWithThird(activity, "facebook", facebook);
        assertEquals(visitorId, facebook.get().data.getUserId());

        Result<UnionUser> unknown = new Result<>();
        // A login type with no provider answers -1 with the type named in the message.
        sdk.signInWithThird(activity, "weibo", unknown);
        assertEquals("-1 weibo login is not available", outcome(unknown));

        Result<UnionUser> account = new Result<>();
        // Binding account hero2 to the visitor means signing in with hero2/pw2 later returns the
        // visitor's id, not a new user.
        sdk.bindWithAccount(activity, "hero2", "pw2", "hero2@example.com", account);
        assertEquals("success", outcome(account));
        Result<UnionUser> again = new Result<>();
        sdk.signInWithAccount(activity, "hero2", "pw2", again);
        assertEquals(visitorId, again.get().data.getUserId());
    }

    @Test
    public void cloudMessageTokenIsKeptForTheSignedInUser() {
        // login() answers a JsonObject that carries userId; the backend stores the cloud message
        // token per user id, so a non-empty token under that id shows the upload was tied to the
        // signed-in user.
        String userId = login().get("userId").getAsString();
        Result<None> token = new Result<>();
        sdk.uploadCloudMessageToken(activity, token);
        assertEquals("success", outcome(token));
        assertFalse(backend.firebaseToken(userId).isEmpty());
    }

    @Test
    public void logoutTellsTheListenerAndOnlyTheCurrentUserIsFrozen() {
        String userId = login().get("userId").getAsString();
        Result<None> other = new Result<>();
        // frozenAccount compares the uid with the current user before any request; a different id
        // fails with -1 and sends nothing, which is why exactly one postDeleteAccount is recorded
        // after the matching call.
        sdk.frozenAccount(activity, "someone-else", other);
        assertEquals("-1 uid is not the current user", outcome(other));
        Result<None> frozen = new Result<>();
        sdk.frozenAccount(activity, userId, frozen);
        assertEquals("success", outcome(frozen));
        assertEquals(1, backend.received("api/v1/postDeleteAccount").size());

        // A visitor is signed in again after the freeze, and its result is fetched before logout.
        // Logout then tells the listener with code 0 and leaves the current login user without an
        // id.
        Result<UnionUser> visitor = new Result<>();
        sdk.signInWithVisitor(activity, visitor);
        visitor.get();
        Result<None> logout = new Result<>();
        sdk.logout(activity, logout);
        assertEquals("success", outcome(logout));
        assertEquals(0, message("logout").get("code").getAsInt());
        assertNull(AuthManager.currentLoginUser(activity).getUserId());
    }

    /**
     * Builds a new order on every call, so no test shares a mutable UnionPay: sku gem_100 at 4.99
     * USD for role r1, with cp order cp-1.
     */
    private static UnionPay pay() {
        UnionPay pay = new UnionPay();
        pay.setSkuId("gem_100");
        pay.setAmount(4.99);
        pay.setCurrency("USD");
        pay.setRoleId("r1");
        pay.setCpOrderId("cp-1");
        return pay;
    }

    @Test
    public void paymentsStayUnpaid() {
        login();
        Result<JsonObject> play = new Result<>();
        // payFirst creates the order with pay_way google. With no purchase completed, the outcome
        // starts with code 7001 and the backend order stays unpaid.
        sdk.payFirst(activity, pay(), play);
        // The outcome is also the assertion message, so a failure shows the code and message that
        // came back.
        assertTrue(outcome(play), play.outcome.startsWith("7001 "));
        assertEquals("google", backend.received("api/v1/createOrder").get(0).get("pay_way").getAsString());
        assertEquals("unpaid", backend.orders().get(0).get("status").getAsString());
        Result<Map<String, UnionSku>> details = new Result<>();
        // Only SKUs the store knows come back: no_such_sku is dropped from the map rather than
        // failing the call, so the outcome is still success.
        sdk.getProductIdDetails(activity, Arrays.asList("gem_100", "no_such_sku"), details);
        assertEquals("success", outcome(details));
        assertEquals(Collections.singleton("gem_100"), details.data.keySet());
        UnionSku gems = details.data.get("gem_100");
        assertEquals("100 Gems 4.99 USD", gems.title + " " + gems.price + " " + gems.currency);
        Result<Map<String, UnionSku>> third = new Result<>();
        // With the extra flag set to true, monthly_card is answered with its title.
        sdk.getProductIdDetails(activity, Collections.singletonList("monthly_card"), true, third);
        assertEquals("Monthly Card", third.get().data.get("monthly_card").title);

        // payThird opens the order's pwd_url in a WebViewDialog. It is the second order created in
        // this test, hence orders().get(1).
        sdk.payThird(activity, pay(), new Result<JsonObject>());
        await(() -> ShadowDialog.getLatestDialog() instanceof WebViewDialog);
        assertEquals(backend.orders().get(1).get("pwd_url").getAsString(), loadedUrl(ShadowDialog.getLatestDialog()));

        Result<None> helper = new Result<>();
        // pageHelper answers success and leaves an sdk_page_helper entry in the backend log.
        sdk.pageHelper(activity, pay(), helper);
        assertEquals("success", outcome(helper));
        assertTrue(String.join("", backend.logs()).contains("sdk_page_helper"));

        // With recharge turned off in the stored config, purchase refuses with -1 before any
        // request, so checkPst is never called.
        ConfigStorage.getCfg().setCanRecharge(false);
        Result<JsonObject> refused = new Result<>();
        sdk.purchase(activity, pay(), refused);
        assertEquals("-1 recharge is not available", outcome(refused));
        assertTrue(backend.received("api/v1/checkPst").isEmpty());
    }

    @Test
    public void rewardsNeedARoleAndAnAttribution() {
        Result<JsonObject> noRole = new Result<>();
        // A role with no id is rejected first. With role r1 but no pre-registration purchase, the
        // call answers PlayBilling.NOT_PAID without asking the backend to verify a receipt.
        sdk.getPreOrderReward(activity, new UnionRole(), noRole);
        assertEquals("-1 role info is required", outcome(noRole));
        UnionRole role = new UnionRole();
        role.setRoleId("r1");
        Result<JsonObject> noPurchase = new Result<>();
        sdk.getPreOrderReward(activity, role, noPurchase);
        assertEquals(PlayBilling.NOT_PAID + " no pre-registration purchase", outcome(noPurchase));
        assertTrue(backend.received("api/v1/verifyPreRegisterReceiptData").isEmpty());
        // Sign-in comes only before attributionReward, which still answers -1 and posts no KOL
        // reward when there is no attribution.
        login();
        Result<None> noAttribution = new Result<>();
        sdk.attributionReward(activity, new UnionRole(), noAttribution);
        assertEquals("-1 no attribution reward", outcome(noAttribution));
        assertTrue(backend.received("api/v1/postKolReward").isEmpty());
    }

    @Test
    public void eventsOnlySelfStayInTheSdkLog() {
        UnionEventParams params = new UnionEventParams();
        params.put("mark", "only_self_param");
        // Counts the sdk_login_error entries already in AppsFlyer's list, because earlier tests
        // may have added some; the checks below are relative to this count.
        int appsFlyer = Collections.frequency(AppsFlyerLib.getInstance().getLoggedEvents(), "sdk_login_error");
        sdk.logEventOnlySelf(activity, "sdk_login_error");
        sdk.logEventOnlySelf(activity, "sdk_login_error", params);
        // Waits for the params call to reach the backend log, then checks that neither only-self
        // call added an AppsFlyer event. logEvent with the same params adds exactly one.
        await(() -> String.join("", backend.logs()).contains("only_self_param"));
        assertEquals(appsFlyer, Collections.frequency(AppsFlyerLib.getInstance().getLoggedEvents(), "sdk_login_error"));
        sdk.logEvent(activity, "sdk_login_error", params);
        assertEquals(appsFlyer + 1, Collections.frequency(AppsFlyerLib.getInstance().getLoggedEvents(), "sdk_login_error"));
    }

    @Test
    public void announcementsAndPrivacyPolicy() {
        Result<JsonObject> list = new Result<>();
        // The list's last number goes out as size 10, and the detail's number goes out as page 3,
        // as the received bodies below show.
        sdk.getAnnouncementList(activity, "notice", 2, 10, list);
        Result<JsonObject> detail = new Result<>();
        sdk.getAnnouncementDetail(activity, "notice", 3, detail);
        Result<JsonObject> announcement = new Result<>();
        sdk.getAnnouncement(activity, announcement);
        assertEquals("success", outcome(announcement));
        assertEquals("10", backend.received("api/v1/getAnnouncementList").get(0).get("size").getAsString());
        assertEquals("3", backend.received("api/v1/getAnnouncementDetail").get(0).get("page").getAsString());

        Result<String> privacy = new Result<>();
        // startPrivacyPolicy answers the config's privacy agreement URL and opens that same URL in
        // a WebViewDialog.
        sdk.startPrivacyPolicy(activity, privacy);
        assertEquals(ConfigStorage.getCfg().getPrivacyAgreementUrl(), privacy.get().data);
        await(() -> ShadowDialog.getLatestDialog() instanceof WebViewDialog);
        assertEquals(privacy.data, loadedUrl(ShadowDialog.getLatestDialog()));
        // Clears the stored config, so the next startPrivacyPolicy has no URL and answers -1
        // instead of opening a page.
        ConfigStorage.setCfg(null);
        Result<String> noConfig = new Result<>();
        sdk.startPrivacyPolicy(activity, noConfig);
        assertEquals("-1 privacy policy url is not set", outcome(noConfig));
    }

    @Test
    public void sharing() {
        Result<UnionShareInfo> invite = new Result<>();
        sdk.getSharedMessage(activity, new ShareConfigData("invite"), invite);
        assertEquals("Join me in the game!", invite.get().data.text);
        // The invite link comes back as a page path ending in /pages/cs/invite, and each share
        // type gets its own text.
        assertTrue(invite.data.link, invite.data.link.endsWith("/pages/cs/invite"));
        Result<UnionShareInfo> achievement = new Result<>();
        sdk.getSharedMessage(activity, new ShareConfigData("achievement"), achievement);
        assertEquals("I just reached a new level!", achievement.get().data.text);

        Result<None> shared = new Result<>();
        // The link is shown through Facebook's ShareDialog with its URL unchanged.
        sdk.share(activity, "Join me", new ShareLinkPicture("https://example.com/game", null), shared);
        assertEquals("success", outcome(shared));
        assertEquals("https://example.com/game", ((ShareLinkContent) ShareDialog.getLastShown()).getContentUrl().toString());
    }

    @Test
    public void deviceAndGeoInfo() {
        // On this device getPlatform answers google, getLanguage answers the default locale's tag,
        // and getSystemInfo("os_version") answers Build.VERSION.RELEASE.
        assertEquals(Device.getDeviceId(activity), sdk.getDeviceId(activity));
        assertEquals("google", sdk.getPlatform(activity));
        assertEquals(Locale.getDefault().toLanguageTag(), sdk.getLanguage(activity));
        assertEquals(Build.VERSION.RELEASE, sdk.getSystemInfo(activity, "os_version"));

        Result<UnionIpInfo> ip = new Result<>();
        // getIpInfo makes one request. getCountryInfo(false) answers the same info with no
        // request, and getCountryInfo(true) asks again, so two getIpInfo requests are recorded in
        // all.
        sdk.getIpInfo(activity, ip);
        assertEquals("127.0.0.1 US", ip.get().data.ip + " " + ip.data.country);
        Result<UnionIpInfo> cached = new Result<>();
        sdk.getCountryInfo(activity, false, cached);
        assertEquals(ip.data, cached.get().data);
        Result<UnionIpInfo> fresh = new Result<>();
        sdk.getCountryInfo(activity, true, fresh);
        assertEquals("success", outcome(fresh));
        assertEquals(2, backend.received("api/v1/getIpInfo").size());
    }

    @Test
    public void cloudDataAndTranslation() {
        Result<None> cloud = new Result<>();
        // The custom data string goes out unchanged in the params field.
        sdk.setCloudCustomData(activity, "{\"slot\":1}", cloud);
        assertEquals("success", outcome(cloud));
        assertEquals("{\"slot\":1}", backend.received("api/v1/setCloudCustomData").get(0).get("params").getAsString());

        Result<UnionTranslate> english = new Result<>();
        // The target language picks the translation: bonjour becomes hello for en, and merci
        // becomes danke for de.
        sdk.getTranslateInfo(activity, "bonjour", "en", english);
        assertEquals("hello", english.get().data.text);
        Result<UnionTranslate> german = new Result<>();
        sdk.getTranslateInfo(activity, "merci", "de", german);
        assertEquals("danke", german.get().data.text);
    }

    @Test
    public void webOpenStatusFollowsThePage() {
        // False before any page, true once the dialog from openUrl is up, and false again after
        // the dialog is dismissed and the looper has run.
        assertFalse(sdk.getWebOpenStatus(activity));
        sdk.openUrl(activity, ConfigStorage.getCfg().getTeamOfServiceUrl(), new UnionRole());
        await(() -> sdk.getWebOpenStatus(activity));
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        assertFalse(sdk.getWebOpenStatus(activity));
    }

    /**
     * AppLovin, initialized again by initSDK, runs in test mode only on a listed device.
     */
    @Test
    public void testingDevicesPutAppLovinInTestMode() {
        // The second call lists only another-device and the next init logs false, so each call
        // replaces the list rather than adding to it.
        sdk.addTestingDevices(Collections.singletonList(AdvertisingIdClient.getAdvertisingIdInfo(activity).getId()));
        assertEquals("onSdkInitialized: true", appLovinInitLogAfterInitSDK());
        sdk.addTestingDevices(Collections.singletonList("another-device"));
        assertEquals("onSdkInitialized: false", appLovinInitLogAfterInitSDK());
    }

    /**
     * Clears the log first so only this init's lines are searched, and reads the init message
     * before scanning. Answers the first onSdkInitialized line under the UnionSDK tag, or null if
     * none was logged.
     */
    private String appLovinInitLogAfterInitSDK() {
        ShadowLog.clear();
        SDKBridge.initSDK(activity);
        message("init");
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnionSDK")) {
            if (item.msg.startsWith("onSdkInitialized:")) {
                return item.msg;
            }
        }
        return null;
    }
}
