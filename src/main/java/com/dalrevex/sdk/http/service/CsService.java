package com.dalrevex.sdk.http.service;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.dalrevex.sdk.common.interfaces.Dispatcher;
import com.dalrevex.sdk.http.bean.Resp;
import com.dalrevex.sdk.http.request.UnionReqBody;

import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;

/**
 * 客服接口（union_customer_url）
 * <p>
 * Retrofit 用带注解的方法，VolleyUtils 用同名的 Volley 形式方法。
 */
public interface CsService {

    /**
     * 检查是否有未读消息
     */
    @GET("api/v1/getUnReadStatus")
    Call<ResponseBody> getUnReadStatus(@HeaderMap Map<String, String> headers);

    // Volley 形式

    <T> void getUnReadStatus(Context context, UnionReqBody request, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken);
}
