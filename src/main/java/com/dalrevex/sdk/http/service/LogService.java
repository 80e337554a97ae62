package com.dalrevex.sdk.http.service;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.dalrevex.sdk.common.interfaces.Dispatcher;
import com.dalrevex.sdk.http.bean.Resp;
import com.dalrevex.sdk.http.request.UnionReqBody;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * 日志上报接口（union_log_url）
 * <p>
 * Retrofit 用带注解的方法；Volley（API 21 以下）用下面同名、参数为 (Context, UnionReqBody, Dispatcher, TypeToken)
 * 的方法，路径与参数方式取自同名的注解方法。
 */
public interface LogService {

    /**
     * sync only reaches the Retrofit headers; the Volley branch does not receive it.
     */
    @POST("api/v1/uploadLogs")
    Call<ResponseBody> uploadLogs(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    // Volley 形式

    <T> void uploadLogs(Context context, UnionReqBody request, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken);
}
