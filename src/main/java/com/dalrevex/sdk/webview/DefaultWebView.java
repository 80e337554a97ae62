package com.dalrevex.sdk.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

/**
 * WebView with JavaScript on and itself registered as the page's bridge object {@link #JS_NAME}.
 * Only methods marked @JavascriptInterface can be called from the page; subclasses add their
 * own and override the ones below.
 */
public class DefaultWebView extends WebView {

    /**
     * 页面中调用的对象名, e.g. UnionSDK.close()
     */
    public static final String JS_NAME = "UnionSDK";

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public DefaultWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(this, JS_NAME);
    }

    @JavascriptInterface
    public void jsAskConsume(String jsStr) {
    }

    @JavascriptInterface
    public void jsAskToBrowsable(String eventKind) {
    }

    @JavascriptInterface
    public void jsAskOpenNativeDialog(String eventKind) {
    }
}
