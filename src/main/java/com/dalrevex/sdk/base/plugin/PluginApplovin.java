/*
 * Routes ad calls from the SDK's plugin layer to UnionApplovin through a lazily created singleton,
 * with the same ad surface as PluginAdmob. Initialization uses an explicit enable test: either
 * UnionApplovin receives the dispatcher or the plugin answers it with a success reply at once.
 * relationThirdId is wired here and sets the Applovin user identifier. The event-tracking, login
 * and activity hooks have empty bodies. The ad methods hand their work to enableDoing with the
 * Activity's application context and pass the Activity itself to UnionApplovin.
 */
package com.dalrevex.sdk.base.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.gson.JsonObject;
import com.dalrevex.sdk.applovin.UnionApplovin;
import com.dalrevex.sdk.base.event.SDKEventBody;
import com.dalrevex.sdk.bean.UnionPay;
import com.dalrevex.sdk.bean.UnionRole;
import com.dalrevex.sdk.common.interfaces.AdListener;
import com.dalrevex.sdk.common.interfaces.AdLoadListener;
import com.dalrevex.sdk.common.interfaces.Dispatcher;
import com.dalrevex.sdk.common.interfaces.DispatcherManager;
import com.dalrevex.sdk.common.utils.LifecycleCallback;
import com.dalrevex.sdk.event.SDKSpecialEvent;

import java.util.HashMap;
import java.util.List;

public class PluginApplovin extends PluginBase{
    private PluginApplovin(Context context) {
        super(context);
    }

    /**
     * Assigned once by getInstance and never cleared, so the context taken on first use is the one
     * the plugin keeps.
     */
    private static PluginApplovin INSTANCE;

    /**
     * Uses double-checked creation under the class lock. The first caller's moment decides which
     * context LifecycleCallback.CREATE supplies.
     */
    public static PluginApplovin getInstance() {
        if (INSTANCE == null) {
            synchronized (PluginApplovin.class) {
                if (INSTANCE == null) {
                    INSTANCE = new PluginApplovin(LifecycleCallback.CREATE.getApplicationContext());
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public void login(Activity activity, Dispatcher<JsonObject> dispatcherCallback) {

    }

    @Override
    public void preLoad(Application application) {

    }

    @Override
    public void initApplication(final Application application, final Activity activity, final Dispatcher<JsonObject> dispatcher) {
        Log.d("TAG", "Applovin max initApplication");
        // Exactly one branch runs. When enabled, the dispatcher hears only from UnionApplovin.
        // Otherwise it gets an immediate success with the message "Init successful" and an empty
        // JsonObject.
        if(enable(application.getApplicationContext())) {
            UnionApplovin.initSDK(application,activity,dispatcher);
        }else{
            DispatcherManager.getInstance().onSuccess(dispatcher,"Init successful", new JsonObject());
        }
    }

    @Override
    public void initActivity(Activity activity, SDKEventBody eventBody) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    String clazzName() {
        // Must match the imported UnionApplovin class's fully qualified name, because a moved or
        // renamed class is not caught by the compiler here.
        return "com.dalrevex.sdk.applovin.UnionApplovin";
    }

    /**
     * Only the third argument reaches UnionApplovin, as the user identifier, and it is sent with
     * the original context, not the application context used for the enabled check.
     */
    @Override
    public void relationThirdId(final Context context, String url, final String userId) {
        enableDoing(context.getApplicationContext(), new EnableDoing() {
            @Override
            public void doing() {
                UnionApplovin.setUserIdentifier(context,userId);
            }
        });
    }

    @Override
    public void trackEvent(Context context, String name) {

    }

    @Override
    public void trackEvent(Context context, String name, HashMap<String, Object> per) {

    }

    @Override
    public void trackRevenueEvent(Context context, String name, UnionPay pay) {

    }

    @Override
    public void trackPreRevenueEvent(Context context, String name,double amount,String currencyType,double param3,HashMap<String, Object> per) {

    }

    @Override
    public void trackSpecialRevenueEvent(Context context, SDKSpecialEvent event, HashMap<String, Object> per) {

    }

    /**
     * The count is passed through unchanged, with no range check in this class.
     */
    public void setMaxPreLoadAdNumber(final Activity activity,final int maxPreLoadAdNumber) {
        enableDoing(activity.getApplicationContext(), new EnableDoing() {
            @Override
            public void doing() {
                UnionApplovin.setMaxPreLoadAdNumber(maxPreLoadAdNumber);
            }
        });
    }

    /**
     * The Activity, the identifier list and the role are all handed on, matching the arguments
     * UnionApplovin.setPreLoadAdList takes.
     */
    public void setPreLoadAdList(final Activity activity,final List<String> adIdentifyList, final UnionRole unionRole) {
        enableDoing(activity.getApplicationContext(), new EnableDoing() {
            @Override
            public void doing() {
                UnionApplovin.setPreLoadAdList(activity,adIdentifyList,unionRole);
            }
        });
    }

    /**
     * Forwards the flag unchanged once the enabled check passes.
     */
    public void setAutoLoadAd(final Activity activity, final boolean isAutoLoad) {
        enableDoing(activity.getApplicationContext(), new EnableDoing() {
            @Override
            public void doing() {
                UnionApplovin.setAutoLoadAd(isAutoLoad);
            }
        });
    }

    /**
     * Unlike the Admob plugin, the role is passed on to UnionApplovin.loadAd, and load results
     * reach the caller through adLoadListener.
     */
    public void loadAd(final Activity activity, final String adIdentify,final UnionRole role, final AdLoadListener adLoadListener) {
        enableDoing(activity.getApplicationContext(), new EnableDoing() {
            @Override
            public void doing() {
                UnionApplovin.loadAd(activity,adIdentify,role,adLoadListener);
            }
        });
    }

    /**
     * Show results arrive only through adListener, since the method itself returns nothing.
     */
    public void showAd(final Activity activity, final String adIdentify,final UnionRole role,final AdListener adListener) {
        enableDoing(activity.getApplicationContext(), new EnableDoing() {
            @Override
            public void doing() {
                UnionApplovin.showAd(activity,adIdentify,role,adListener);
            }
        });
    }

    /**
     * Asks UnionApplovin to load and then show in one call, with the role and listener passed
     * through.
     */
    public void loadAdToShow(final Activity activity, final String adIdentify,final UnionRole role, final AdListener adListener) {
        enableDoing(activity.getApplicationContext(), new EnableDoing() {
            @Override
            public void doing() {
                UnionApplovin.loadAdToShow(activity,adIdentify,role,adListener);
            }
        });
    }

    /**
     * Returns false when disabled without calling UnionApplovin. When enabled, the answer comes
     * from isAdReadyToLoad, which also receives the Activity.
     */
    public boolean isAdReady(Activity activity, String adIdentify) {
        if(enable(activity.getApplicationContext())) {
            return UnionApplovin.isAdReadyToLoad(activity,adIdentify);
        }else{
            return false;
        }
    }
}
