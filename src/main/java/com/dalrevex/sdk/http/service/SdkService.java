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
 * SDK 归因与推送 ID 接口（union_sdk_url）
 * <p>
 * Retrofit 用带注解的方法，VolleyUtils 用同名的 Volley 形式方法。
 */
public interface SdkService {

    /**
     * 上传Adjust ID
     */
    @POST("api/v1/uploadAdjustId")
    Call<ResponseBody> uploadAdjustId(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    /**
     * 上传AppsFlyer ID
     */
    @POST("api/v1/uploadAppsFlyerId")
    Call<ResponseBody> uploadAppsFlyerId(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    /**
     * 上传Firebase Token
     */
    @POST("api/v1/uploadFirebaseToken")
    Call<ResponseBody> uploadFirebaseToken(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    // Volley 形式

    <T> void uploadAdjustId(Context context, UnionReqBody request, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken);

    <T> void uploadAppsFlyerId(Context context, UnionReqBody request, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken);

    <T> void uploadFirebaseToken(Context context, UnionReqBody request, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken);
}
