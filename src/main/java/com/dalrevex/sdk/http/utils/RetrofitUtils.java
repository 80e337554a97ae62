/*
 * Keeps one Retrofit proxy per service interface, keyed by its Class in a shared map. setBaseUrl
 * or setDomainFormat must run before setService, because url() reads them to turn a host into a
 * base URL. getService then returns the proxy, and a later setService for the same class replaces
 * it.
 */
package com.dalrevex.sdk.http.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * Retrofit 通道（API 21 及以上）：每个服务接口一个 Retrofit 实例，按 UnionHttpApi.init 注册的地址创建
 */
public class RetrofitUtils {

    /**
     * One OkHttpClient is shared by every service, so they reuse its connection pool and
     * dispatcher.
     */
    private static final OkHttpClient client = new OkHttpClient();
    private static final Map<Class<?>, Object> services = new HashMap<>();
    /**
     * api_url 中的地址，第一个在没有 union_base_url 时作为根地址
     */
    private static String[] baseUrls;
    /**
     * union_base_url：不带协议的服务地址（如 "api-eu"）在此根地址下解析
     */
    private static String domainFormat;

    public static void setBaseUrl(String[] urls) {
        baseUrls = urls;
    }

    public static void setDomainFormat(String domain) {
        domainFormat = domain;
    }

    public static void setService(Context context, String host, Class<?> clazz) {
        setService(context, host, "", clazz);
    }

    /**
     * 注册（或替换）一个服务。完整地址（http/https）直接使用，其余在根地址下解析；地址总以 "/" 结尾，
     * 接口里的相对路径接在它后面。
     *
     * @param suffixRule "rg" 表示 host 已带区域后缀，否则为 ""
     */
    public static void setService(Context context, String host, String suffixRule, Class<?> clazz) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(url(host))
                .client(client)
                .build();
        // Registration and lookup lock the same map, because a plain HashMap gives no guarantee
        // under concurrent put and get.
        synchronized (services) {
            services.put(clazz, retrofit.create(clazz));
        }
    }

    /**
     * 服务地址，VolleyUtils 也用它
     */
    public static HttpUrl url(String host) {
        // A non-empty domainFormat takes precedence. Otherwise baseUrls must hold at least one
        // entry, and HttpUrl.get throws IllegalArgumentException if the chosen root is not a
        // well-formed http or https URL.
        String root = !TextUtils.isEmpty(domainFormat) ? domainFormat : baseUrls[0];
        // The trailing slash matters: "api-eu" resolves to root plus "api-eu/", and api/v1/...
        // paths then land beneath it. Without the slash, Retrofit would replace that last segment.
        // A host that is already a full URL replaces the root.
        return HttpUrl.get(root).resolve(host.endsWith("/") ? host : host + "/");
    }

    /**
     * 未注册时为 null：UnionHttpApi.init 须先执行
     */
    @SuppressWarnings("unchecked")
    public static <T> T getService(Context context, Class<T> clazz) {
        synchronized (services) {
            return (T) services.get(clazz);
        }
    }
}
