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
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * 事件配置与预上报任务接口（union_event_url / union_event_sandbox_url）
 * <p>
 * Retrofit 用带注解的方法，VolleyUtils 用同名的 Volley 形式方法。
 */
public interface EventService {

    /**
     * 获取事件配置项
     */
    @GET("api/v1/getEventConfigs")
    Call<ResponseBody> getEventConfigs(@HeaderMap Map<String, String> headers);

    /**
     * 任务状态上报
     */
    @POST("api/v1/updateTaskStatus")
    Call<ResponseBody> updateTaskStatus(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    /**
     * 预上报任务接口
     */
    @POST("api/v1/getPreReportTask")
    Call<ResponseBody> getPreReportTask(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    // Volley 形式

    <T> void getEventConfigs(Context context, UnionReqBody request, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken);

    <T> void updateTaskStatus(Context context, UnionReqBody request, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken);

    <T> void getPreReportTask(Context context, UnionReqBody request, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken);
}
