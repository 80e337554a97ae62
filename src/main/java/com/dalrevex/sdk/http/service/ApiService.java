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
import retrofit2.http.QueryMap;

/**
 * 账号、支付、配置等主接口（union_api_url，可带区域后缀）
 * <p>
 * Retrofit 用带注解的方法，VolleyUtils 用同名的 Volley 形式方法。
 */
public interface ApiService {

    /**
     * 验证预注册凭证
     */
    @POST("api/v1/verifyPreRegisterReceiptData")
    Call<ResponseBody> verifyPreRegisterReceiptData(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    /**
     * 验证支付凭证
     */
    @POST("api/v1/verifyReceiptData")
    Call<ResponseBody> verifyReceiptData(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    /**
     * 验证支付凭证(带订单号)
     */
    @POST("api/v1/verifyReceiptDataWithOrderId")
    Call<ResponseBody> verifyReceiptDataWithOrderId(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    /**
     * 获取用户信息
     */
    @GET("api/v1/getUserInfo")
    Call<ResponseBody> getUserInfo(@HeaderMap Map<String, String> headers);

    /**
     * 更新用户信息
     */
    @POST("api/v1/updateUserInfo")
    Call<ResponseBody> updateUserInfo(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    /**
     * 获取正在玩的游戏
     */
    @GET("api/v1/getPlayingGameList")
    Call<ResponseBody> getPlayingGameList(@HeaderMap Map<String, String> headers);

    /**
     * 获取头像列表
     */
    @GET("api/v1/getAvatarList")
    Call<ResponseBody> getAvatarList(@HeaderMap Map<String, String> headers, @QueryMap Map<String, Object> query);

    /**
     * 发送验证码到邮箱
     */
    @POST("api/v1/sendCaptchaToEmail")
    Call<ResponseBody> sendCaptchaToEmail(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    /**
     * 校验账号绑定关系
     */
    @POST("api/v1/postCheckBind")
    Call<ResponseBody> postCheckBind(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    /**
     * 获取广告位数据
     */
    @GET("api/v1/getAdPosition")
    Call<ResponseBody> getAdPosition(@HeaderMap Map<String, String> headers, @QueryMap Map<String, Object> query);

    /**
     * 上传广告行为
     */
    @POST("api/v1/reportAdBehaviour")
    Call<ResponseBody> reportAdBehaviour(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    /**
     * 修改密码
     */
    @POST("api/v1/changePassword")
    Call<ResponseBody> changePassword(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    /**
     * 忘记密码
     */
    @POST("api/v1/forgotPassword")
    Call<ResponseBody> forgotPassword(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    /**
     * 通过用户名密码绑定
     */
    @POST("api/v1/binding/account")
    Call<ResponseBody> bindWithUsernameAndPwd(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    /**
     * 使用用户名密码登录
     */
    @POST("api/v1/login")
    Call<ResponseBody> loginByUsernameAndPwd(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    /**
     * 获取SDK开关
     */
    @GET("api/v1/getSdkSwitch")
    Call<ResponseBody> getSdkSwitch(@HeaderMap Map<String, String> headers);

    /**
     * 生成IM UserSig
     */
    @GET("api/v1/generateImUserSig")
    Call<ResponseBody> generateImUserSig(@HeaderMap Map<String, String> headers, @QueryMap Map<String, Object> query);

    /**
     * 合作方登录
     */
    @POST("api/v1/partnerLogin")
    Call<ResponseBody> loginByPartner(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    /**
     * 获取SDK配置
     */
    @GET("api/v1/getSdkConfig")
    Call<ResponseBody> getSdkConfig(@HeaderMap Map<String, String> headers, @QueryMap Map<String, Object> query);

    /**
     * 使用AccessToken登录
     */
    @POST("api/v1/tokenRefresh")
    Call<ResponseBody> signInWithAccessToken(@HeaderMap Map<String, String> headers);

    /**
     * 游客登录
     */
    @POST("api/v1/visitorLogin")
    Call<ResponseBody> signInWithVisitorId(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    /**
     * 退出登录
     */
    @POST("api/v1/logout")
    Call<ResponseBody> logout(@HeaderMap Map<String, String> headers);

    /**
     * 设置云端自定义数据
     */
    @POST("api/v1/setCloudCustomData")
    Call<ResponseBody> setCloudCustomData(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    /**
     * 上传角色信息
     */
    @POST("api/v1/uploadRoleInfo")
    Call<ResponseBody> uploadRoleInfo(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    /**
     * 绑定第三方登录
     */
    @POST("api/v1/socialiteLogin")
    Call<ResponseBody> signInWithBindThird(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    /**
     * 仅绑定第三方登录
     */
    @POST("api/v1/binding")
    Call<ResponseBody> onlyBindThird(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    /**
     * 仅登录第三方
     */
    @POST("api/v1/third/login")
    Call<ResponseBody> onlyLoginByThird(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    /**
     * 充值下单
     */
    @POST("api/v1/createOrder")
    Call<ResponseBody> createOrder(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    /**
     * Wam登录
     */
    @POST("api/v1/wamLogin")
    Call<ResponseBody> loginByWam(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    /**
     * 是否新用户
     */
    @GET("api/v1/isNewUser")
    Call<ResponseBody> isNewUser(@HeaderMap Map<String, String> headers);

    /**
     * 获取福利等级列表
     */
    @GET("api/v1/getWelfareLevelList")
    Call<ResponseBody> getWelfareLevelList(@HeaderMap Map<String, String> headers);

    /**
     * 领取福利奖励
     */
    @POST("api/v1/postRewardWelfare")
    Call<ResponseBody> postRewardWelfare(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    /**
     * 检测版本
     */
    @GET("api/v1/updateApp")
    Call<ResponseBody> updateApp(@HeaderMap Map<String, String> headers, @QueryMap Map<String, Object> query);

    /**
     * 获取分享配置数据
     */
    @GET("api/v1/getShareMessage")
    Call<ResponseBody> getShareMessage(@HeaderMap Map<String, String> headers, @QueryMap Map<String, Object> query);

    /**
     * 获取IP信息
     */
    @GET("api/v1/getIpInfo")
    Call<ResponseBody> getIpInfo(@HeaderMap Map<String, String> headers);

    /**
     * KOL奖励
     */
    @POST("api/v1/postKolReward")
    Call<ResponseBody> postKolReward(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    /**
     * 是否满足注销账号条件
     */
    @GET("api/v1/getCanDeleteAccount")
    Call<ResponseBody> getCanDeleteAccount(@HeaderMap Map<String, String> headers);

    /**
     * 申请注销账号
     */
    @POST("api/v1/postDeleteAccount")
    Call<ResponseBody> postDeleteAccount(@HeaderMap Map<String, String> headers);

    /**
     * 获取PST
     */
    @GET("api/v1/getPST")
    Call<ResponseBody> getPST(@HeaderMap Map<String, String> headers);

    /**
     * 获取翻译相关信息
     */
    @POST("api/v1/getTranslateInfo")
    Call<ResponseBody> getTranslateInfo(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    /**
     * 获取用户消息列表
     */
    @GET("api/v1/getMessageList")
    Call<ResponseBody> getMessageList(@HeaderMap Map<String, String> headers, @QueryMap Map<String, Object> query);

    /**
     * 获取用户消息详情
     */
    @GET("api/v1/getMessageDetails")
    Call<ResponseBody> getMessageDetails(@HeaderMap Map<String, String> headers, @QueryMap Map<String, Object> query);

    /**
     * 是否有用户消息
     */
    @GET("api/v1/getHasMessage")
    Call<ResponseBody> getHasMessage(@HeaderMap Map<String, String> headers);

    /**
     * 校验PST
     */
    @GET("api/v1/checkPst")
    Call<ResponseBody> checkPst(@HeaderMap Map<String, String> headers, @QueryMap Map<String, Object> query);

    /**
     * 获取用户同意信息
     */
    @GET("api/v1/getConsentModeData")
    Call<ResponseBody> getConsentModeData(@HeaderMap Map<String, String> headers);

    /**
     * 更新用户同意配置
     */
    @POST("api/v1/postConsentModeSetting")
    Call<ResponseBody> postConsentModeSetting(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    /**
     * 获取订单信息
     */
    @GET("api/v1/getOrder")
    Call<ResponseBody> getOrder(@HeaderMap Map<String, String> headers, @QueryMap Map<String, Object> query);

    /**
     * 获取用户初始化数据
     */
    @GET("api/v1/getUserInit")
    Call<ResponseBody> getUserInit(@HeaderMap Map<String, String> headers);

    /**
     * 获取用户绑定信息
     */
    @GET("api/v1/getUserBindInfo")
    Call<ResponseBody> getUserBindInfo(@HeaderMap Map<String, String> headers);

    /**
     * 保存用户年龄数据
     */
    @POST("api/v1/postSaveAge")
    Call<ResponseBody> postSaveAge(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    /**
     * 获取登录界面相关配置
     */
    @GET("api/v1/getLoginUIConfig")
    Call<ResponseBody> getLoginUIConfig(@HeaderMap Map<String, String> headers);

    /**
     * 检查用户弹窗
     */
    @GET("api/v1/getCheckPopup")
    Call<ResponseBody> getCheckPopup(@HeaderMap Map<String, String> headers, @QueryMap Map<String, Object> query);

    /**
     * 提交弹窗内容
     */
    @POST("api/v1/postPopupContent")
    Call<ResponseBody> postPopupContent(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    /**
     * 刷新点数
     */
    @POST("api/v1/postRefreshPoints")
    Call<ResponseBody> postRefreshPoints(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    /**
     * 点数商城登录
     */
    @POST("api/v1/postPointsLogin")
    Call<ResponseBody> postPointsLogin(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    // Volley 形式

    <T> void verifyPreRegisterReceiptData(Context context, UnionReqBody request, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken);

    <T> void verifyReceiptData(Context context, UnionReqBody request, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken);

    <T> void verifyReceiptDataWithOrderId(Context context, UnionReqBody request, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken);

    <T> void getUserInfo(Context context, UnionReqBody request, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken);

    <T> void updateUserInfo(Context context, UnionReqBody request, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken);

    <T> void getPlayingGameList(Context context, UnionReqBody request, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken);

    <T> void getAvatarList(Context context, UnionReqBody request, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken);

    <T> void sendCaptchaToEmail(Context context, UnionReqBody request, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken);

    <T> void postCheckBind(Context context, UnionReqBody request, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken);

    <T> void getAdPosition(Context context, UnionReqBody request, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken);

    <T> void reportAdBehaviour(Context context, UnionReqBody request, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken);

    <T> void changePassword(Context context, UnionReqBody request, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken);

    <T> void forgotPassword(Context context, UnionReqBody request, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken);

    <T> void bindWithUsernameAndPwd(Context context, UnionReqBody request, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken);

    <T> void loginByUsernameAndPwd(Context context, UnionReqBody request, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken);

    <T> void getSdkSwitch(Context context, UnionReqBody request, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken);

    <T> void generateImUserSig(Context context, UnionReqBody request, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken);

    <T> void loginByPartner(Context context, UnionReqBody request, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken);

    <T> void getSdkConfig(Context context, UnionReqBody request, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken);

    <T> void signInWithAccessToken(Context context, UnionReqBody request, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken);

    <T> void signInWithVisitorId(Context context, UnionReqBody request, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken);

    <T> void logout(Context context, UnionReqBody request, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken);

    <T> void setCloudCustomData(Context context, UnionReqBody request, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken);

    <T> void uploadRoleInfo(Context context, UnionReqBody request, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken);

    <T> void signInWithBindThird(Context context, UnionReqBody request, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken);

    <T> void onlyBindThird(Context context, UnionReqBody request, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken);

    <T> void onlyLoginByThird(Context context, UnionReqBody request, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken);

    <T> void createOrder(Context context, UnionReqBody request, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken);

    <T> void loginByWam(Context context, UnionReqBody request, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken);

    <T> void isNewUser(Context context, UnionReqBody request, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken);

    <T> void getWelfareLevelList(Context context, UnionReqBody request, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken);

    <T> void postRewardWelfare(Context context, UnionReqBody request, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken);

    <T> void updateApp(Context context, UnionReqBody request, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken);

    <T> void getShareMessage(Context context, UnionReqBody request, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken);

    <T> void getIpInfo(Context context, UnionReqBody request, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken);

    <T> void postKolReward(Context context, UnionReqBody request, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken);

    <T> void getCanDeleteAccount(Context context, UnionReqBody request, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken);

    <T> void postDeleteAccount(Context context, UnionReqBody request, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken);

    <T> void getPST(Context context, UnionReqBody request, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken);

    <T> void getTranslateInfo(Context context, UnionReqBody request, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken);

    <T> void getMessageList(Context context, UnionReqBody request, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken);

    <T> void getMessageDetails(Context context, UnionReqBody request, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken);

    <T> void getHasMessage(Context context, UnionReqBody request, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken);

    <T> void checkPst(Context context, UnionReqBody request, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken);

    <T> void getConsentModeData(Context context, UnionReqBody request, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken);

    <T> void postConsentModeSetting(Context context, UnionReqBody request, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken);

    <T> void getOrder(Context context, UnionReqBody request, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken);

    <T> void getUserInit(Context context, UnionReqBody request, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken);

    <T> void getUserBindInfo(Context context, UnionReqBody request, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken);

    <T> void postSaveAge(Context context, UnionReqBody request, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken);

    <T> void getLoginUIConfig(Context context, UnionReqBody request, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken);

    <T> void getCheckPopup(Context context, UnionReqBody request, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken);

    <T> void postPopupContent(Context context, UnionReqBody request, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken);

    <T> void postRefreshPoints(Context context, UnionReqBody request, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken);

    <T> void postPointsLogin(Context context, UnionReqBody request, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken);
}
