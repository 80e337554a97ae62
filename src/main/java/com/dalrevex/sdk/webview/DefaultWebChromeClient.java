package com.dalrevex.sdk.webview;

import android.webkit.WebChromeClient;

/**
 * Chrome client of the SDK's web dialogs; WebViewDialog overrides what it handles
 * (progress, title, file chooser).
 */
public class DefaultWebChromeClient extends WebChromeClient {
}
