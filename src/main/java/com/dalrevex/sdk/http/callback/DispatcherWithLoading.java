/*
 * Wraps a dispatcher so a loading view covers the request. The loading view is shown from the
 * constructor, and each of the three outcomes dismisses it before passing the result through
 * DispatcherManager.
 */
package com.dalrevex.sdk.http.callback;

import android.app.Activity;

import com.dalrevex.sdk.common.interfaces.Dispatcher;
import com.dalrevex.sdk.common.interfaces.DispatcherCallback;
import com.dalrevex.sdk.common.interfaces.DispatcherManager;
import com.dalrevex.sdk.views.ViewManager;

/**
 * 请求期间显示加载框：创建时（在主线程）显示，有结果时关闭，再把结果交给被包装的 dispatcher
 */
public class DispatcherWithLoading<T> implements DispatcherCallback<T> {

    private final Dispatcher<T> dispatcher;

    public DispatcherWithLoading(final Activity activity, Dispatcher<T> dispatcher) {
        this.dispatcher = dispatcher;
        // Posting to the UI thread lets the wrapper be built on any thread; on the UI thread
        // itself the show runs immediately.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ViewManager.showLoading(activity);
            }
        });
    }

    @Override
    public void onSuccess(String message, T data) {
        // The loading view is dismissed before delegation, so a dialog opened by the success
        // handler appears with the loading view already gone.
        ViewManager.dismissLoading();
        DispatcherManager.getInstance().onSuccess(dispatcher, message, data);
    }

    @Override
    public void onFailure(int code, String message) {
        ViewManager.dismissLoading();
        DispatcherManager.getInstance().onFailure(dispatcher, code, message);
    }

    @Override
    public void onError(Exception e) {
        ViewManager.dismissLoading();
        DispatcherManager.getInstance().onError(dispatcher, e);
    }
}
