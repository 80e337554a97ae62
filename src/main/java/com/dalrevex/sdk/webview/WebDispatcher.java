package com.dalrevex.sdk.webview;

/**
 * 网页消息处理: the customer-service page hands its consume requests to this dispatcher
 * (set through WebViewDialogManager.setJsIDispatcher).
 */
public interface WebDispatcher {

    void jsAskConsume(String jsStr);
}
