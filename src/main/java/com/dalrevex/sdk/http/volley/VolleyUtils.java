/*
 * Sends service calls over plain HttpURLConnection, reusing RetrofitUtils for the base URL, the
 * domain format and host resolution. setService records a resolved host for each service
 * interface. getService must come after it, because the proxy copies that host once, when it is
 * built. Each proxied call finds the method of the same name that carries a Retrofit GET or POST
 * annotation, then runs send on a new thread. send builds the URL from the host and the annotation
 * path, adds the headers from HeaderFactory, and writes the request as a query string or as a JSON
 * body. It hands either the failing status or the body text to the ResponseCallback, and any
 * exception thrown along the way goes to callback.error.
 */
package com.dalrevex.sdk.http.volley;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.dalrevex.sdk.common.interfaces.Dispatcher;
import com.dalrevex.sdk.common.utils.GsonUtils;
import com.dalrevex.sdk.http.bean.Resp;
import com.dalrevex.sdk.http.callback.ResponseCallback;
import com.dalrevex.sdk.http.request.UnionReqBody;
import com.dalrevex.sdk.http.utils.HeaderFactory;
import com.dalrevex.sdk.http.utils.RetrofitUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * API 21 以下的请求通道，用 HttpURLConnection 实现。服务接口的 Volley 形式方法
 * (Context, UnionReqBody, Dispatcher, TypeToken) 发往同名注解方法的路径：GET 时请求作查询参数，POST 时作 JSON 请求体。
 */
public class VolleyUtils {

    /**
     * Maps each service interface to its resolved host string; both setService and getService
     * touch it only while holding its own monitor.
     */
    private static final Map<Class<?>, String> hosts = new HashMap<>();

    /**
     * Both setters only forward to RetrofitUtils, so this channel and the Retrofit one share one
     * base-URL and domain configuration.
     */
    public static void setBaseUrl(String[] urls) {
        RetrofitUtils.setBaseUrl(urls);
    }

    public static void setDomainFormat(String domain) {
        RetrofitUtils.setDomainFormat(domain);
    }

    public static void setService(Context context, String host, Class<?> clazz) {
        setService(context, host, "", clazz);
    }

    /**
     * 地址规则同 RetrofitUtils.setService
     */
    public static void setService(Context context, String host, String suffixRule, Class<?> clazz) {
        synchronized (hosts) {
            // RetrofitUtils.url turns host into a full URL; its string form is stored here and
            // replaces any earlier entry for clazz.
            hosts.put(clazz, RetrofitUtils.url(host).toString());
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(final Context context, final Class<T> clazz) {
        final String host;
        synchronized (hosts) {
            // The host is read once, here: a later setService for clazz does not reach proxies
            // already returned, and a class that was never registered gives a null host.
            host = hosts.get(clazz);
        }
        return (T) Proxy.newProxyInstance(clazz.getClassLoader(), new Class<?>[]{clazz}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                // The lookup goes by name only, so the Volley-style method and its annotated twin
                // must share a name. The first annotated match wins, and when none exists
                // IllegalArgumentException is thrown on the caller's thread.
                final Method annotated = findAnnotated(clazz, method.getName());
                // Argument positions are fixed: index 1 is the request body, 2 the dispatcher and
                // 3 the response TypeToken. Index 0 is not read, because the Context given to
                // getService is used instead.
                final UnionReqBody request = (UnionReqBody) args[1];
                final ResponseCallback<Object> callback = new ResponseCallback<>(context, (Dispatcher<Object>) args[2], (TypeToken<Resp<Object>>) args[3]);
                // The network work runs on its own thread, so the call returns null at once and
                // results arrive only through the callback.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            send(context, host, annotated, request, callback);
                        } catch (Exception e) {
                            callback.error(e);
                        }
                    }
                }).start();
                return null;
            }
        });
    }

    private static Method findAnnotated(Class<?> clazz, String name) {
        for (Method method : clazz.getMethods()) {
            if (method.getName().equals(name) && (method.isAnnotationPresent(GET.class) || method.isAnnotationPresent(POST.class))) {
                return method;
            }
        }
        throw new IllegalArgumentException("no path for " + name);
    }

    private static void send(Context context, String host, Method annotated, UnionReqBody request, ResponseCallback<Object> callback) throws Exception {
        boolean isGet = annotated.isAnnotationPresent(GET.class);
        // The annotation value is appended to the host as is: host H with path p/q gives Hp/q, so
        // the slash between them must come from one of the two.
        String url = host + (isGet ? annotated.getAnnotation(GET.class).value() : annotated.getAnnotation(POST.class).value());
        if (isGet) {
            StringBuilder query = new StringBuilder();
            // Each field of the request, as mapped by GsonUtils.object2Map, becomes key=value with
            // both parts URL-encoded in UTF-8. For example, a=1 and b="x y" give ?a=1&b=x+y.
            for (Map.Entry<String, Object> entry : GsonUtils.object2Map(request).entrySet()) {
                query.append(query.length() == 0 ? "?" : "&")
                        .append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
            url += query;
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(isGet ? "GET" : "POST");
        // The common headers go on first; for POST, the Content-Type set below replaces any header
        // of the same name.
        for (Map.Entry<String, String> header : HeaderFactory.create(context).entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        if (!isGet) {
            // setDoOutput must come before getOutputStream, and the body is written before
            // getResponseCode sends the request.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(GsonUtils.toJson(request).getBytes("UTF-8"));
            out.close();
        }
        int code = connection.getResponseCode();
        // Any status of 300 or more ends in fail with the status-line text, and the body is not
        // read.
        if (code >= 300) {
            callback.fail(code, connection.getResponseMessage());
            return;
        }
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // read returns -1 at the end of the stream, which ends the loop. All chunks are collected
        // before the UTF-8 decode, so a multibyte character split across two chunks still decodes.
        for (int n; (n = in.read(buffer)) > 0; ) {
            body.write(buffer, 0, n);
        }
        in.close();
        // deliver gets the final URL, including the query string, together with the body text.
        callback.deliver(url, body.toString("UTF-8"));
    }
}
