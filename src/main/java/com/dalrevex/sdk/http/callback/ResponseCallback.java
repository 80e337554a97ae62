/*
 * Turns a Retrofit raw-body reply into exactly one dispatcher outcome. Non-2xx HTTP replies go to
 * fail, 2xx bodies go to deliver, and exceptions or transport failures go to error. Every outcome
 * is posted to the shared main-thread handler, so the dispatcher and the user persistence both run
 * on the main thread.
 */
package com.dalrevex.sdk.http.callback;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.reflect.TypeToken;
import com.dalrevex.sdk.Logger;
import com.dalrevex.sdk.auth.AuthManager;
import com.dalrevex.sdk.common.interfaces.Dispatcher;
import com.dalrevex.sdk.common.interfaces.DispatcherManager;
import com.dalrevex.sdk.common.utils.GsonUtils;
import com.dalrevex.sdk.http.bean.Resp;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 统一处理返回：按 typeToken 解析 Resp，code 为 0 时成功，否则以服务端的 code 和 msg 失败；网络或解析异常为出错。
 * 结果在主线程交给 dispatcher，成功的返回先交给 AuthManager（它按请求地址决定是否持久化用户）。
 */
public class ResponseCallback<T> implements Callback<ResponseBody> {

    /**
     * One static handler serves all instances; it posts every outcome onto the main looper.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final Dispatcher<T> dispatcher;
    private final TypeToken<Resp<T>> typeToken;

    public ResponseCallback(Context context, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken) {
        this.context = context;
        this.dispatcher = dispatcher;
        this.typeToken = typeToken;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        try {
            // A non-2xx status reaches onFailure with the HTTP code and reason, in the same form
            // as a server error code.
            if (!response.isSuccessful()) {
                fail(response.code(), response.message());
                return;
            }
            // Reading the body and parsing it inside this try means a read failure or malformed
            // JSON becomes an error outcome instead of escaping.
            deliver(call.request().url().toString(), response.body().string());
        } catch (Exception e) {
            error(e);
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        // Throwables that are not Exceptions, such as Errors, are wrapped so onError always
        // receives an Exception.
        error(t instanceof Exception ? (Exception) t : new Exception(t));
    }

    /**
     * 解析 url 返回的 json 并分发
     */
    public void deliver(final String url, String json) {
        Logger.print("ResponseCallback", url, json);
        // When deliver is called directly rather than from onResponse, a parse exception
        // propagates to the caller instead of being posted as an error.
        final Resp<T> resp = GsonUtils.GSON.fromJson(json, typeToken.getType());
        // Example: a body with code 1001 posts fail(1001, msg); data is never read on this path.
        if (resp.getCode() != 0) {
            fail(resp.getCode(), resp.getMsg());
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Persistence runs before onSuccess, on the main thread, so the success handler
                // runs after the user data has been passed to AuthManager.
                AuthManager.persistedUnionUser(context, url, resp.getData());
                DispatcherManager.getInstance().onSuccess(dispatcher, resp.getMsg(), resp.getData());
            }
        });
    }

    public void fail(final int code, final String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                DispatcherManager.getInstance().onFailure(dispatcher, code, msg);
            }
        });
    }

    public void error(final Exception e) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                DispatcherManager.getInstance().onError(dispatcher, e);
            }
        });
    }
}
