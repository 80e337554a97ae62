/*
 * Signs in with a visitor id and retries on its own. Each attempt sends signInWithVisitorId
 * through a loading-dialog dispatcher. On success it tracks events and returns the user to the
 * caller. It then records the login in the database and the file cache, and requests a Play Games
 * code for tracking. Failures and errors call defaultLogin again until the retry counter passes
 * maxRetryTimes. That counter is an instance field shared by every call on the same object.
 */
package com.dalrevex.sdk.base.api;

import android.app.Activity;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.dalrevex.sdk.base.event.SDKTrackManager;
import com.dalrevex.sdk.base.plugin.PluginPlayGames;
import com.dalrevex.sdk.bean.UnionConstants;
import com.dalrevex.sdk.bean.UnionUser;
import com.dalrevex.sdk.common.interfaces.Dispatcher;
import com.dalrevex.sdk.common.interfaces.DispatcherCallback;
import com.dalrevex.sdk.common.interfaces.DispatcherManager;
import com.dalrevex.sdk.common.interfaces.DispatcherSuccess;
import com.dalrevex.sdk.common.utils.Cache;
import com.dalrevex.sdk.common.utils.MetaData;
import com.dalrevex.sdk.db.DataRepository;
import com.dalrevex.sdk.db.entity.LoginRecordEntity;
import com.dalrevex.sdk.feature.FeatureLaunch;
import com.dalrevex.sdk.http.UnionHttpApi;
import com.dalrevex.sdk.http.bean.Resp;
import com.dalrevex.sdk.http.callback.DispatcherWithLoading;
import com.dalrevex.sdk.http.request.UnionReqBody;
import com.dalrevex.sdk.storage.CommonStorage;

public abstract class QuickLogin {
    /**
     * Incremented before each retry check.
     */
    protected int curRetryTimes = 0;
    /**
     * With 3, one chain sends at most 4 requests: the first plus 3 retries.
     */
    protected int maxRetryTimes = 3;

    public void defaultLogin(final Activity activity, final boolean showPrompt, final Dispatcher<UnionUser> iDispatcherCallback){
        if (MetaData.getInstance(activity).isSandbox()) {
            // In sandbox mode no retries are made. The value stays 0 for later calls on this
            // instance, since it is never restored.
            maxRetryTimes = 0;
        }
        DispatcherWithLoading dispatcherWithLoading = new DispatcherWithLoading<>(activity, new DispatcherCallback<UnionUser>() {
            @Override
            public void onSuccess(String message, UnionUser data) {
                curRetryTimes = 0;
                // 新创建的用户上报注册事件
                if (data.isCreate()) {
                    SDKTrackManager.getInstance().trackRegisterEvent(activity);
                }
                SDKTrackManager.getInstance().trackEvent(activity, "sdk_login_success");
                // The caller hears of success before the record insert and the cache write run.
                DispatcherManager.getInstance().onSuccess(iDispatcherCallback, message, data);
                // 登录成功，允许静默奖励
                CommonStorage.canSilentReward = true;
                // Saved as a visitor login both in the database and as the latest login type in
                // the file cache.
                LoginRecordEntity loginRecordEntity = new LoginRecordEntity(data, UnionConstants.LOGIN_TYPE_VISITOR);
                DataRepository.getInstance(activity).insertLoginRecord(loginRecordEntity);
                Cache.getInstance().getFileCache(activity.getApplicationContext()).writeString(UnionConstants.CACHE_KEY_LATEST_LOGIN_TYPE, UnionConstants.LOGIN_TYPE_VISITOR);
                // The returned code goes only to tracking, not to the caller.
                PluginPlayGames.getInstance().getCode(activity, new DispatcherSuccess<String>() {
                    @Override
                    public void onSuccess(String message, String code) {
                        Log.e("TAG", "onSuccess: "+message );
                        SDKTrackManager.getInstance().trackParamOnlyLog(activity, "play_games_services_code", "pgs_code", code);
                    }
                });
            }


            @Override
            public void onFailure(int errCode, String message) {
                curRetryTimes++;
                // 1023、1050 不重试
                if (curRetryTimes <= maxRetryTimes && errCode != 1023 && errCode != 1050) {
                    defaultLogin(activity, showPrompt, iDispatcherCallback);
                } else {
                    // The counter is reset on success and on final failure or final error, so the
                    // next call starts with a full budget.
                    curRetryTimes = 0;

                    // The prompt shows only for these two codes and only when showPrompt is set.
                    if (errCode == 1023 || errCode == 1050) {
                        if (showPrompt) {
                            FeatureLaunch.launchPromptDialog(activity, message);
                        }
                    }
                    SDKTrackManager.getInstance().trackFailureEvent(activity, "sdk_login_failure", errCode, message);
                    DispatcherManager.getInstance().onFailure(iDispatcherCallback, errCode, message);
                }
            }

            @Override
            public void onError(Exception e) {
                curRetryTimes++;
                // Uses the same counter as onFailure, but with no exempt cases, so any exception
                // is retried.
                if (curRetryTimes > maxRetryTimes) {
                    curRetryTimes = 0;
                    SDKTrackManager.getInstance().trackEvent(activity, "sdk_login_error");
                    DispatcherManager.getInstance().onError(iDispatcherCallback, e);
                } else {
                    defaultLogin(activity, showPrompt, iDispatcherCallback);
                }
            }
        });

        // The anonymous TypeToken subclass keeps the Resp<UnionUser> generic type so the response
        // can be parsed.
        UnionHttpApi.signInWithVisitorId(activity, new UnionReqBody(), dispatcherWithLoading, new TypeToken<Resp<UnionUser>>() {
        });
    }

}
