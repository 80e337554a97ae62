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
 * Retrofit 用带注解的方法，VolleyUtils 用同名的 Volley 形式方法。
 */
public interface LogService {

    /**
     * 上传日志
     */
    @POST("api/v1/uploadLogs")
    Call<ResponseBody> uploadLogs(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    // Volley 形式

    <T> void uploadLogs(Context context, UnionReqBody request, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken);
}
