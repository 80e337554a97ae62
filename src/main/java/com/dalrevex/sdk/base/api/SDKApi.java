package com.dalrevex.sdk.base.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.google.gson.JsonObject;
import com.dalrevex.sdk.bean.None;
import com.dalrevex.sdk.bean.UnionEventParams;
import com.dalrevex.sdk.bean.UnionIpInfo;
import com.dalrevex.sdk.bean.UnionPay;
import com.dalrevex.sdk.bean.UnionRole;
import com.dalrevex.sdk.bean.UnionShareInfo;
import com.dalrevex.sdk.bean.UnionSku;
import com.dalrevex.sdk.bean.UnionTranslate;
import com.dalrevex.sdk.bean.UnionUser;
import com.dalrevex.sdk.common.interfaces.Dispatcher;
import com.dalrevex.sdk.common.interfaces.UnionListener;
import com.dalrevex.sdk.http.request.ShareConfigData;
import com.dalrevex.sdk.share.SharePicture;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * SDK对外提供的接口
 *
 */
public interface SDKApi {

    /**
     * 当前sdk版本
     */
    String getSdkVersion();

    /**
     * 初始化sdk
     *
     * @param application 当前application
     * @param activity 当前activity
     * @param callBack 初始化结果回调
     */
    void initSDK(Application application, Activity activity, Dispatcher<JsonObject> callBack);

    /**
     * 附加到ContextWrapper，在app application {@link Application#attachBaseContext(Context)}中调用
     *
     * @param base 当前Context
     */
    Context attachBaseContext(Context base);


    /**
     * 开始游戏
     *
     * @param activity 当前activity
     */
    void onStart(Activity activity);


    /**
     * 游戏暂停
     *
     * @param activity 当前activity
     */
    void onPause(Activity activity);

    /**
     * 游戏重新启动
     *
     * @param activity 当前activity
     */
    void onRestart(Activity activity);


    /**
     * 游戏恢复
     *
     * @param activity 当前activity
     */
    void onResume(Activity activity);


    /**
     * 停止游戏
     *
     * @param activity 当前activity
     */
    void onStop(Activity activity);


    /**
     * 结束游戏，推荐在activity调用，而不再{@link Application#onTerminate()}中调用
     *
     * @param activity 当前activity
     */
    void onDestroy(Activity activity);


    /**
     * 界面交互后的回调事件，适用于activity mode = singleTop 或者 singleTask，在{@link Activity#onNewIntent(Intent)}中调用
     *
     * @param intent 当前Intent
     */
    void onNewIntent(Activity activity, Intent intent);


    /**
     * 监听activity回调, 在重写的{@link Activity#onActivityResult(int, int, Intent)}中调用
     */
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    /**
     * 当前界面按下返回键或者其他键盘交互事件
     *
     * @param keyCode 按键keyCode
     * @param event 触发的事件
     * @return true/false
     */
    boolean onKeyDown(Activity activity, int keyCode, KeyEvent event);

    /**
     * 当前界面点击事件, 在重写的{@link Activity#dispatchTouchEvent(MotionEvent)}中调用
     *
     * @param ev 点击事件
     */
    void dispatchTouchEvent(Activity activity, MotionEvent ev);

    /**
     * 获取androidId
     *
     * @return androidId
     */
    String getAndroidId(Context context);


    /**
     * 获取设备Id
     *
     * @return 设备ID
     */
    String getDeviceId(Context context);

    /**
     * 获取渠道标识
     *
     * @return 渠道标识
     */
    String getPlatform(Context context);

    /**
     * 获取广告标识id
     *
     * @return 广告标识id
     */
    String getAdvertisingId(Context context);

    /**
     * 设置云端自定义数据
     */
    void setCloudCustomData(Activity activity, String params, Dispatcher<None> callback);

    /**
     * 上传云消息token
     */
    void uploadCloudMessageToken(Activity activity, Dispatcher<None> callback);

    /**
     * 游戏内用户操作日志上报
     */
    void gameLog(Activity activity, String content);


    /**
     * 获取用户语言
     */
    String getLanguage(Activity activity);

    /**
     * 设置用户语言
     */
    void setLanguage(Activity activity, String language);


    /**
     * 支持预下单，角色信息必传
     */
    @Deprecated
    void preRegister(Activity activity, UnionRole unionRole, Dispatcher<JsonObject> iDispatcherCallback);


    /**
     * 上报事件
     */
    void logEvent(Context context, String eventName);
    /**
     * This has the same parameters as logEvent(Context, String) and is chosen by name, not by
     * overload. Callers must pick the one they mean, because the compiler cannot tell them apart
     * by arguments.
     */
    void logEventOnlySelf(Context context, String eventName);

    /**
     * 上报带参数的事件
     *
     */
    void logEvent(Context context, String eventName,
                  UnionEventParams unionEventParams);

    /**
     * This is the parameterised form of logEventOnlySelf. Its signature is identical to the
     * parameterised logEvent, so the two differ only by name.
     */
    void logEventOnlySelf(Context context, String eventName,
                  UnionEventParams unionEventParams);


    /////////////////////////////统计sdk事件上传接口//////////////////////

    /**
     * 切换支付方式的埋点
     */
    void pageHelper(Activity activity, UnionPay unionPay, Dispatcher<None> iDispatcherCallback);


    /**
     * 角色信息上传
     */
    void trackRole(Activity activity, UnionRole unionRole, HashMap<String, String> extras);


    /**
     * 首次支付
     */
    void payFirst(Activity activity, UnionPay unionPay, Dispatcher<JsonObject> iDispatcherCallback);

    /**
     * 二次支付
     */
    void paySecond(Activity activity, UnionPay unionPay, Dispatcher<JsonObject> iDispatcherCallback);

    /**
     * 第三种支付
     */
    void payThird(Activity activity, UnionPay unionPay, Dispatcher<JsonObject> iDispatcherCallback);


    /**
     * 平台订阅
     */
    void subscribe(Activity activity, UnionPay unionPay, Dispatcher<JsonObject> iDispatcherCallback);

    /**
     * 平台购买
     */
    void purchase(Activity activity, UnionPay unionPay, Dispatcher<JsonObject> iDispatcherCallback);
    /**
     * 添加测试设备信息
     */
    void addTestingDevices(List<String> list);

    /////////////////////////////统计sdk事件上传接口//////////////////////

    /**
     * =============================== 用户相关=============================================
     */


    /**
     * 修改密码
     */
    void changePassword(Activity activity, String oldPassword, String newPassword, Dispatcher<None> iDispatcherCallback);


    /**
     * 忘记密码
     *
     * @param email    邮箱
     * @param code     验证码
     * @param authType 验证方式 0默认 暂不传
     */
    void forgotPassword(Activity activity, String email, String code, String authType, Dispatcher<None> iDispatcherCallback);


    /**
     * 平台登录
     *
     * @param activity
     * @param iDispatcherCallback 用户行为回调接口
     */
    void signIn(Activity activity, Dispatcher<UnionUser> iDispatcherCallback);


    /**
     * 自有账户绑定
     *
     * @param activity
     * @param account             登录账号
     * @param password            登录密码
     * @param email               注册邮箱
     * @param iDispatcherCallback 用户行为回调接口
     */
    @Deprecated
    void bindWithAccount(Activity activity, String account, String password, String email, Dispatcher<UnionUser> iDispatcherCallback);


    /**
     * 自有账户登录
     *
     * @param account    登录账号
     * @param password   登录密码
     * @param dispatcher 回调接口
     */
    void signInWithAccount(Activity activity, String account, String password, Dispatcher<UnionUser> dispatcher);

    /**
     * 游客登录
     *
     * @param dispatcher 回调
     */
    void signInWithVisitor(Activity activity, Dispatcher<UnionUser> dispatcher);


    /**
     * 绑定第三方
     *
     * @param type                第三方类型
     * @param iDispatcherCallback 用户行为回调接口
     */
    void bindWithThird(Activity activity, String type, Dispatcher<UnionUser> iDispatcherCallback);

    /**
     * 第三方登录
     */
    void signInWithThird(Activity activity, String type, Dispatcher<UnionUser> dispatcher);

    /**
     * 登出
     */
    @Deprecated
    void logout(Activity activity, Dispatcher<None> iDispatcherCallback);

    /**
     * 冻结当前用户或者解绑渠道
     */
    void frozenAccount(Activity activity, String uid, Dispatcher<None> iDispatcherCallback);

    /**
     * 发送验证码
     *
     * @param account             忘记密码邮箱
     * @param iDispatcherCallback 用户行为回调接口
     */
    void sendGuardCode(Activity activity, String account, Dispatcher<None> iDispatcherCallback);

    /**
     * =============================== 用户相关=============================================
     */


    /**
     * =============================== 页面相关=============================================
     */

    /**
     * 绑定页面
     */
    void showBindAccount(Activity activity);


    /**
     * 切换账号页面
     */
    void showSwitchAccount(Activity activity);

    /**
     * 账号注销
     */
    void showCancellationAccount(Activity activity);

    /**
     * =============================== 页面相关=============================================
     */


    /**
     * =============================== 公告和福利相关=============================================
     */

    /**
     * 获取公告
     */
    void getAnnouncement(Activity activity, final Dispatcher<JsonObject> iDispatcherCallback);

    /**
     * 获取福利公告列表
     */
    void getAnnouncementList(Activity activity, String type, int page, int size, final Dispatcher<JsonObject> iDispatcherCallback);


    /**
     * 获取福利公告详情
     */
    void getAnnouncementDetail(Activity activity, String type, int page, final Dispatcher<JsonObject> iDispatcherCallback);

    /**
     * 打开隐私协议
     */
    void startPrivacyPolicy(Activity activity, Dispatcher<String> dispatcher);

    /**
     * =============================== 公告和福利相关=============================================
     */


    /**
     * =============================== 分享相关=============================================
     */

    void share(Activity activity, String quote, SharePicture sharePicture, final Dispatcher<None> iDispatcherCallback);

    /**
     * The result arrives asynchronously as a UnionShareInfo through the dispatcher, not as a
     * return value. The request is described by ShareConfigData.
     */
    void getSharedMessage(Activity activity, ShareConfigData shareConfigData, Dispatcher<UnionShareInfo> dispatcherCallback);

    /**
     * There is no dispatcher and no return value, so the caller cannot learn whether this step
     * succeeded. The role is passed in explicitly rather than read from the current login role.
     */
    void startCustomService(Activity activity, UnionRole unionRole);

    /**
     * This takes only the activity and reports nothing back. The deprecated stopHbLogs below has
     * the same parameter list.
     */
    void closeHBLogs(Activity activity);

    /**
     * The role is required and the result is delivered as a raw JsonObject, so the caller has to
     * read the fields itself.
     */
    void getPreOrderReward(Activity activity, UnionRole unionRole, final Dispatcher<JsonObject> iDispatcherCallback);

    /**
     * The dispatcher is typed with None, so a success carries no data. Only the success or failure
     * callback tells the caller the outcome.
     */
    void attributionReward(Activity activity, UnionRole unionRole, final Dispatcher<None> iDispatcherCallback);

    /**
     * 设置全局监听
     */
    void setUnionListener(UnionListener listener);

    /**
     * 停止心跳日志
     */
    @Deprecated
    void stopHbLogs(Activity activity);


    /**
     * 打开链接
     *
     * @param url 链接地址
     */
    void openUrl(Activity activity, String url, UnionRole unionRole);

    /**
     * 获取客服未读状态
     */
    void getCsUnReadStatus(final Activity activity, final Dispatcher<JsonObject> iDispatcherCallback);

    /**
     * 根据productIds获取商品列表
     */
    void getProductIdDetails(Activity activity, List<String> productIds, final Dispatcher<Map<String, UnionSku>> dispatcher);

    /**
     * 根据productIds获取商品列表
     */
    void getProductIdDetails(Activity activity, List<String> productIds, boolean isThird, final Dispatcher<Map<String, UnionSku>> dispatcher);

    /**
     * 获取sdk info
     *
     * @param key 查询key
     */
    String getSdkInfo(Activity activity, String key);

    /**
     * 获取系统信息
     *
     * @param key 一级key
     */
    String getSystemInfo(Activity activity, String key);

    /**
     * 获取国家信息
     */
    void getCountryInfo(final Activity activity, boolean isImportance, final Dispatcher<UnionIpInfo> dispatcher);


    /**
     * 获取客户端ip
     */
    void getIpInfo(Activity activity, final Dispatcher<UnionIpInfo> dispatcher);


    /**
     * 获取web打开状态
     */
    boolean getWebOpenStatus(Activity activity);


    /**
     * 翻译
     *
     * @param text           文本内容
     * @param targetLanguage 目标语言
     */
    void getTranslateInfo(Activity activity, String text, String targetLanguage, Dispatcher<UnionTranslate> dispatcher);
}
