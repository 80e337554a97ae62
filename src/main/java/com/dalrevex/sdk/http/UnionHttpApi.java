/*
 * Sends every SDK server request through one of two HTTP stacks, picked by the device's API level:
 * Volley-based services below API 21 and Retrofit services from API 21 up. init reads the
 * UNION_ENV and UNION_REGION manifest values, builds a base URL for each service interface from
 * string resources and registers it with the chosen stack; changeApiDomain and changeEventDomain
 * redo that for a single service. Each endpoint method then looks up its service by class. On
 * Volley it hands over the raw request bean; on Retrofit it builds headers with HeaderFactory,
 * turns the bean into a JSON body or a query map, and enqueues the call with a ResponseCallback
 * that wraps the caller's Dispatcher and TypeToken. The stack check is repeated in every method,
 * so an endpoint added here needs both a Volley and a Retrofit path.
 */
package com.dalrevex.sdk.http;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalrevex.sdk.Logger;
import com.dalrevex.sdk.auth.AuthManager;
import com.dalrevex.sdk.common.interfaces.Dispatcher;
import com.dalrevex.sdk.common.utils.GsonUtils;
import com.dalrevex.sdk.common.utils.MetaData;
import com.dalrevex.sdk.common.utils.Resource;
import com.dalrevex.sdk.http.bean.Resp;
import com.dalrevex.sdk.http.callback.ResponseCallback;
import com.dalrevex.sdk.http.request.AttributeBody;
import com.dalrevex.sdk.http.request.BindWithAccount;
import com.dalrevex.sdk.http.request.ChangePassword;
import com.dalrevex.sdk.http.request.CheckPstRequest;
import com.dalrevex.sdk.http.request.CreateOrder;
import com.dalrevex.sdk.http.request.ForgotPassword;
import com.dalrevex.sdk.http.request.GamePointLog;
import com.dalrevex.sdk.http.request.GenerateImUserSig;
import com.dalrevex.sdk.http.request.GetAnnouncementDetail;
import com.dalrevex.sdk.http.request.GetAnnouncementList;
import com.dalrevex.sdk.http.request.GetAvatarList;
import com.dalrevex.sdk.http.request.GetOrderRequest;
import com.dalrevex.sdk.http.request.GetSdkConfig;
import com.dalrevex.sdk.http.request.LoginByPartner;
import com.dalrevex.sdk.http.request.LoginForWam;
import com.dalrevex.sdk.http.request.LoginWithBindThird;
import com.dalrevex.sdk.http.request.MegIdRequest;
import com.dalrevex.sdk.http.request.PageRequest;
import com.dalrevex.sdk.http.request.PointsLoginRequest;
import com.dalrevex.sdk.http.request.PreReportRequest;
import com.dalrevex.sdk.http.request.RefreshPointsRequest;
import com.dalrevex.sdk.http.request.ReportAdBehaviour;
import com.dalrevex.sdk.http.request.ReportOpenNotification;
import com.dalrevex.sdk.http.request.SendGuardCode;
import com.dalrevex.sdk.http.request.SetCloudCustomData;
import com.dalrevex.sdk.http.request.ShareConfigData;
import com.dalrevex.sdk.http.request.SignInWithAccessToken;
import com.dalrevex.sdk.http.request.SignInWithAccount;
import com.dalrevex.sdk.http.request.SignInWithThird;
import com.dalrevex.sdk.http.request.TaskStatusRequest;
import com.dalrevex.sdk.http.request.TranslateInfo;
import com.dalrevex.sdk.http.request.UnionReqBody;
import com.dalrevex.sdk.http.request.UpdateUserInfo;
import com.dalrevex.sdk.http.request.UpdateVersion;
import com.dalrevex.sdk.http.request.UploadAdjustId;
import com.dalrevex.sdk.http.request.UploadAppsFlyerId;
import com.dalrevex.sdk.http.request.UploadFirebaseToken;
import com.dalrevex.sdk.http.request.UploadLogs;
import com.dalrevex.sdk.http.request.UploadRoleInfo;
import com.dalrevex.sdk.http.request.VerifyPreRegisterReceiptData;
import com.dalrevex.sdk.http.request.VerifyReceiptData;
import com.dalrevex.sdk.http.request.VerifyReceiptDataWithOrderId;
import com.dalrevex.sdk.http.request.WelfareRewardRequest;
import com.dalrevex.sdk.http.service.ApiService;
import com.dalrevex.sdk.http.service.CsService;
import com.dalrevex.sdk.http.service.EventService;
import com.dalrevex.sdk.http.service.GameService;
import com.dalrevex.sdk.http.service.LogHbService;
import com.dalrevex.sdk.http.service.LogService;
import com.dalrevex.sdk.http.service.MessageService;
import com.dalrevex.sdk.http.service.PointLogService;
import com.dalrevex.sdk.http.service.SdkService;
import com.dalrevex.sdk.http.utils.HeaderFactory;
import com.dalrevex.sdk.http.utils.RetrofitUtils;
import com.dalrevex.sdk.http.volley.VolleyUtils;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * UnionSDK所有请求Api
 */
public class UnionHttpApi {

  /**
   * Registers a base URL for every service class on the active stack and hands AuthManager its
   * list of paths; the endpoint methods below fetch services by class, so they depend on the
   * registrations made here. Most URLs are a resource string plus an environment suffix, but the
   * message and event services use the sandbox setting to switch resource keys instead.
   */
  public static void init(Context context) {
    // UNION_ENV comes from the app's manifest metadata and is appended verbatim to most service
    // URLs. For example, "sandbox" turns the log URL into the union_log_url string followed by
    // "sandbox".
    String currentEnv = MetaData.getInstance(context).getValue("UNION_ENV");
    // Logs the raw value, before "release" is rewritten, at error level under the tag "TAG".
    Log.e("TAG", "UnionHttpApi init: " + currentEnv);
    // Release builds use the bare resource URLs: mapping "release" to an empty string means
    // concatenation adds nothing, while any other value such as "sandbox" still ends up in the
    // URL.
    if (TextUtils.equals(currentEnv, "release")) {
      currentEnv = "";
    }
    // UNION_REGION only affects ApiService, where it feeds getGenerateDomain and suffixRule below.
    String region = MetaData.getInstance(context).getValue("UNION_REGION");
    // api_url is a resource string array and union_base_url a single string; both are handed to
    // the stack before any service is registered.
    String[] apiUrl = Resource.getStringArrayValue(context, "api_url");
    String baseUrl = Resource.getStringValue(context, "union_base_url");
    // Volley branch for API levels below 21; the else branch makes the same registrations, in the
    // same order, on RetrofitUtils.
    if (isLessThan21()) {
      // The URL list is passed only when it exists and has at least one entry; otherwise
      // setBaseUrl is not called at all.
      if (apiUrl != null && apiUrl.length > 0) {
        // Logs only the number of entries, not the URLs themselves.
        Logger.print(new String[]{"SDKBase - initSDK", "" + apiUrl.length});
        VolleyUtils.setBaseUrl(apiUrl);
      }
      // Called even when api_url was missing or empty.
      VolleyUtils.setDomainFormat(baseUrl);
      // Log service URL is union_log_url followed by the env suffix.
      VolleyUtils.setService(context, Resource.getStringValue(context, "union_log_url") + currentEnv, LogService.class);
      // ApiService is the only registration that uses the four-argument form: its URL also carries
      // the region, and suffixRule supplies "rg" or "". With env "sandbox" and region "eu", the
      // URL is union_api_url + "sandbox-eu" with suffix "rg"; with no region it is union_api_url +
      // "sandbox" with suffix "".
      VolleyUtils.setService(context, getGenerateDomain(region, Resource.getStringValue(context, "union_api_url") + currentEnv), suffixRule(region), ApiService.class);
      VolleyUtils.setService(context, Resource.getStringValue(context, "union_customer_url") + currentEnv, CsService.class);
      VolleyUtils.setService(context, Resource.getStringValue(context, "union_games_url") + currentEnv, GameService.class);
      // For the message service the environment picks the resource key instead of being appended.
      // "sandbox" selects union_msg_sandbox_url; every other value, including the emptied release
      // value, selects union_msg_url, and no suffix is added either way.
      VolleyUtils.setService(context, currentEnv.equals("sandbox") ?
              Resource.getStringValue(context, "union_msg_sandbox_url") :
              Resource.getStringValue(context, "union_msg_url"), MessageService.class);
      VolleyUtils.setService(context, Resource.getStringValue(context, "union_sdk_url") + currentEnv, SdkService.class);
      VolleyUtils.setService(context, Resource.getStringValue(context, "union_sdkhb_url") + currentEnv, LogHbService.class);
      // The event service follows the same rule as messages: the sandbox setting chooses the key,
      // and neither env nor region is appended.
      VolleyUtils.setService(context, Resource.getStringValue(context, currentEnv.equals("sandbox") ? "union_event_sandbox_url" : "union_event_url"), EventService.class);
      // The point-log URL takes the env suffix, like the log, customer, games, sdk and heartbeat
      // services.
      VolleyUtils.setService(context, Resource.getStringValue(context, "union_point_log_url") + currentEnv, PointLogService.class);
    } else {
      // Mirrors the Volley branch step for step on RetrofitUtils; a URL rule changed in one branch
      // has to be changed in the other too.
      if (apiUrl != null && apiUrl.length > 0) {
        Logger.print(new String[]{"SDKBase - initSDK", "" + apiUrl.length});
        RetrofitUtils.setBaseUrl(apiUrl);
      }
      RetrofitUtils.setDomainFormat(baseUrl);
      RetrofitUtils.setService(context, Resource.getStringValue(context, "union_log_url") + currentEnv, LogService.class);
      // Same region-aware URL and "rg" suffix rule for ApiService as on Volley.
      RetrofitUtils.setService(context, getGenerateDomain(region, Resource.getStringValue(context, "union_api_url") + currentEnv), suffixRule(region), ApiService.class);
      RetrofitUtils.setService(context, Resource.getStringValue(context, "union_customer_url") + currentEnv, CsService.class);
      RetrofitUtils.setService(context, Resource.getStringValue(context, "union_games_url") + currentEnv, GameService.class);
      // Sandbox selects the message sandbox URL here as well, with no env suffix.
      RetrofitUtils.setService(context, currentEnv.equals("sandbox") ?
              Resource.getStringValue(context, "union_msg_sandbox_url") :
              Resource.getStringValue(context, "union_msg_url"), MessageService.class);
      RetrofitUtils.setService(context, Resource.getStringValue(context, "union_sdk_url") + currentEnv, SdkService.class);
      RetrofitUtils.setService(context, Resource.getStringValue(context, "union_sdkhb_url") + currentEnv, LogHbService.class);
      RetrofitUtils.setService(context, Resource.getStringValue(context, currentEnv.equals("sandbox") ? "union_event_sandbox_url" : "union_event_url"), EventService.class);
      RetrofitUtils.setService(context, Resource.getStringValue(context, "union_point_log_url") + currentEnv, PointLogService.class);
    }
    // Passes eight fixed request paths, covering token refresh and the login and binding routes,
    // to AuthManager; how they are used is decided inside AuthManager.
    AuthManager.setNeedPersistedUrls(new String[]{"/api/v1/tokenRefresh", "/api/v1/visitorLogin", "/api/v1/socialiteLogin", "/api/v1/third/login", "/api/v1/binding", "/api/v1/login", "/api/v1/partnerLogin", "/api/v1/wamLogin"});
  }

  /**
   * Re-registers only ApiService, recomputing its URL from the current UNION_ENV and UNION_REGION
   * values exactly as init does; the base URL list, the domain format and the other services are
   * not touched.
   */
  public static void changeApiDomain(Context context) {
    String currentEnv = MetaData.getInstance(context).getValue("UNION_ENV");
    // Same release-to-empty mapping as init, so the rebuilt URL matches what init would have
    // produced.
    if (TextUtils.equals(currentEnv, "release")) {
      currentEnv = "";
    }
    String region = MetaData.getInstance(context).getValue("UNION_REGION");
    // Chooses the stack with the same API-level test, so the new registration lands on the stack
    // that init used.
    if (isLessThan21()) {
      VolleyUtils.setService(context, getGenerateDomain(region, Resource.getStringValue(context, "union_api_url") + currentEnv), suffixRule(region), ApiService.class);
    } else {
      RetrofitUtils.setService(context, getGenerateDomain(region, Resource.getStringValue(context, "union_api_url") + currentEnv), suffixRule(region), ApiService.class);
    }
  }

  /**
   * Re-registers only EventService; unlike changeApiDomain it reads no region, because the event
   * URL never carries one.
   */
  public static void changeEventDomain(Context context) {
    String currentEnv = MetaData.getInstance(context).getValue("UNION_ENV");
    if (TextUtils.equals(currentEnv, "release")) {
      currentEnv = "";
    }
    // With env "sandbox" the union_event_sandbox_url resource is used, otherwise union_event_url;
    // neither gets a suffix.
    if (isLessThan21()) {
      VolleyUtils.setService(context, currentEnv.equals("sandbox") ?
              Resource.getStringValue(context, "union_event_sandbox_url") :
              Resource.getStringValue(context, "union_event_url"), EventService.class);
    } else {
      RetrofitUtils.setService(context, currentEnv.equals("sandbox") ?
              Resource.getStringValue(context, "union_event_sandbox_url") :
              Resource.getStringValue(context, "union_event_url"), EventService.class);
    }
  }

  /**
   * Appends "-" and the region when one is set: URL "U" with region "eu" gives "U-eu", while a
   * null or empty region returns the URL unchanged.
   */
  private static String getGenerateDomain(String region, String url) {
    if (TextUtils.isEmpty(region)) {
      return url;
    }
    return url + "-" + region;
  }

  /**
   * Returns "rg" whenever a region is set and "" otherwise, so it stays consistent with
   * getGenerateDomain on whether the region was applied.
   */
  private static String suffixRule(String region) {
    if (TextUtils.isEmpty(region)) {
      return "";
    }
    return "rg";
  }

  /**
   * Serializes the whole bean with a new Gson instance on each call and wraps it as a UTF-8 JSON
   * request body; every Retrofit endpoint here that takes a body gets it from this method.
   */
  private static RequestBody createBody(UnionReqBody bean) {
    return RequestBody.create(new Gson().toJson(bean), MediaType.parse("application/json; charset=utf-8"));
  }

  /**
   * Turns the bean's fields into a map for endpoints that send their data as query parameters
   * rather than a body; the conversion itself is done by GsonUtils.object2Map.
   */
  private static Map<String, Object> createQueryMap(UnionReqBody bean) {
    return GsonUtils.object2Map(bean);
  }

  /**
   * True on API 20 and below, since LOLLIPOP is API 21; every endpoint uses this to choose between
   * Volley and Retrofit.
   */
  private static boolean isLessThan21() {
    return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
  }

  /**
   * 验证预注册凭证
   */
  public static <T> void verifyPreRegisterReceiptData(Context context, VerifyPreRegisterReceiptData request, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken) {
    // Pattern shared by the endpoints below: the Volley service method receives the context, the
    // raw request bean, the dispatcher and the type token directly, while on Retrofit the bean is
    // first turned into a JSON body by createBody.
    if (isLessThan21()) {
      VolleyUtils.getService(context, ApiService.class).verifyPreRegisterReceiptData(context, request, dispatcher, typeToken);
    } else {
      // Headers come from HeaderFactory.create(context). enqueue makes the call asynchronous, and
      // each call gets a new ResponseCallback holding the context, the dispatcher and the
      // TypeToken<Resp<T>>, so the reply is delivered to the caller's Dispatcher.
      RetrofitUtils.getService(context, ApiService.class).verifyPreRegisterReceiptData(HeaderFactory.create(context), createBody(request)).enqueue(new ResponseCallback<>(context, dispatcher, typeToken));
    }
  }

  /**
   * 验证支付凭证
   */
  public static <T> void verifyReceiptData(Context context, VerifyReceiptData request, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken) {
    if (isLessThan21()) {
      // Same ApiService pairing as the pre-register check, using a VerifyReceiptData bean.
      VolleyUtils.getService(context, ApiService.class).verifyReceiptData(context, request, dispatcher, typeToken);
    } else {
      RetrofitUtils.getService(context, ApiService.class).verifyReceiptData(HeaderFactory.create(context), createBody(request)).enqueue(new ResponseCallback<>(context, dispatcher, typeToken));
    }
  }

  /**
   * 验证支付凭证(带订单号)
   */
  public static <T> void verifyReceiptDataWithOrderId(Context context, VerifyReceiptDataWithOrderId request, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken) {
    if (isLessThan21()) {
      VolleyUtils.getService(context, ApiService.class).verifyReceiptDataWithOrderId(context, request, dispatcher, typeToken);
    } else {
      // Order-id variant: only the bean type and the service method differ; the headers and the
      // JSON body are built the same way.
      RetrofitUtils.getService(context, ApiService.class).verifyReceiptDataWithOrderId(HeaderFactory.create(context), createBody(request)).enqueue(new ResponseCallback<>(context, dispatcher, typeToken));
    }
  }

  /**
   * 获取用户信息
   */
  public static <T> void getUserInfo(Context context, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken) {
    if (isLessThan21()) {
      // Endpoints without a request argument still pass Volley a new empty UnionReqBody, because
      // those service methods always take a bean; the Retrofit branch sends headers only.
      VolleyUtils.getService(context, ApiService.class).getUserInfo(context, new UnionReqBody(), dispatcher, typeToken);
    } else {
      RetrofitUtils.getService(context, ApiService.class).getUserInfo(HeaderFactory.create(context)).enqueue(new ResponseCallback<>(context, dispatcher, typeToken));
    }
  }

  /**
   * 更新用户信息
   */
  public static <T> void updateUserInfo(Context context, UpdateUserInfo request, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken) {
    if (isLessThan21()) {
      VolleyUtils.getService(context, ApiService.class).updateUserInfo(context, request, dispatcher, typeToken);
    } else {
      // The UpdateUserInfo bean is sent as a JSON body.
      RetrofitUtils.getService(context, ApiService.class).updateUserInfo(HeaderFactory.create(context), createBody(request)).enqueue(new ResponseCallback<>(context, dispatcher, typeToken));
    }
  }

  /**
   * 获取正在玩的游戏
   */
  public static <T> void getPlayingGameList(Context context, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken) {
    if (isLessThan21()) {
      // Headers only on Retrofit and an empty bean on Volley, as with getUserInfo.
      VolleyUtils.getService(context, ApiService.class).getPlayingGameList(context, new UnionReqBody(), dispatcher, typeToken);
    } else {
      RetrofitUtils.getService(context, ApiService.class).getPlayingGameList(HeaderFactory.create(context)).enqueue(new ResponseCallback<>(context, dispatcher, typeToken));
    }
  }

  /**
   * 获取头像列表
   */
  public static <T> void getAvatarList(Context context, GetAvatarList request, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken) {
    if (isLessThan21()) {
      VolleyUtils.getService(context, ApiService.class).getAvatarList(context, request, dispatcher, typeToken);
    } else {
      // Avatar-list parameters travel as a query map built by createQueryMap, not as a JSON body.
      RetrofitUtils.getService(context, ApiService.class).getAvatarList(HeaderFactory.create(context), createQueryMap(request)).enqueue(new ResponseCallback<>(context, dispatcher, typeToken));
    }
  }

  /**
   * 发送验证码到邮箱
   */
  public static <T> void sendCaptchaToEmail(Context context, SendGuardCode request, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken) {
    if (isLessThan21()) {
      // Sends the SendGuardCode bean as JSON to ApiService.sendCaptchaToEmail.
      VolleyUtils.getService(context, ApiService.class).sendCaptchaToEmail(context, request, dispatcher, typeToken);
    } else {
      RetrofitUtils.getService(context, ApiService.class).sendCaptchaToEmail(HeaderFactory.create(context), createBody(request)).enqueue(new ResponseCallback<>(context, dispatcher, typeToken));
    }
  }

  /**
   * 校验账号绑定关系
   */
  public static <T> void postCheckBind(Context context, UnionReqBody request, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken) {
    if (isLessThan21()) {
      VolleyUtils.getService(context, ApiService.class).postCheckBind(context, request, dispatcher, typeToken);
    } else {
      // Takes a plain UnionReqBody, so the caller decides which fields are filled; it is sent as
      // JSON.
      RetrofitUtils.getService(context, ApiService.class).postCheckBind(HeaderFactory.create(context), createBody(request)).enqueue(new ResponseCallback<>(context, dispatcher, typeToken));
    }
  }

  /**
   * 获取广告位数据
   */
  public static <T> void getAdPosition(Context context, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken) {
    // No-argument overload. Unlike the other request-less endpoints here, its Retrofit branch
    // still builds a query map, from a new empty UnionReqBody, so any fields that bean carries by
    // default are sent as parameters.
    if (isLessThan21()) {
      VolleyUtils.getService(context, ApiService.class).getAdPosition(context, new UnionReqBody(), dispatcher, typeToken);
    } else {
      RetrofitUtils.getService(context, ApiService.class).getAdPosition(HeaderFactory.create(context), createQueryMap(new UnionReqBody())).enqueue(new ResponseCallback<>(context, dispatcher, typeToken));
    }
  }

  /**
   * Same endpoint with caller-supplied fields: Volley receives the bean, and Retrofit receives its
   * query map.
   */
  public static <T> void getAdPosition(Context context, UnionReqBody request, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken) {
    if (isLessThan21()) {
      VolleyUtils.getService(context, ApiService.class).getAdPosition(context, request, dispatcher, typeToken);
    } else {
      RetrofitUtils.getService(context, ApiService.class).getAdPosition(HeaderFactory.create(context), createQueryMap(request)).enqueue(new ResponseCallback<>(context, dispatcher, typeToken));
    }
  }

  /**
   * 上传广告行为
   */
  public static <T> void reportAdBehaviour(Context context, ReportAdBehaviour request, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken) {
    if (isLessThan21()) {
      VolleyUtils.getService(context, ApiService.class).reportAdBehaviour(context, request, dispatcher, typeToken);
    } else {
      // Ad behaviour reports are sent as a JSON body.
      RetrofitUtils.getService(context, ApiService.class).reportAdBehaviour(HeaderFactory.create(context), createBody(request)).enqueue(new ResponseCallback<>(context, dispatcher, typeToken));
    }
  }

  /**
   * 检查是否有未读消息
   */
  public static <T> void getUnReadStatus(Context context, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken) {
    if (isLessThan21()) {
      // First endpoint on CsService, which init registers under union_customer_url plus the env
      // suffix; the Retrofit call sends headers only.
      VolleyUtils.getService(context, CsService.class).getUnReadStatus(context, new UnionReqBody(), dispatcher, typeToken);
    } else {
      RetrofitUtils.getService(context, CsService.class).getUnReadStatus(HeaderFactory.create(context)).enqueue(new ResponseCallback<>(context, dispatcher, typeToken));
    }
  }

  /**
   * 获取公告
   */
  public static <T> void getAnnouncement(Context context, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken) {
    if (isLessThan21()) {
      // GameService endpoints use union_games_url plus the env suffix; this one sends no
      // parameters.
      VolleyUtils.getService(context, GameService.class).getAnnouncement(context, new UnionReqBody(), dispatcher, typeToken);
    } else {
      RetrofitUtils.getService(context, GameService.class).getAnnouncement(HeaderFactory.create(context)).enqueue(new ResponseCallback<>(context, dispatcher, typeToken));
    }
  }

  /**
   * 获取公告列表
   */
  public static <T> void getAnnouncementList(Context context, GetAnnouncementList request, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken) {
    if (isLessThan21()) {
      VolleyUtils.getService(context, GameService.class).getAnnouncementList(context, request, dispatcher, typeToken);
    } else {
      // The fields of GetAnnouncementList become query parameters.
      RetrofitUtils.getService(context, GameService.class).getAnnouncementList(HeaderFactory.create(context), createQueryMap(request)).enqueue(new ResponseCallback<>(context, dispatcher, typeToken));
    }
  }

  /**
   * 获取公告详情
   */
  public static <T> void getAnnouncementDetail(Context context, GetAnnouncementDetail request, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken) {
    if (isLessThan21()) {
      VolleyUtils.getService(context, GameService.class).getAnnouncementDetail(context, request, dispatcher, typeToken);
    } else {
      // The detail request is also sent as a query map.
      RetrofitUtils.getService(context, GameService.class).getAnnouncementDetail(HeaderFactory.create(context), createQueryMap(request)).enqueue(new ResponseCallback<>(context, dispatcher, typeToken));
    }
  }

  /**
   * 上报打开通知
   */
  public static <T> void reportOpenNotification(Context context, ReportOpenNotification request, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken) {
    if (isLessThan21()) {
      // Goes to MessageService, whose URL init picks from the message or message-sandbox resource;
      // the report is sent as a JSON body.
      VolleyUtils.getService(context, MessageService.class).reportOpenNotification(context, request, dispatcher, typeToken);
    } else {
      RetrofitUtils.getService(context, MessageService.class).reportOpenNotification(HeaderFactory.create(context), createBody(request)).enqueue(new ResponseCallback<>(context, dispatcher, typeToken));
    }
  }

  /**
   * 上传Adjust ID
   */
  public static <T> void uploadAdjustId(Context context, UploadAdjustId data, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken) {
    if (isLessThan21()) {
      // SdkService calls use union_sdk_url plus the env suffix; the Adjust id bean is sent as
      // JSON.
      VolleyUtils.getService(context, SdkService.class).uploadAdjustId(context, data, dispatcher, typeToken);
    } else {
      RetrofitUtils.getService(context, SdkService.class).uploadAdjustId(HeaderFactory.create(context), createBody(data)).enqueue(new ResponseCallback<>(context, dispatcher, typeToken));
    }
  }

  /**
   * 上传AppsFlyer ID
   */
  public static <T> void uploadAppsFlyerId(Context context, UploadAppsFlyerId data, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken) {
    if (isLessThan21()) {
      VolleyUtils.getService(context, SdkService.class).uploadAppsFlyerId(context, data, dispatcher, typeToken);
    } else {
      // Same SdkService route and JSON body as uploadAdjustId.
      RetrofitUtils.getService(context, SdkService.class).uploadAppsFlyerId(HeaderFactory.create(context), createBody(data)).enqueue(new ResponseCallback<>(context, dispatcher, typeToken));
    }
  }

  /**
   * 上传Firebase Token
   */
  public static <T> void uploadFirebaseToken(Context context, UploadFirebaseToken data, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken) {
    if (isLessThan21()) {
      VolleyUtils.getService(context, SdkService.class).uploadFirebaseToken(context, data, dispatcher, typeToken);
    } else {
      // Firebase token upload, following the same SdkService pattern.
      RetrofitUtils.getService(context, SdkService.class).uploadFirebaseToken(HeaderFactory.create(context), createBody(data)).enqueue(new ResponseCallback<>(context, dispatcher, typeToken));
    }
  }

  /**
   * 修改密码
   */
  public static <T> void changePassword(Context context, ChangePassword request, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken) {
    if (isLessThan21()) {
      VolleyUtils.getService(context, ApiService.class).changePassword(context, request, dispatcher, typeToken);
    } else {
      // Password change sent as a JSON body on ApiService.
      RetrofitUtils.getService(context, ApiService.class).changePassword(HeaderFactory.create(context), createBody(request)).enqueue(new ResponseCallback<>(context, dispatcher, typeToken));
    }
  }

  /**
   * 忘记密码
   */
  public static <T> void forgotPassword(Context context, ForgotPassword request, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken) {
    if (isLessThan21()) {
      VolleyUtils.getService(context, ApiService.class).forgotPassword(context, request, dispatcher, typeToken);
    } else {
      // Forgot-password request, sent as a JSON body.
      RetrofitUtils.getService(context, ApiService.class).forgotPassword(HeaderFactory.create(context), createBody(request)).enqueue(new ResponseCallback<>(context, dispatcher, typeToken));
    }
  }

  /**
   * 通过用户名密码绑定
   */
  public static <T> void bindWithUsernameAndPwd(Context context, BindWithAccount request, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken) {
    if (isLessThan21()) {
      VolleyUtils.getService(context, ApiService.class).bindWithUsernameAndPwd(context, request, dispatcher, typeToken);
    } else {
      // Binding with username and password, sent as a JSON body.
      RetrofitUtils.getService(context, ApiService.class).bindWithUsernameAndPwd(HeaderFactory.create(context), createBody(request)).enqueue(new ResponseCallback<>(context, dispatcher, typeToken));
    }
  }

  /**
   * 使用用户名密码登录
   */
  public static <T> void loginByUsernameAndPwd(Context context, SignInWithAccount request, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken) {
    if (isLessThan21()) {
      VolleyUtils.getService(context, ApiService.class).loginByUsernameAndPwd(context, request, dispatcher, typeToken);
    } else {
      // The SignInWithAccount bean is sent as JSON to ApiService.
      RetrofitUtils.getService(context, ApiService.class).loginByUsernameAndPwd(HeaderFactory.create(context), createBody(request)).enqueue(new ResponseCallback<>(context, dispatcher, typeToken));
    }
  }

  /**
   * 获取SDK开关
   */
  public static <T> void getSdkSwitch(Context context, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken) {
    if (isLessThan21()) {
      VolleyUtils.getService(context, ApiService.class).getSdkSwitch(context, new UnionReqBody(), dispatcher, typeToken);
    } else {
      // Request-less: headers only on Retrofit and an empty bean on Volley.
      RetrofitUtils.getService(context, ApiService.class).getSdkSwitch(HeaderFactory.create(context)).enqueue(new ResponseCallback<>(context, dispatcher, typeToken));
    }
  }

  /**
   * 生成IM UserSig
   */
  public static <T> void generateImUserSig(Context context, GenerateImUserSig request, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken) {
    if (isLessThan21()) {
      VolleyUtils.getService(context, ApiService.class).generateImUserSig(context, request, dispatcher, typeToken);
    } else {
      // The GenerateImUserSig fields go out as query parameters.
      RetrofitUtils.getService(context, ApiService.class).generateImUserSig(HeaderFactory.create(context), createQueryMap(request)).enqueue(new ResponseCallback<>(context, dispatcher, typeToken));
    }
  }

  /**
   * 合作方登录
   */
  public static <T> void loginByPartner(Context context, LoginByPartner request, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken) {
    if (isLessThan21()) {
      VolleyUtils.getService(context, ApiService.class).loginByPartner(context, request, dispatcher, typeToken);
    } else {
      // Partner login sent as a JSON body.
      RetrofitUtils.getService(context, ApiService.class).loginByPartner(HeaderFactory.create(context), createBody(request)).enqueue(new ResponseCallback<>(context, dispatcher, typeToken));
    }
  }

  /**
   * 获取SDK配置
   */
  public static <T> void getSdkConfig(Context context, GetSdkConfig request, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken) {
    if (isLessThan21()) {
      VolleyUtils.getService(context, ApiService.class).getSdkConfig(context, request, dispatcher, typeToken);
    } else {
      // Uses HeaderFactory.create(context, true) instead of the one-argument form, as updateApp
      // and getEventConfigs also do; what the flag changes is decided inside HeaderFactory.
      // Parameters are sent as a query map.
      RetrofitUtils.getService(context, ApiService.class).getSdkConfig(HeaderFactory.create(context, true), createQueryMap(request)).enqueue(new ResponseCallback<>(context, dispatcher, typeToken));
    }
  }

  /**
   * 使用AccessToken登录
   */
  public static <T> void signInWithAccessToken(Context context, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken) {
    if (isLessThan21()) {
      // Overload without a bean: the Retrofit call carries only the headers from
      // HeaderFactory.create(context).
      VolleyUtils.getService(context, ApiService.class).signInWithAccessToken(context, new UnionReqBody(), dispatcher, typeToken);
    } else {
      RetrofitUtils.getService(context, ApiService.class).signInWithAccessToken(HeaderFactory.create(context)).enqueue(new ResponseCallback<>(context, dispatcher, typeToken));
    }
  }

  public static <T> void signInWithAccessToken(Context context, SignInWithAccessToken data, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken) {
    if (isLessThan21()) {
      VolleyUtils.getService(context, ApiService.class).signInWithAccessToken(context, data, dispatcher, typeToken);
    } else {
      // On Retrofit, the token is read from data and passed to the four-argument
      // HeaderFactory.create together with null and false, and no body is sent. data must
      // therefore be non-null on this branch, while Volley receives the whole bean.
      RetrofitUtils.getService(context, ApiService.class).signInWithAccessToken(HeaderFactory.create(context, data.getToken(), null, false)).enqueue(new ResponseCallback<>(context, dispatcher, typeToken));
    }
  }

  /**
   * 游客登录
   */
  public static <T> void signInWithVisitorId(Context context, UnionReqBody request, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken) {
    if (isLessThan21()) {
      VolleyUtils.getService(context, ApiService.class).signInWithVisitorId(context, request, dispatcher, typeToken);
    } else {
      // Visitor login takes a plain UnionReqBody and sends it as JSON.
      RetrofitUtils.getService(context, ApiService.class).signInWithVisitorId(HeaderFactory.create(context), createBody(request)).enqueue(new ResponseCallback<>(context, dispatcher, typeToken));
    }
  }

  /**
   * 退出登录
   */
  public static <T> void logout(Context context, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken) {
    if (isLessThan21()) {
      VolleyUtils.getService(context, ApiService.class).logout(context, new UnionReqBody(), dispatcher, typeToken);
    } else {
      // Logout sends headers only on Retrofit.
      RetrofitUtils.getService(context, ApiService.class).logout(HeaderFactory.create(context)).enqueue(new ResponseCallback<>(context, dispatcher, typeToken));
    }
  }

  /**
   * 设置云端自定义数据
   */
  public static <T> void setCloudCustomData(Context context, SetCloudCustomData request, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken) {
    if (isLessThan21()) {
      VolleyUtils.getService(context, ApiService.class).setCloudCustomData(context, request, dispatcher, typeToken);
    } else {
      // Custom data is sent as a JSON body.
      RetrofitUtils.getService(context, ApiService.class).setCloudCustomData(HeaderFactory.create(context), createBody(request)).enqueue(new ResponseCallback<>(context, dispatcher, typeToken));
    }
  }

  /**
   * 上传角色信息
   */
  public static <T> void uploadRoleInfo(Context context, UploadRoleInfo request, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken) {
    if (isLessThan21()) {
      VolleyUtils.getService(context, ApiService.class).uploadRoleInfo(context, request, dispatcher, typeToken);
    } else {
      // Role info is sent as JSON.
      RetrofitUtils.getService(context, ApiService.class).uploadRoleInfo(HeaderFactory.create(context), createBody(request)).enqueue(new ResponseCallback<>(context, dispatcher, typeToken));
    }
  }

  /**
   * 上传日志
   */
  public static <T> void uploadLogs(Context context, UploadLogs request, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken) {
    // Convenience overload that always passes sync = false.
    uploadLogs(context, request, false, dispatcher, typeToken);
  }

  public static <T> void uploadLogs(Context context, UploadLogs request, boolean sync, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken) {
    if (isLessThan21()) {
      // The sync flag is not given to Volley; only the Retrofit branch passes it to
      // HeaderFactory.create(context, sync). Log uploads go to LogService, registered under
      // union_log_url plus the env suffix.
      VolleyUtils.getService(context, LogService.class).uploadLogs(context, request, dispatcher, typeToken);
    } else {
      RetrofitUtils.getService(context, LogService.class).uploadLogs(HeaderFactory.create(context, sync), createBody(request)).enqueue(new ResponseCallback<>(context, dispatcher, typeToken));
    }
  }

  /**
   * 绑定第三方登录
   */
  public static <T> void signInWithBindThird(Context context, LoginWithBindThird request, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken) {
    if (isLessThan21()) {
      VolleyUtils.getService(context, ApiService.class).signInWithBindThird(context, request, dispatcher, typeToken);
    } else {
      // Third-party bind-and-login, sent as a JSON body.
      RetrofitUtils.getService(context, ApiService.class).signInWithBindThird(HeaderFactory.create(context), createBody(request)).enqueue(new ResponseCallback<>(context, dispatcher, typeToken));
    }
  }

  /**
   * 仅绑定第三方登录
   */
  public static <T> void onlyBindThird(Context context, UnionReqBody request, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken) {
    if (isLessThan21()) {
      VolleyUtils.getService(context, ApiService.class).onlyBindThird(context, request, dispatcher, typeToken);
    } else {
      // Similar to signInWithBindThird, but it takes a plain UnionReqBody and uses the
      // onlyBindThird route.
      RetrofitUtils.getService(context, ApiService.class).onlyBindThird(HeaderFactory.create(context), createBody(request)).enqueue(new ResponseCallback<>(context, dispatcher, typeToken));
    }
  }

  /**
   * 仅登录第三方
   */
  public static <T> void signInWithThird(Context context, SignInWithThird request, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken) {
    if (isLessThan21()) {
      // The public name differs from the service method: signInWithThird calls onlyLoginByThird on
      // both stacks.
      VolleyUtils.getService(context, ApiService.class).onlyLoginByThird(context, request, dispatcher, typeToken);
    } else {
      RetrofitUtils.getService(context, ApiService.class).onlyLoginByThird(HeaderFactory.create(context), createBody(request)).enqueue(new ResponseCallback<>(context, dispatcher, typeToken));
    }
  }

  /**
   * 充值下单
   */
  public static <T> void createOrder(Context context, CreateOrder request, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken) {
    if (isLessThan21()) {
      VolleyUtils.getService(context, ApiService.class).createOrder(context, request, dispatcher, typeToken);
    } else {
      // Order creation is sent as JSON to ApiService.
      RetrofitUtils.getService(context, ApiService.class).createOrder(HeaderFactory.create(context), createBody(request)).enqueue(new ResponseCallback<>(context, dispatcher, typeToken));
    }
  }

  /**
   * Wam登录
   */
  public static <T> void loginForWam(Context context, LoginForWam request, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken) {
    if (isLessThan21()) {
      // Calls the service's loginByWam method on both stacks.
      VolleyUtils.getService(context, ApiService.class).loginByWam(context, request, dispatcher, typeToken);
    } else {
      RetrofitUtils.getService(context, ApiService.class).loginByWam(HeaderFactory.create(context), createBody(request)).enqueue(new ResponseCallback<>(context, dispatcher, typeToken));
    }
  }

  /**
   * 心跳日志
   */
  public static <T> void uploadHeartbeatLogs(Context context, UploadLogs request, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken) {
    if (isLessThan21()) {
      // Heartbeat logs reuse the UploadLogs bean but go to LogHbService, registered under
      // union_sdkhb_url plus the env suffix, through uploadHbLogs.
      VolleyUtils.getService(context, LogHbService.class).uploadHbLogs(context, request, dispatcher, typeToken);
    } else {
      // Headers are built with the string overload of HeaderFactory.create, passing the
      // "/sdkhblog/v1/" path prefix; most other endpoints here use the context-only or boolean
      // forms.
      RetrofitUtils.getService(context, LogHbService.class).uploadHbLogs(HeaderFactory.create(context, "/sdkhblog/v1/"), createBody(request)).enqueue(new ResponseCallback<>(context, dispatcher, typeToken));
    }
  }

  /**
   * 是否新用户
   */
  public static <T> void isNewUser(Context context, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken) {
    if (isLessThan21()) {
      VolleyUtils.getService(context, ApiService.class).isNewUser(context, new UnionReqBody(), dispatcher, typeToken);
    } else {
      // Sends headers only; no parameters.
      RetrofitUtils.getService(context, ApiService.class).isNewUser(HeaderFactory.create(context)).enqueue(new ResponseCallback<>(context, dispatcher, typeToken));
    }
  }

  /**
   * 获取福利等级列表
   */
  public static <T> void getWelfareLevelList(Context context, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken) {
    if (isLessThan21()) {
      VolleyUtils.getService(context, ApiService.class).getWelfareLevelList(context, new UnionReqBody(), dispatcher, typeToken);
    } else {
      // Welfare level list: headers only on Retrofit and an empty bean on Volley.
      RetrofitUtils.getService(context, ApiService.class).getWelfareLevelList(HeaderFactory.create(context)).enqueue(new ResponseCallback<>(context, dispatcher, typeToken));
    }
  }

  /**
   * 领取福利奖励
   */
  public static <T> void postRewardWelfare(Context context, WelfareRewardRequest request, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken) {
    if (isLessThan21()) {
      VolleyUtils.getService(context, ApiService.class).postRewardWelfare(context, request, dispatcher, typeToken);
    } else {
      // The reward claim is sent as a JSON body.
      RetrofitUtils.getService(context, ApiService.class).postRewardWelfare(HeaderFactory.create(context), createBody(request)).enqueue(new ResponseCallback<>(context, dispatcher, typeToken));
    }
  }

  /**
   * 检测版本
   */
  public static <T> void updateApp(Context context, UpdateVersion request, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken) {
    if (isLessThan21()) {
      VolleyUtils.getService(context, ApiService.class).updateApp(context, request, dispatcher, typeToken);
    } else {
      // The version check uses the true header flag, like getSdkConfig, and sends UpdateVersion as
      // query parameters.
      RetrofitUtils.getService(context, ApiService.class).updateApp(HeaderFactory.create(context, true), createQueryMap(request)).enqueue(new ResponseCallback<>(context, dispatcher, typeToken));
    }
  }

  /**
   * 获取分享配置数据
   */
  public static <T> void getShareMessage(Context context, ShareConfigData request, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken) {
    if (isLessThan21()) {
      VolleyUtils.getService(context, ApiService.class).getShareMessage(context, request, dispatcher, typeToken);
    } else {
      // Share config fields become query parameters.
      RetrofitUtils.getService(context, ApiService.class).getShareMessage(HeaderFactory.create(context), createQueryMap(request)).enqueue(new ResponseCallback<>(context, dispatcher, typeToken));
    }
  }

  /**
   * 获取IP信息
   */
  public static <T> void getIpInfo(Context context, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken) {
    if (isLessThan21()) {
      VolleyUtils.getService(context, ApiService.class).getIpInfo(context, new UnionReqBody(), dispatcher, typeToken);
    } else {
      // Sends headers only.
      RetrofitUtils.getService(context, ApiService.class).getIpInfo(HeaderFactory.create(context)).enqueue(new ResponseCallback<>(context, dispatcher, typeToken));
    }
  }

  /**
   * KOL奖励
   */
  public static <T> void kolReward(Context context, AttributeBody request, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken) {
    if (isLessThan21()) {
      // kolReward calls postKolReward and sends the AttributeBody as JSON.
      VolleyUtils.getService(context, ApiService.class).postKolReward(context, request, dispatcher, typeToken);
    } else {
      RetrofitUtils.getService(context, ApiService.class).postKolReward(HeaderFactory.create(context), createBody(request)).enqueue(new ResponseCallback<>(context, dispatcher, typeToken));
    }
  }

  /**
   * 是否满足注销账号条件
   */
  public static <T> void getCanDeleteAccount(Context context, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken) {
    if (isLessThan21()) {
      VolleyUtils.getService(context, ApiService.class).getCanDeleteAccount(context, new UnionReqBody(), dispatcher, typeToken);
    } else {
      // Eligibility check with headers only.
      RetrofitUtils.getService(context, ApiService.class).getCanDeleteAccount(HeaderFactory.create(context)).enqueue(new ResponseCallback<>(context, dispatcher, typeToken));
    }
  }

  /**
   * 申请注销账号
   */
  public static <T> void postDeleteAccount(Context context, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken) {
    if (isLessThan21()) {
      VolleyUtils.getService(context, ApiService.class).postDeleteAccount(context, new UnionReqBody(), dispatcher, typeToken);
    } else {
      // The Retrofit call sends headers only, with no body.
      RetrofitUtils.getService(context, ApiService.class).postDeleteAccount(HeaderFactory.create(context)).enqueue(new ResponseCallback<>(context, dispatcher, typeToken));
    }
  }

  /**
   * 获取PST
   */
  public static <T> void getPST(Context context, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken) {
    if (isLessThan21()) {
      VolleyUtils.getService(context, ApiService.class).getPST(context, new UnionReqBody(), dispatcher, typeToken);
    } else {
      // Sends headers only.
      RetrofitUtils.getService(context, ApiService.class).getPST(HeaderFactory.create(context)).enqueue(new ResponseCallback<>(context, dispatcher, typeToken));
    }
  }

  /**
   * 获取翻译相关信息
   */
  public static <T> void getTranslateInfo(Context context, TranslateInfo request, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken) {
    if (isLessThan21()) {
      VolleyUtils.getService(context, ApiService.class).getTranslateInfo(context, request, dispatcher, typeToken);
    } else {
      // Although the method is named get..., TranslateInfo is sent as a JSON body rather than a
      // query map.
      RetrofitUtils.getService(context, ApiService.class).getTranslateInfo(HeaderFactory.create(context), createBody(request)).enqueue(new ResponseCallback<>(context, dispatcher, typeToken));
    }
  }

  /**
   * 获取用户消息列表
   */
  public static <T> void getMessageList(Context context, PageRequest request, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken) {
    if (isLessThan21()) {
      VolleyUtils.getService(context, ApiService.class).getMessageList(context, request, dispatcher, typeToken);
    } else {
      // The PageRequest fields become query parameters.
      RetrofitUtils.getService(context, ApiService.class).getMessageList(HeaderFactory.create(context), createQueryMap(request)).enqueue(new ResponseCallback<>(context, dispatcher, typeToken));
    }
  }

  /**
   * 获取用户消息详情
   */
  public static <T> void getMessageDetails(Context context, MegIdRequest request, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken) {
    if (isLessThan21()) {
      VolleyUtils.getService(context, ApiService.class).getMessageDetails(context, request, dispatcher, typeToken);
    } else {
      // The message id request is sent as a query map.
      RetrofitUtils.getService(context, ApiService.class).getMessageDetails(HeaderFactory.create(context), createQueryMap(request)).enqueue(new ResponseCallback<>(context, dispatcher, typeToken));
    }
  }

  /**
   * 是否有用户消息
   */
  public static <T> void getHasMessage(Context context, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken) {
    if (isLessThan21()) {
      VolleyUtils.getService(context, ApiService.class).getHasMessage(context, new UnionReqBody(), dispatcher, typeToken);
    } else {
      // Sends headers only.
      RetrofitUtils.getService(context, ApiService.class).getHasMessage(HeaderFactory.create(context)).enqueue(new ResponseCallback<>(context, dispatcher, typeToken));
    }
  }

  /**
   * 校验PST
   */
  public static <T> void checkPst(Context context, CheckPstRequest request, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken) {
    if (isLessThan21()) {
      VolleyUtils.getService(context, ApiService.class).checkPst(context, request, dispatcher, typeToken);
    } else {
      // CheckPstRequest is sent as query parameters.
      RetrofitUtils.getService(context, ApiService.class).checkPst(HeaderFactory.create(context), createQueryMap(request)).enqueue(new ResponseCallback<>(context, dispatcher, typeToken));
    }
  }

  /**
   * 获取事件配置项
   */
  public static <T> void getEventConfigs(Context context, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken) {
    if (isLessThan21()) {
      // EventService calls use the URL that init chose from the event resources; this one uses the
      // true header flag and sends no parameters.
      VolleyUtils.getService(context, EventService.class).getEventConfigs(context, new UnionReqBody(), dispatcher, typeToken);
    } else {
      RetrofitUtils.getService(context, EventService.class).getEventConfigs(HeaderFactory.create(context, true)).enqueue(new ResponseCallback<>(context, dispatcher, typeToken));
    }
  }

  /**
   * 任务状态上报
   */
  public static <T> void updateTaskStatus(Context context, TaskStatusRequest request, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken) {
    if (isLessThan21()) {
      VolleyUtils.getService(context, EventService.class).updateTaskStatus(context, request, dispatcher, typeToken);
    } else {
      // Task status is sent as JSON on EventService.
      RetrofitUtils.getService(context, EventService.class).updateTaskStatus(HeaderFactory.create(context), createBody(request)).enqueue(new ResponseCallback<>(context, dispatcher, typeToken));
    }
  }

  /**
   * 预上报任务接口
   */
  public static <T> void getPreReportTask(Context context, PreReportRequest request, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken) {
    if (isLessThan21()) {
      VolleyUtils.getService(context, EventService.class).getPreReportTask(context, request, dispatcher, typeToken);
    } else {
      // The pre-report request is sent as JSON, despite the get prefix.
      RetrofitUtils.getService(context, EventService.class).getPreReportTask(HeaderFactory.create(context), createBody(request)).enqueue(new ResponseCallback<>(context, dispatcher, typeToken));
    }
  }

  /**
   * 获取用户同意信息
   */
  public static <T> void getConsentModeData(Context context, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken) {
    if (isLessThan21()) {
      VolleyUtils.getService(context, ApiService.class).getConsentModeData(context, new UnionReqBody(), dispatcher, typeToken);
    } else {
      // Sends headers only.
      RetrofitUtils.getService(context, ApiService.class).getConsentModeData(HeaderFactory.create(context)).enqueue(new ResponseCallback<>(context, dispatcher, typeToken));
    }
  }

  /**
   * 更新用户同意配置
   */
  public static <T> void postConsentModeSetting(Context context, UnionReqBody request, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken) {
    if (isLessThan21()) {
      VolleyUtils.getService(context, ApiService.class).postConsentModeSetting(context, request, dispatcher, typeToken);
    } else {
      // Consent settings come in a plain UnionReqBody and are sent as JSON.
      RetrofitUtils.getService(context, ApiService.class).postConsentModeSetting(HeaderFactory.create(context), createBody(request)).enqueue(new ResponseCallback<>(context, dispatcher, typeToken));
    }
  }

  /**
   * 获取订单信息
   */
  public static <T> void getOrderInfo(Context context, GetOrderRequest request, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken) {
    if (isLessThan21()) {
      VolleyUtils.getService(context, ApiService.class).getOrder(context, request, dispatcher, typeToken);
    } else {
      // getOrderInfo calls the service's getOrder method, with GetOrderRequest as query
      // parameters.
      RetrofitUtils.getService(context, ApiService.class).getOrder(HeaderFactory.create(context), createQueryMap(request)).enqueue(new ResponseCallback<>(context, dispatcher, typeToken));
    }
  }

  /**
   * 获取用户初始化数据
   */
  public static <T> void getUserInit(Context context, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken) {
    if (isLessThan21()) {
      VolleyUtils.getService(context, ApiService.class).getUserInit(context, new UnionReqBody(), dispatcher, typeToken);
    } else {
      // Sends headers only.
      RetrofitUtils.getService(context, ApiService.class).getUserInit(HeaderFactory.create(context)).enqueue(new ResponseCallback<>(context, dispatcher, typeToken));
    }
  }

  /**
   * 获取用户绑定信息
   */
  public static <T> void getUserBindInfo(Context context, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken) {
    if (isLessThan21()) {
      VolleyUtils.getService(context, ApiService.class).getUserBindInfo(context, new UnionReqBody(), dispatcher, typeToken);
    } else {
      // Sends headers only.
      RetrofitUtils.getService(context, ApiService.class).getUserBindInfo(HeaderFactory.create(context)).enqueue(new ResponseCallback<>(context, dispatcher, typeToken));
    }
  }

  /**
   * 保存用户年龄数据
   */
  public static <T> void postSaveAge(Context context, UnionReqBody request, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken) {
    if (isLessThan21()) {
      VolleyUtils.getService(context, ApiService.class).postSaveAge(context, request, dispatcher, typeToken);
    } else {
      // Age data is sent as JSON from a plain UnionReqBody.
      RetrofitUtils.getService(context, ApiService.class).postSaveAge(HeaderFactory.create(context), createBody(request)).enqueue(new ResponseCallback<>(context, dispatcher, typeToken));
    }
  }

  /**
   * 获取登录界面相关配置
   */
  public static <T> void getLoginUIConfig(Context context, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken) {
    if (isLessThan21()) {
      VolleyUtils.getService(context, ApiService.class).getLoginUIConfig(context, new UnionReqBody(), dispatcher, typeToken);
    } else {
      // Sends headers only.
      RetrofitUtils.getService(context, ApiService.class).getLoginUIConfig(HeaderFactory.create(context)).enqueue(new ResponseCallback<>(context, dispatcher, typeToken));
    }
  }

  /**
   * 检查用户弹窗
   */
  public static <T> void getCheckPopup(Context context, UnionReqBody request, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken) {
    if (isLessThan21()) {
      VolleyUtils.getService(context, ApiService.class).getCheckPopup(context, request, dispatcher, typeToken);
    } else {
      // The popup check fields become query parameters.
      RetrofitUtils.getService(context, ApiService.class).getCheckPopup(HeaderFactory.create(context), createQueryMap(request)).enqueue(new ResponseCallback<>(context, dispatcher, typeToken));
    }
  }

  /**
   * 提交弹窗内容
   */
  public static <T> void postPopupContent(Context context, UnionReqBody request, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken) {
    if (isLessThan21()) {
      VolleyUtils.getService(context, ApiService.class).postPopupContent(context, request, dispatcher, typeToken);
    } else {
      // Popup content is sent as JSON.
      RetrofitUtils.getService(context, ApiService.class).postPopupContent(HeaderFactory.create(context), createBody(request)).enqueue(new ResponseCallback<>(context, dispatcher, typeToken));
    }
  }

  /**
   * 刷新点数
   */
  public static <T> void refreshPoints(Context context, RefreshPointsRequest request, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken) {
    if (isLessThan21()) {
      VolleyUtils.getService(context, ApiService.class).postRefreshPoints(context, request, dispatcher, typeToken);
    } else {
      // Calls postRefreshPoints with a JSON body.
      RetrofitUtils.getService(context, ApiService.class).postRefreshPoints(HeaderFactory.create(context), createBody(request)).enqueue(new ResponseCallback<>(context, dispatcher, typeToken));
    }
  }

  /**
   * 点数商城登录
   */
  public static <T> void toPointsMall(Context context, PointsLoginRequest request, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken) {
    if (isLessThan21()) {
      VolleyUtils.getService(context, ApiService.class).postPointsLogin(context, request, dispatcher, typeToken);
    } else {
      // toPointsMall calls postPointsLogin with a JSON body.
      RetrofitUtils.getService(context, ApiService.class).postPointsLogin(HeaderFactory.create(context), createBody(request)).enqueue(new ResponseCallback<>(context, dispatcher, typeToken));
    }
  }

  /**
   * 上传点数日志
   */
  public static <T> void uploadPointLog(Context context, GamePointLog request, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken) {
    if (isLessThan21()) {
      // The point log goes to PointLogService, registered under union_point_log_url plus the env
      // suffix, and is sent as JSON through postUploadPointLog.
      VolleyUtils.getService(context, PointLogService.class).postUploadPointLog(context, request, dispatcher, typeToken);
    } else {
      RetrofitUtils.getService(context, PointLogService.class).postUploadPointLog(HeaderFactory.create(context), createBody(request)).enqueue(new ResponseCallback<>(context, dispatcher, typeToken));
    }
  }

}
