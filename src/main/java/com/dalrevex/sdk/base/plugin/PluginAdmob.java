/*
 * Routes ad calls from the SDK's plugin layer to UnionAdmob through a lazily created singleton:
 * initialization, preload settings, loading, showing and readiness checks are forwarded, and
 * login, the activity hooks and all tracking methods have empty bodies. Each forwarding method
 * hands its work to enableDoing with the Activity's application context, while the Activity itself
 * goes on to UnionAdmob. isAdReady tests enable directly instead, so it can return a value.
 * initApplication is the one method that still answers its caller when the plugin is disabled, so
 * code waiting on the dispatcher gets a reply either way.
 */
package com.dalrevex.sdk.base.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.gson.JsonObject;
import com.dalrevex.sdk.admob.UnionAdmob;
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

public class PluginAdmob extends PluginBase{
    private PluginAdmob(Context context) {
        super(context);
    }

    /**
     * Assigned once by getInstance and never cleared, so the context captured on first use stays
     * with the plugin for the life of the process.
     */
    private static PluginAdmob INSTANCE;

    /**
     * Uses double-checked creation under the class lock. The context comes from
     * LifecycleCallback.CREATE at the moment of the first call, and later calls reuse that
     * instance whatever that callback holds by then.
     */
    public static PluginAdmob getInstance() {
        if (INSTANCE == null) {
            synchronized (PluginAdmob.class) {
                if (INSTANCE == null) {
                    INSTANCE = new PluginAdmob(LifecycleCallback.CREATE.getApplicationContext());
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
        Log.d("TAG", "Admob initApplication");
        enableDoing(application, new EnableDoing() {
            @Override
            public void doing() {
                Log.d("TAG", "Admob initsdk initApplication");
                // The caller's dispatcher is handed to UnionAdmob, so any init result comes from
                // there. When disabled, the plugin answers it itself, as PluginApplovin does.
                UnionAdmob.initSDK(application,activity,dispatcher);
            }
        });
        // The check uses the Application object itself, while PluginApplovin checks its
        // application context. If enable is false here, the success reply carries the message
        // "Init successful" and an empty JsonObject.
        if (!enable(application)) {
            DispatcherManager.getInstance().onSuccess(dispatcher, "Init successful", new JsonObject());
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
        // Must stay equal to the fully qualified name of the imported UnionAdmob class. The
        // compiler does not check a string, so moving or renaming that class needs this value
        // changed by hand.
        return "com.dalrevex.sdk.admob.UnionAdmob";
    }

    @Override
    public void relationThirdId(Context context, String userId, String thirdId) {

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
     * The count is passed through unchanged, with no bounds check in this class, so any range rule
     * is UnionAdmob's.
     */
    public void setMaxPreLoadAdNumber(final Activity activity,final int maxPreLoadAdNumber) {
        enableDoing(activity.getApplicationContext(), new EnableDoing() {
            @Override
            public void doing() {
                UnionAdmob.setMaxPreLoadAdNumber(maxPreLoadAdNumber);
            }
        });
    }

    /**
     * Hands UnionAdmob the Activity and role along with the identifier list, so preloading can act
     * on that Activity.
     */
    public void setPreLoadAdList(final Activity activity,final List<String> adIdentifyList, final UnionRole unionRole) {
        enableDoing(activity.getApplicationContext(), new EnableDoing() {
            @Override
            public void doing() {
                UnionAdmob.setPreLoadAdList(activity, adIdentifyList, unionRole);
            }
        });
    }

    /**
     * Forwards the flag as given, and the enabled check uses the Activity's application context
     * like the other ad calls.
     */
    public void setAutoLoadAd(final Activity activity, final boolean isAutoLoad) {
        enableDoing(activity.getApplicationContext(), new EnableDoing() {
            @Override
            public void doing() {
                UnionAdmob.setAutoLoadAd(isAutoLoad);
            }
        });
    }


    /**
     * The listener goes straight to UnionAdmob, so load results arrive through adLoadListener
     * rather than from this method, which returns nothing.
     */
    public void loadAd(final Activity activity, final String adIdentify,final UnionRole role, final AdLoadListener adLoadListener) {
        enableDoing(activity.getApplicationContext(), new EnableDoing() {
            @Override
            public void doing() {
                UnionAdmob.loadAd(activity, adIdentify, adLoadListener);
            }
        });
    }

    /**
     * Show results reach the caller only through adListener. adIdentify is not declared final but
     * is never reassigned, so the anonymous class may still capture it.
     */
    public void showAd(final Activity activity, String adIdentify,final UnionRole role, final AdListener adListener) {
        enableDoing(activity.getApplicationContext(), new EnableDoing() {
            @Override
            public void doing() {
                UnionAdmob.showAd(activity, adIdentify, role, adListener);


            }
        });
    }

    /**
     * Asks UnionAdmob to load and show in a single call, reporting through the same AdListener
     * type that showAd uses.
     */
    public void loadAdToShow(final Activity activity, final String adIdentify,final UnionRole role, final AdListener adListener) {
        enableDoing(activity.getApplicationContext(), new EnableDoing() {
            @Override
            public void doing() {
                UnionAdmob.loadAdToShow(activity, adIdentify,role, adListener);
            }
        });
    }

    /**
     * Returns false without touching UnionAdmob when the plugin is disabled, so a false result can
     * mean either disabled or not ready.
     */
    public boolean isAdReady(Activity activity, String adIdentify) {
        if (enable(activity.getApplicationContext())) {
            return UnionAdmob.isAdReady(adIdentify);
        } else {
            return false;
        }
    }
}
