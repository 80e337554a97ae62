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
import retrofit2.http.QueryMap;

/**
 * 游戏公告接口（union_games_url）
 * <p>
 * Retrofit 用带注解的方法，VolleyUtils 用同名的 Volley 形式方法。
 */
public interface GameService {

    /**
     * 获取公告
     */
    @GET("api/v1/getAnnouncement")
    Call<ResponseBody> getAnnouncement(@HeaderMap Map<String, String> headers);

    /**
     * 获取公告列表
     */
    @GET("api/v1/getAnnouncementList")
    Call<ResponseBody> getAnnouncementList(@HeaderMap Map<String, String> headers, @QueryMap Map<String, Object> query);

    /**
     * 获取公告详情
     */
    @GET("api/v1/getAnnouncementDetail")
    Call<ResponseBody> getAnnouncementDetail(@HeaderMap Map<String, String> headers, @QueryMap Map<String, Object> query);

    // Volley 形式

    <T> void getAnnouncement(Context context, UnionReqBody request, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken);

    <T> void getAnnouncementList(Context context, UnionReqBody request, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken);

    <T> void getAnnouncementDetail(Context context, UnionReqBody request, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken);
}
