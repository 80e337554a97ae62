/*
 * Process-wide holder for the SDK's web dialogs, with one slot for the customer-service page and
 * one shared by general URLs and the openPstUrl flow. Each open call moves to the activity's UI
 * thread, creates a WebViewDialog, and clears its slot on dismissal while the slot still holds it.
 * Activity results and JavaScript calls are forwarded to whichever dialogs are open. Dismissing
 * the customer-service dialog in its slot or an openPstUrl dialog runs destroy, which reports
 * closure once to the dispatcher of the last openPstUrl call and then lets it go. The JavaScript
 * dispatcher and consent-mode action should be set before opening, because each new dialog
 * receives them when it is created.
 */
package com.dalrevex.sdk.webview;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;

import com.google.gson.JsonObject;
import com.dalrevex.sdk.Logger;
import com.dalrevex.sdk.common.interfaces.Dispatcher;
import com.dalrevex.sdk.common.interfaces.DispatcherManager;
import com.dalrevex.sdk.common.utils.Device;
import com.dalrevex.sdk.common.utils.MetaData;
import com.dalrevex.sdk.common.utils.Toaster;
import com.dalrevex.sdk.functions.Action;
import com.dalrevex.sdk.storage.CommonStorage;
import com.dalrevex.sdk.storage.ConfigStorage;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class WebViewDialogManager {

    private static WebViewDialogManager INSTANCE;

    /**
     * 消息处理
     */
    private WebDispatcher jsIDispatcher;

    /**
     * 联系客服
     */
    private WebViewDialog csDialog;

    /**
     * 其他webview
     */
    private WebViewDialog webDialog;

    /**
     * openPstUrl内部使用
     */
    private Dispatcher<JsonObject> closeDispatcher;

    private Activity activity;
    //同意模式回调
    private Action action;

    private WebViewDialogManager() {
    }

    /**
     * Lazily creates the single shared instance, taking the lock only while INSTANCE is still
     * null.
     */
    public static WebViewDialogManager getInstance() {
        if (null == INSTANCE) {
            synchronized (WebViewDialogManager.class) {
                if (null == INSTANCE) {
                    INSTANCE = new WebViewDialogManager();
                }
            }
        }
        return INSTANCE;
    }

    public void setJsIDispatcher(WebDispatcher jsIDispatcher) {
        this.jsIDispatcher = jsIDispatcher;
    }

    public void setConsentModeAction(Action action) {
        this.action = action;
    }

    public void openCs(final Activity activity) {
        openCs(activity, false, "");
    }

    public void openCs(final Activity activity, String cf) {
        openCs(activity, false, cf);
    }

    public void openCs(final Activity activity, final boolean csType, final String cf) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Without loaded config there is no support URL, so the user sees a toast and
                // nothing opens.
                if (ConfigStorage.getCfg() == null) {
                    Toaster.show(activity, "Url is invalid, Please restart your game");
                    return;
                }
                // A new dialog replaces any reference already held in csDialog; its dismissal
                // clears the slot and runs destroy while the slot still holds it.
                csDialog = new WebViewDialog(activity, jsIDispatcher);
                csDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (csDialog == dialog) {
                            csDialog = null;
                            destroy();
                        }
                    }
                });
                csDialog.setConsentModeAction(action);
                // Builds the query: language and sdkVersion from Device, a fixed target, from=2
                // only when csType is true, and the EU flag from CommonStorage.
                HashMap<String, String> params = new HashMap<>(8);
                params.put("language", Device.get(7));
                params.put("sdkVersion", Device.get(13));
                params.put("target", "gb");
                if (csType) {
                    params.put("from", "2");
                }
                params.put("euType", String.valueOf(CommonStorage.inEu));
                // cf goes straight after the base URL and before the query, so base B with cf
                // "faq" gives "Bfaq?target=gb&..."; the order of the parameters follows HashMap
                // iteration and is not fixed.
                String url = ConfigStorage.getCfg().getCsUrl() + cf + "?" + mapToString(params);
                Log.i("WebView", "CS URL : " + url);
                csDialog.openUrl(url);
            }
        });
    }

    public void openUrl(final Activity activity, final String urlStr) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An empty URL is ignored without notice; this path does not check the URL format
                // and does not run destroy on dismissal.
                if (TextUtils.isEmpty(urlStr)) { return; }
                webDialog = new WebViewDialog(activity, null);
                webDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (webDialog == dialog) {
                            webDialog = null;
                        }
                    }
                });
                webDialog.setConsentModeAction(action);
                webDialog.openUrl(urlStr);
            }
        });
    }

    public void openPstUrl(Activity activity, String url, Dispatcher<JsonObject> dispatcher) {
        // The dispatcher and activity are stored before the move to the UI thread, so destroy can
        // report to them once this dialog is dismissed; a URL rejected below fails the dispatcher
        // and lets it go.
        closeDispatcher = dispatcher;
        this.activity = activity;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(url)) {
                    Logger.print("WebViewDialogManager run url:", TextUtils.isEmpty(url));
                    DispatcherManager.getInstance().onFailure(dispatcher, -1, "Url is invalid");
                    closeDispatcher = null;
                    return;
                }
                // Only strings matching Android's WEB_URL pattern are opened; anything else is
                // logged and fails the dispatcher.
                if (!Patterns.WEB_URL.matcher(url).matches()) {
                    Logger.print("WebViewDialogManager run WEB_URL:", Patterns.WEB_URL.matcher(url).matches());
                    DispatcherManager.getInstance().onFailure(dispatcher, -1, "Url is invalid");
                    closeDispatcher = null;
                    return;
                }
                webDialog = new WebViewDialog(activity, null);
                webDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (webDialog == dialog) {
                            webDialog = null;
                        }
                        destroy();
                    }
                });
                webDialog.setConsentModeAction(action);
                webDialog.openUrl(url);
            }
        });
    }

    /**
     * The host Activity must pass its own results here; each open dialog receives them.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (null != csDialog) {
            csDialog.onActivityResult(requestCode, resultCode, data);
        }

        if (null != webDialog) {
            webDialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Does nothing until openPstUrl has stored a dispatcher and an activity. For the two game ids
     * listed, it reports a failure with code 123456789 and message "closed"; for any other or
     * missing game id, it reports completion. The dispatcher hears once: it is let go after that.
     */
    public void destroy() {
        if (null != closeDispatcher) {
            if (null != activity) {
                String gameId = MetaData.getInstance(activity).getGameId();
                if (!TextUtils.isEmpty(gameId) && (gameId.equals("10001") || gameId.equals("10063"))) {
                    DispatcherManager.getInstance().onFailure(closeDispatcher, 123456789, "closed");
                } else {
                    DispatcherManager.getInstance().onComplete(closeDispatcher);
                }
                closeDispatcher = null;
            }
        }
    }

    /**
     * Prefixes every pair with "&" and then drops the first character, so {a=1, b=2} yields
     * "a=1&b=2". The map must be non-empty, because substring(1) on an empty builder throws.
     */
    private String mapToString(HashMap<String, String> map) {
        StringBuilder sb = new StringBuilder();
        Iterator iter = map.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            sb.append("&");
            sb.append(entry.getKey());
            sb.append("=");
            sb.append(entry.getValue());
        }
        return sb.substring(1);
    }

    /**
     * Whether the customer-service page or another web page is open.
     */
    public boolean isOpen() {
        return csDialog != null || webDialog != null;
    }

    /**
     * Dismissing fires each dialog's dismiss listener, which clears its slot and may run destroy.
     */
    public void dismissAll() {
        Logger.print("WebViewDialogManager", "dismissAll");
        if (csDialog != null) {
            Logger.print("WebViewDialogManager", "dialog1");
            csDialog.dismiss();
        }

        if (webDialog != null) {
            Logger.print("WebViewDialogManager", "dialog2");
            webDialog.dismiss();
        }
    }

    /**
     * Forwards to every open dialog; the script each one runs is decided inside WebViewDialog.
     */
    public void callJS() {

        if (csDialog != null) {
            Logger.print("WebViewDialogManager callJs", "dialog1");
            csDialog.callJS();
        }

        if (webDialog != null) {
            Logger.print("WebViewDialogManager callJs", "dialog2");
            webDialog.callJS();
        }
    }
}
