/*
 * Opens customer service, plain links and web payment pages through WebViewDialogManager against a
 * local BackendStub started at the app's configured base URL, then checks the results. Each test
 * idles the Robolectric main looper after opening a page, so the dialog is shown before it reads
 * the latest dialog, the WebView's last loaded URL or its JavaScript interface. Config is reset to
 * null before every test, so a test that needs the customer-service URL must call loadConfig and
 * await it. tearDown dismisses every dialog, idles so the dismissals run, and only then stops the
 * stub.
 */
package com.dalrevex.sdk.webview;

import static com.dalrevex.sdk.Harness.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.dalrevex.sdk.auth.AuthManager;
import com.dalrevex.sdk.bean.UnionConfig;
import com.dalrevex.sdk.bean.UnionUser;
import com.dalrevex.sdk.common.interfaces.DispatcherAllCallback;
import com.dalrevex.sdk.common.interfaces.DispatcherSuccess;
import com.dalrevex.sdk.common.utils.LifecycleCallback;
import com.dalrevex.sdk.common.utils.Resource;
import com.dalrevex.sdk.http.UnionHttpApi;
import com.dalrevex.sdk.http.bean.Resp;
import com.dalrevex.sdk.http.request.GetSdkConfig;
import com.dalrevex.sdk.http.request.UnionReqBody;
import com.dalrevex.sdk.storage.ConfigStorage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import backend.BackendStub;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Web pages of the backend stand-in opened through WebViewDialogManager (customer service, links,
 * web payment) and the page ↔ SDK bridge of WebViewDialog.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewDialogManagerTest {

    private BackendStub backend;
    private Activity activity;
    private String baseUrl;

    @Before
    public void setUp() throws Exception {
        // The lifecycle callback is registered before the activity is built, so it receives that
        // activity's lifecycle events.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(LifecycleCallback.CREATE);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The stub listens on the same base URL the SDK reads from resources, so every SDK HTTP
        // call made here reaches it.
        baseUrl = Resource.getStringValue(activity, "union_base_url");
        backend = BackendStub.start(baseUrl);
        UnionHttpApi.init(activity);
        // Drops any config left by an earlier test; customerServiceWithoutConfigOnlyToasts relies
        // on starting with none.
        ConfigStorage.setCfg(null);
    }

    @After
    public void tearDown() {
        // Dismissal is posted work, so the looper is idled before the stub goes away.
        WebViewDialogManager.getInstance().dismissAll();
        idle();
        backend.stop();
    }

    /**
     * Asynchronous: the config is stored only when the response arrives, so callers must await
     * ConfigStorage.getCfg() != null before using it.
     */
    private void loadConfig() {
        UnionHttpApi.getSdkConfig(activity, new GetSdkConfig(), new DispatcherSuccess<UnionConfig>() {
            @Override
            public void onSuccess(String message, UnionConfig data) {
                ConfigStorage.setCfg(data);
            }
        }, new TypeToken<Resp<UnionConfig>>() {
        });
    }

    @Test
    public void customerServiceOpensTheServersPageAndTheBridgeServesIt() throws Exception {
        loadConfig();
        UnionHttpApi.signInWithVisitorId(activity, new UnionReqBody(), null, new TypeToken<Resp<UnionUser>>() {
        });
        // Both are needed: the page URL is built from the config, and the bridge answers with the
        // signed-in user's id and token.
        await(() -> ConfigStorage.getCfg() != null && AuthManager.currentLoginUser(activity).getUserId() != null);

        WebViewDialogManager.getInstance().openCs(activity, "faq");
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        WebView webView = webViewOf(dialog);
        String url = shadowOf(webView).getLastLoadedUrl();
        // Expected shape: the config's customer-service URL, then the "faq" path, then a query
        // string.
        assertTrue(url, url.startsWith(ConfigStorage.getCfg().getCsUrl() + "faq?"));
        assertTrue(url, url.contains("target=gb") && url.contains("euType=false") && !url.contains("from="));
        // Fetches the loaded URL over HTTP from the stub to confirm the served page calls the
        // bridge's jsAskInfo.
        String page = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
        assertTrue(page, page.contains("UnionSDK.jsAskInfo"));

        // The bridge is the object registered on the WebView under DefaultWebView.JS_NAME, reached
        // here as page script would reach it.
        Object bridge = shadowOf(webView).getJavascriptInterface(DefaultWebView.JS_NAME);
        JsonObject info = JsonParser.parseString((String) call(bridge, "jsAskInfo", "")).getAsJsonObject();
        assertEquals(AuthManager.currentLoginUser(activity).getUserId(), info.get("userId").getAsString());
        assertEquals(AuthManager.currentLoginUser(activity).getToken(), info.get("authorization").getAsString());
        // a link followed to another site gets none of the user's data
        shadowOf(webView).getWebViewClient().onPageStarted(webView, "https://example.com/", null);
        assertEquals("", call(bridge, "jsAskInfo", ""));
        // The page's close call through the bridge dismisses the dialog without any Java-side
        // dismiss.
        call(bridge, "close");
        assertFalse(dialog.isShowing());
    }

    @Test
    public void customerServiceWithoutConfigOnlyToasts() {
        // With no config there is no customer-service URL: the user only sees a toast, and no
        // dialog is created.
        WebViewDialogManager.getInstance().openCs(activity);
        idle();
        assertEquals("Url is invalid, Please restart your game", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void linkOpensInTheWebDialogAndAnEmptyOneIsIgnored() {
        // An empty URL opens nothing, so the latest dialog stays null.
        WebViewDialogManager.getInstance().openUrl(activity, "");
        idle();
        assertNull(ShadowDialog.getLatestDialog());

        WebViewDialogManager.getInstance().openUrl(activity, baseUrl + "pages/terms");
        idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(baseUrl + "pages/terms", shadowOf(webViewOf(ShadowDialog.getLatestDialog())).getLastLoadedUrl());
    }

    /**
     * A URL that is no web page fails the payment. Completion is reported once: closing customer
     * service afterwards tells the payment nothing.
     */
    @Test
    public void closingTheWebPaymentPageReportsCompletion() throws Exception {
        // Records callbacks in arrival order, so the exact sequence can be compared as a string
        // such as "[failure -1, complete]".
        final List<String> results = new ArrayList<>();
        DispatcherAllCallback<JsonObject> dispatcher = new DispatcherAllCallback<JsonObject>() {
            @Override
            public void onSuccess(String message, JsonObject data) {
                results.add("success");
            }

            @Override
            public void onFailure(int code, String message) {
                results.add("failure " + code);
            }

            @Override
            public void onError(Exception e) {
                results.add("error");
            }

            @Override
            public void onComplete() {
                results.add("complete");
            }
        };
        // A string that is not a web URL fails at once with code -1, followed by complete, and no
        // dialog is shown.
        WebViewDialogManager.getInstance().openPstUrl(activity, "not a web url", dispatcher);
        idle();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("[failure -1, complete]", results.toString());
        results.clear();

        WebViewDialogManager.getInstance().openPstUrl(activity, baseUrl + "pages/pay?order_id=1", dispatcher);
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // While the payment page is open nothing is reported; completion comes only when the
        // dialog is dismissed.
        assertTrue(results.isEmpty());
        dialog.dismiss();
        idle();
        assertEquals("[complete]", results.toString());

        // A second, non-payment dialog is opened and dismissed afterwards; the list must still
        // hold a single complete.
        loadConfig();
        await(() -> ConfigStorage.getCfg() != null);
        WebViewDialogManager.getInstance().openCs(activity);
        idle();
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        assertEquals("[complete]", results.toString());
    }

    /**
     * The WebView is the first child of the container with id fly_web_view_container in the
     * dialog's layout.
     */
    private static WebView webViewOf(Dialog dialog) {
        FrameLayout container = dialog.findViewById(Resource.getId(dialog.getContext(), "fly_web_view_container"));
        return (WebView) container.getChildAt(0);
    }

    /** calls a method of the page's bridge object as the page's JavaScript does */
    private static Object call(Object bridge, String name, String... args) throws Exception {
        // Every parameter type is String, so the number of args picks the signature: call(bridge,
        // "close") looks up close(), and call(bridge, "jsAskInfo", "") looks up jsAskInfo(String).
        Class<?>[] types = new Class<?>[args.length];
        java.util.Arrays.fill(types, String.class);
        Method method = bridge.getClass().getMethod(name, types);
        method.setAccessible(true);
        // The cast spreads the array as separate arguments instead of passing it as one argument.
        return method.invoke(bridge, (Object[]) args);
    }

    private static void idle() {
        // Runs every task already queued on the main looper without advancing its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
